package com.duowan.mobile.netroid;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * v = NetworkResponse: the body of a response and its charset.
 */
public class v {
    public final byte[] data;
    public final String charset;

    public v(byte[] data, String charset) {
        this.data = data;
        this.charset = charset;
    }
}
