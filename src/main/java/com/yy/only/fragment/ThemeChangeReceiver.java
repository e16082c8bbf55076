package com.yy.only.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for com.yy.only.ACTION_APPLY_THEME_CHANGED; moves the applied mark in the grid.
 */
final class ThemeChangeReceiver extends BroadcastReceiver {
    final OnlineThemeGridListFragment fragment;

    ThemeChangeReceiver(OnlineThemeGridListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        OnlineThemeGridListFragment.updateAppliedThemeMarks(fragment);
    }
}
