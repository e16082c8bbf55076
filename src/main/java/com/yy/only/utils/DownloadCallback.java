/*
 * Reacts to the outcomes of an app download on its AppDownloader. The response overload installs
 * the app when autoInstall is set and then marks the downloader ready. Errors are only printed.
 * The no-argument overload clears the download and requesting state.
 */
package com.yy.only.utils;

import android.util.Log;

import com.duowan.mobile.netroid.NetroidError;

final class DownloadCallback extends com.duowan.mobile.netroid.p {
    final AppDownloader owner;

    DownloadCallback(AppDownloader appDownloader) {
        this.owner = appDownloader;
    }

    @Override // com.duowan.mobile.netroid.p
    public final void a(Object response) {
        Log.i("AppDownloader", "download success");
        if (this.owner.autoInstall) {
            this.owner.install();
        }
        this.owner.markReady();
    }

    @Override // com.duowan.mobile.netroid.p
    public final void a(NetroidError netroidError) {
        netroidError.printStackTrace();
    }

    @Override // com.duowan.mobile.netroid.p
    public final void a() {
        this.owner.clearDownload();
        this.owner.clearRequesting();
    }
}
