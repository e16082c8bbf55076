/*
 * Holds process-wide networking singletons that init builds once. These are a request queue backed
 * by a disk cache in AppStorage's cache directory, an image fetcher, and two file downloaders on
 * the same queue. init must run first: getRequestQueue throws IllegalStateException before it, and
 * getImageLoader returns null.
 */
package com.yy.only.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

public final class RequestManager {
    private static com.duowan.mobile.netroid.toolbox.d cacheLoader;
    private static com.duowan.mobile.netroid.x requestQueue;
    private static com.duowan.mobile.netroid.toolbox.d networkLoader;
    private static com.duowan.mobile.netroid.toolbox.g imageLoader;

    /**
     * Repeat calls are ignored once the queue exists, so the resources and assets of the first
     * context are kept.
     */
    public static synchronized void init(Context context) {
        synchronized (RequestManager.class) {
            if (requestQueue == null) {
                com.duowan.mobile.netroid.a.b cache = new com.duowan.mobile.netroid.a.b(new File(AppStorage.getCacheDir()), (byte) 0);
                requestQueue = createRequestQueue(cache);
                imageLoader = new ImageFetcher(requestQueue, new com.duowan.mobile.netroid.a.a(), context.getResources(), context.getAssets());
                cacheLoader = new com.duowan.mobile.netroid.toolbox.d(requestQueue);
                networkLoader = new CachedDownloader(requestQueue);
            }
        }
    }

    /**
     * Falls back to the user agent "appres" when AppUtils throws, and picks the HTTP stack by SDK
     * level. The new queue has a() invoked on it before it is returned.
     */
    private static com.duowan.mobile.netroid.x createRequestQueue(com.duowan.mobile.netroid.a.b cache) {
        com.duowan.mobile.netroid.c.c stack;
        String userAgent = "appres";
        try {
            userAgent = AppUtils.getUserAgent(false);
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT >= 9) {
            stack = new com.duowan.mobile.netroid.c.d(userAgent);
        } else {
            stack = new com.duowan.mobile.netroid.c.a(userAgent);
        }
        com.duowan.mobile.netroid.x queue = new com.duowan.mobile.netroid.x(new com.duowan.mobile.netroid.toolbox.a(stack, "UTF-8"), cache);
        queue.a();
        return queue;
    }

    public static com.duowan.mobile.netroid.x getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        }
        throw new IllegalStateException("Not initialized");
    }

    public static com.duowan.mobile.netroid.toolbox.g getImageLoader() {
        return imageLoader;
    }

    public static com.duowan.mobile.netroid.toolbox.e download(String path, String url, com.duowan.mobile.netroid.p<Void> listener) {
        return download(path, url, listener, true);
    }

    /**
     * A true useCacheLoader selects the plain downloader, and false routes to CachedDownloader, as
     * ImageLoader does. The three-argument overload passes true.
     */
    public static com.duowan.mobile.netroid.toolbox.e download(String path, String url, com.duowan.mobile.netroid.p<Void> listener, boolean useCacheLoader) {
        if (useCacheLoader) {
            return cacheLoader.a(path, url, listener);
        }
        return networkLoader.a(path, url, listener);
    }
}
