/*
 * Adds nothing of its own; RequestManager uses it as its non-cache downloader.
 */
package com.yy.only.utils;

final class CachedDownloader extends com.duowan.mobile.netroid.toolbox.d {
    CachedDownloader(com.duowan.mobile.netroid.x requestQueue) {
        super(requestQueue);
    }
}
