package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * x = RequestQueue(network, disk cache): a() starts the worker threads, a(request) adds a request.
 * Every listener call is posted to the main looper.
 */
public class x {
    private static final int THREAD_COUNT = 4;

    final com.duowan.mobile.netroid.toolbox.a network;
    final com.duowan.mobile.netroid.a.b cache;
    private ExecutorService workers;

    public x(com.duowan.mobile.netroid.toolbox.a network, com.duowan.mobile.netroid.a.b cache) {
        this.network = network;
        this.cache = cache;
    }

    /** Starts the worker threads. */
    public void a() {
        workers = Executors.newFixedThreadPool(THREAD_COUNT);
    }

    /** Adds a request. */
    public <T> void a(Request<T> request) {
        workers.execute(new Dispatcher<T>(this, request));
    }

    /** Runs a task on the main looper. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** A local load, a fresh disk-cache entry, or the network, in that order. */
    v fetch(Request<?> request) throws NetroidError {
        v response = request.m();
        if (response != null) {
            return response;
        }
        boolean cacheable = cache != null && request.cacheExpireMs > 0;
        if (cacheable) {
            response = cache.get(request.b(), request.cacheExpireMs);
            if (response != null) {
                return response;
            }
        }
        response = network.performRequest(request, request.maxRetries);
        if (cacheable) {
            cache.put(request.b(), response);
        }
        return response;
    }

    static final class Dispatcher<T> implements Runnable {
        final x queue;
        final Request<T> request;

        Dispatcher(x queue, Request<T> request) {
            this.queue = queue;
            this.request = request;
        }

        @Override
        public void run() {
            T result = null;
            NetroidError error = null;
            if (!request.isCanceled()) {
                try {
                    result = request.parse(queue.fetch(request));
                } catch (NetroidError e) {
                    error = e;
                }
            }
            post(new Delivery<T>(request, result, error));
        }
    }

    static final class Delivery<T> implements Runnable {
        final Request<T> request;
        final T result;
        final NetroidError error;

        Delivery(Request<T> request, T result, NetroidError error) {
            this.request = request;
            this.result = result;
            this.error = error;
        }

        @Override
        public void run() {
            p<? super T> listener = request.listener;
            if (listener == null) {
                return;
            }
            if (!request.isCanceled()) {
                if (error != null) {
                    listener.a(error);
                } else {
                    listener.a(result);
                }
            }
            listener.a();
        }
    }
}
