/*
 * Process-wide in-memory string map reached through a lazily created singleton; values are kept
 * for the life of the process and never persisted or evicted.
 */
package com.yy.only.utils;

import android.text.TextUtils;

import java.util.HashMap;

public final class StringMemoryCache {
    private static StringMemoryCache instance = null;
    private HashMap<String, String> valueMap;

    private StringMemoryCache() {
        valueMap = new HashMap<>();
    }

    public static synchronized StringMemoryCache getInstance() {
        if (instance == null) {
            instance = new StringMemoryCache();
        }
        return instance;
    }

    /**
     * Null or empty keys and values are silently dropped, so get returns either null or a
     * non-empty string.
     */
    public final void put(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.valueMap.put(key, value);
        }
    }

    public final String get(String key) {
        // A null or empty key returns null without a map lookup.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return this.valueMap.get(key);
    }
}
