package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.v;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * toolbox.a = BasicNetwork(stack, defaultCharset): runs a request on the stack, fails on a status
 * outside 2xx, and sends it again after a network failure as often as its retry policy allows.
 */
public class a {
    private final com.duowan.mobile.netroid.c.c stack;
    private final String defaultCharset;

    public a(com.duowan.mobile.netroid.c.c stack, String defaultCharset) {
        this.stack = stack;
        this.defaultCharset = defaultCharset;
    }

    public v performRequest(Request<?> request, int maxRetries) throws NetroidError {
        for (int attempt = 0; ; attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = stack.performRequest(request);
                int status = connection.getResponseCode();
                if (status < 200 || status > 299) {
                    throw new NetroidError("HTTP " + status + ": " + request.b());
                }
                return request.handleResponse(connection, charsetOf(connection.getContentType()));
            } catch (IOException e) {
                if (attempt >= maxRetries || request.isCanceled()) {
                    throw new NetroidError(e);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    private String charsetOf(String contentType) {
        int start = contentType == null ? -1 : contentType.toLowerCase(Locale.US).indexOf("charset=");
        if (start < 0) {
            return defaultCharset;
        }
        return contentType.substring(start + "charset=".length()).split(";")[0].trim();
    }
}
