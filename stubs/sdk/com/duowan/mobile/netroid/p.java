package com.duowan.mobile.netroid;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * p = Listener. The queue calls it on the main looper: a(T) on success, a(NetroidError) on
 * failure, a() last in every case (also after a cancel), a(long, long) for download progress.
 */
public abstract class p<T> {
    public abstract void a(T response);

    public void a(NetroidError error) {
    }

    public void a() {
    }

    public void a(long fileSize, long downloadedSize) {
    }
}
