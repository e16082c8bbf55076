/*
 * Relays the outcome of one ImageLoader download, identified by its key, back to the loader. A
 * response starts decoding the downloaded file through ImageLoader.onDownloadComplete. An error
 * logs the key and the message, then handles every still-attached view whose tag matches the key
 * and that has an error view: it hides the loading view and shows the error view. Finally it
 * removes the request, so those views become unbound and a later display can start over.
 */
package com.yy.only.utils;

import android.util.Log;
import android.view.View;

import com.duowan.mobile.netroid.NetroidError;

import java.util.Iterator;

final class NetworkLoadCallback extends com.duowan.mobile.netroid.p {
    final String url;
    final ImageLoader loader;

    NetworkLoadCallback(ImageLoader imageLoader, String url) {
        this.loader = imageLoader;
        this.url = url;
    }

    @Override // com.duowan.mobile.netroid.p
    public final void a() {
    }

    @Override // com.duowan.mobile.netroid.p
    public final void a(Object response) {
        ImageLoader.onDownloadComplete(this.loader, this.url);
    }

    @Override // com.duowan.mobile.netroid.p
    public final void a(NetroidError netroidError) {
        Log.i("NetworkImageLoader", "url: " + this.url + " error: " + netroidError.getMessage());
        netroidError.printStackTrace();
        if (this.loader.requests.containsKey(this.url)) {
            Iterator<ViewRequest> it = this.loader.requests.get(this.url).requestViews.iterator();
            while (it.hasNext()) {
                ViewRequest next = it.next();
                RequestTag requestTag = next.tag;
                if (requestTag != null && this.url.equals(requestTag.url) && next.errorView != null) {
                    if (next.loadingView != null) {
                        next.loadingView.setVisibility(View.INVISIBLE);
                    }
                    next.errorView.setVisibility(View.VISIBLE);
                }
            }
            this.loader.cancelRequest(this.url);
        }
        this.loader.cancelRequest(this.url);
    }
}
