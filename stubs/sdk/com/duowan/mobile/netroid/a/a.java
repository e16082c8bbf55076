package com.duowan.mobile.netroid.a;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.duowan.mobile.netroid.toolbox.k;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * a.a = BitmapImageCache: the image loader's memory cache, an LRU over an eighth of the heap.
 */
public class a implements k {
    private final BitmapLruCache cache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 8));

    @Override
    public Bitmap a(String key) {
        return cache.get(key);
    }

    @Override
    public void a(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    static final class BitmapLruCache extends LruCache<String, Bitmap> {
        BitmapLruCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    }
}
