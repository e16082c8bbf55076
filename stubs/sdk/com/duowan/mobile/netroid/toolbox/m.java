package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.NetroidError;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * toolbox.m = ImageListener, called on the main looper: a(container, isImmediate) when the
 * container's bitmap is there (isImmediate for a memory-cache hit during g.a), a(error) on failure.
 */
public interface m {
    void a(l container, boolean isImmediate);

    void a(NetroidError error);
}
