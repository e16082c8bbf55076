package com.duowan.mobile.netroid;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * c_2 = DefaultRetryPolicy(maxRetries, backoffMultiplier): how often a request that failed on
 * the network is sent again. Timeouts are fixed here, so the multiplier changes nothing.
 */
public class c_2 {
    final int maxRetries;

    public c_2(int maxRetries, float backoffMultiplier) {
        this.maxRetries = maxRetries;
    }
}
