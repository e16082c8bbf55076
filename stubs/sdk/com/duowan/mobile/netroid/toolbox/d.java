package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.x;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * toolbox.d = FileDownloader(queue): a(storePath, url, listener) downloads url to storePath on the
 * queue and returns the task's controller. The listener gets progress, then a(null) on success.
 */
public class d {
    private final x queue;

    public d(x queue) {
        this.queue = queue;
    }

    public e a(String storePath, String url, p<Void> listener) {
        e controller = new e(storePath, url, listener);
        queue.a(controller.request);
        return controller;
    }
}
