package com.duowan.mobile.netroid.c;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * c.a = HttpClientStack(userAgent), which the callers pick only below API 9; here it is the same
 * HttpURLConnection stack as c.d.
 */
public class a extends d {
    public a(String userAgent) {
        super(userAgent);
    }
}
