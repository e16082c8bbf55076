/*
 * Click handler that makes the grid fragment refresh its content by calling refreshContent on
 * every click.
 */
package com.yy.only.fragment;

import android.view.View;

final class GridReloadClickListener implements View.OnClickListener {
    final OnlineThemeGridListFragment fragment;

    GridReloadClickListener(OnlineThemeGridListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.refreshContent();
    }
}
