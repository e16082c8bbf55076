package com.yy.only.fragment;

import android.view.View;

/**
 * Binds a fixed position, so a click shows info for that page rather than the current one.
 */
final class ThemeItemClickListener implements View.OnClickListener {
    final OnlineThemeListFragment fragment;
    final int position;

    ThemeItemClickListener(OnlineThemeListFragment fragment2, int i) {
        fragment = fragment2;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        fragment.showThemeInfo(view, position);
    }
}
