/*
 * Handles the result of a share-count request for ShareResultReceiver.
 */
package com.yy.only.activity;

import com.duowan.mobile.netroid.NetroidError;
import com.yy.only.utils.Logger;

import org.json.JSONObject;

final class ShareResultCallback extends com.duowan.mobile.netroid.p {
    final  ShareResultReceiver  owner;
    ShareResultCallback(ShareResultReceiver owner){
        super();
        this.owner = owner;
    }

    public final  void
        a(Object obj)
    {
        JSONObject jsonobject = (JSONObject)obj;
        // Calls the page's onShareSuccess JavaScript function in the receiver activity's webView.
        owner.activity.webView.loadUrl("javascript:onShareSuccess();");
        Logger.info((new StringBuilder("share success:")).append(jsonobject.toString()).toString());
    }

    public final void a(NetroidError netroiderror)
    {
        // While retryCount is above 0, an error decrements it and reissues requestShareCount.
        // Starting at 2, for example, allows two retries; after that, errors are only logged.
        if(owner.retryCount > 0){
            ShareResultReceiver.decrementRetryCount(owner);
            owner.requestShareCount();
        }
        Logger.info((new StringBuilder("share error:")).append(netroiderror.toString()).toString());
    }
}
