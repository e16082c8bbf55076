package com.yy.only.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * The bitmaps prepared for the next lock screen: PasswordSettingActivity warms them up when a
 * theme is applied, LockScreenWindow uses them for that theme and clears them on release.
 */
public final class ThemeCache {
    private String themeId;
    private HashMap<String, Bitmap> bitmaps;

    public void cacheThemeBitmaps(String themeId, HashMap<String, Bitmap> bitmaps) {
        this.themeId = themeId;
        this.bitmaps = bitmaps;
    }

    public boolean isCached(String themeId) {
        return this.themeId != null && this.themeId.equals(themeId);
    }

    public Map<String, Bitmap> getCachedBitmaps() {
        return bitmaps;
    }

    public void clearCache() {
        themeId = null;
        bitmaps = null;
    }
}
