package com.duowan.mobile.netroid.toolbox;

import android.graphics.Bitmap;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * toolbox.k = ImageCache: a(key) gets a bitmap or null, a(key, bitmap) puts one.
 */
public interface k {
    Bitmap a(String key);

    void a(String key, Bitmap bitmap);
}
