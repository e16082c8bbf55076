package com.duowan.mobile.netroid;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * NetroidError: the failure of a request.
 */
public class NetroidError extends Exception {
    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(Throwable cause) {
        super(cause);
    }
}
