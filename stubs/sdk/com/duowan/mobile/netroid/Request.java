package com.duowan.mobile.netroid;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * Request: one GET (method 0) or POST (method 1) that the queue x runs on a worker thread.
 */
public abstract class Request<T> {
    public static final int POST = 1;

    private final int method;
    private final String url;
    p<? super T> listener;
    private final Map<String, String> headers = new HashMap<String, String>();
    int maxRetries = 0;
    long cacheExpireMs = 0;
    private volatile boolean canceled = false;

    public Request(int method, String url, p<? super T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public Request(String url, p<? super T> listener) {
        this(0, url, listener);
    }

    /**
     * Called before every add; its callers show no effect of it, so it changes nothing here.
     */
    public void e() {
    }

    /** Adds a header, e.g. User-Agent. */
    public void a(String name, String value) {
        headers.put(name, value);
    }

    /** Sets the retry policy. */
    public void a(c_2 retryPolicy) {
        maxRetries = retryPolicy.maxRetries;
    }

    /** Keeps the response in the queue's disk cache for one unit of time. */
    public void a(TimeUnit unit) {
        cacheExpireMs = unit.toMillis(1);
    }

    /** The URL. */
    public String b() {
        return url;
    }

    /** Cancels: the listener then gets only a(). */
    public void g() {
        canceled = true;
    }

    /** The content type of the body. */
    public String j() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The body of a POST; null sends none. */
    public byte[] k() {
        return null;
    }

    /** Loads the response locally; null means it comes from the network. */
    public v m() {
        return null;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setListener(p<? super T> listener) {
        this.listener = listener;
    }

    /** Reads the body of a successful response; a download overrides it to write a file. */
    public v handleResponse(HttpURLConnection connection, String charset) throws IOException, NetroidError {
        return new v(connection.getInputStream().readAllBytes(), charset);
    }

    /** Turns the response into the listener's type. */
    protected abstract T parse(v response) throws NetroidError;
}
