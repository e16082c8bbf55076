package com.duowan.mobile.netroid.c;

import com.duowan.mobile.netroid.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * c.d = HurlStack(userAgent): HttpURLConnection, so the JVM's http(s).proxyHost/proxyPort
 * settings apply to every request.
 */
public class d implements c {
    private static final int TIMEOUT_MS = 15000;

    private final String userAgent;

    public d(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public HttpURLConnection performRequest(Request<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.b()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty("User-Agent", userAgent);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (request.getMethod() == Request.POST) {
            connection.setRequestMethod("POST");
            byte[] body = request.k();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.j());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
        }
        return connection;
    }
}
