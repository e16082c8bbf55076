/*
 * Click handler that passes the clicked view and the position fixed at construction to the
 * fragment's showThemeInfo.
 */
package com.yy.only.fragment;

import android.view.View;

final class ThemeItemClickListener implements View.OnClickListener {
    final OnlineThemeListFragment fragment;
    final int position;

    ThemeItemClickListener(OnlineThemeListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        fragment.showThemeInfo(view, position);
    }
}
