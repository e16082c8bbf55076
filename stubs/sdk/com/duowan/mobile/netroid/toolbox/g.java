package com.duowan.mobile.netroid.toolbox;

import android.graphics.Bitmap;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.x;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * toolbox.g = ImageLoader(queue, memory cache): a(url, listener, maxWidth, maxHeight) answers from
 * the cache or runs the request that the subclass builds in a(url, maxWidth, maxHeight).
 */
public abstract class g {
    private final x queue;
    final k cache;

    public g(x queue, k cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /** Builds the request for url; null when it can't be loaded. */
    public abstract com.duowan.mobile.netroid.b.b a(String url, int maxWidth, int maxHeight);

    public l a(String url, m listener, int maxWidth, int maxHeight) {
        Bitmap cached = cache.a(url);
        l container = new l(url, cached);
        if (cached != null) {
            listener.a(container, true);
            return container;
        }
        com.duowan.mobile.netroid.b.b request = a(url, maxWidth, maxHeight);
        if (request == null) {
            listener.a(new NetroidError("cannot load " + url));
            return container;
        }
        request.setListener(new ImageRequestListener(this, container, listener));
        container.request = request;
        queue.a(request);
        return container;
    }

    static final class ImageRequestListener extends p<Bitmap> {
        final g loader;
        final l container;
        final m listener;

        ImageRequestListener(g loader, l container, m listener) {
            this.loader = loader;
            this.container = container;
            this.listener = listener;
        }

        @Override
        public void a(Bitmap bitmap) {
            loader.cache.a(container.url, bitmap);
            container.bitmap = bitmap;
            listener.a(container, false);
        }

        @Override
        public void a(NetroidError error) {
            listener.a(error);
        }
    }
}
