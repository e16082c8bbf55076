package com.yy.only.fragment;

/**
 * Called when the share dialog opened for a ThemeShareFragment is dismissed.
 */
public interface ThemeShareCallback {
    void onShareDismissed(ThemeShareFragment fragment);
}
