package com.duowan.mobile.netroid.c;

import com.duowan.mobile.netroid.Request;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * c.c = HttpStack: opens the connection for a request and sends its headers and body.
 */
public interface c {
    HttpURLConnection performRequest(Request<?> request) throws IOException;
}
