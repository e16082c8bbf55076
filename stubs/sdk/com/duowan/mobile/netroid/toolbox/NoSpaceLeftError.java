package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.NetroidError;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * NoSpaceLeftError: a download could not be written because the disk is full.
 */
public class NoSpaceLeftError extends NetroidError {
    public NoSpaceLeftError(Throwable cause) {
        super(cause);
    }
}
