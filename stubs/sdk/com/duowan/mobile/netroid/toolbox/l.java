package com.duowan.mobile.netroid.toolbox;

import android.graphics.Bitmap;

import com.duowan.mobile.netroid.Request;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * toolbox.l = ImageContainer: one image asked of the loader g. a() cancels it, b() is the bitmap
 * (null until loaded), c() the URL asked for.
 */
public class l {
    Bitmap bitmap;
    final String url;
    Request<?> request;

    l(String url, Bitmap bitmap) {
        this.url = url;
        this.bitmap = bitmap;
    }

    public void a() {
        if (request != null) {
            request.g();
        }
    }

    public Bitmap b() {
        return bitmap;
    }

    public String c() {
        return url;
    }
}
