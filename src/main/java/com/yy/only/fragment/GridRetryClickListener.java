/*
 * Click handler that retries loading the grid: each click calls the fragment's refreshContent,
 * which is the same path the reload handler uses.
 */
package com.yy.only.fragment;

import android.view.View;

final class GridRetryClickListener implements View.OnClickListener {
    final OnlineThemeGridListFragment fragment;

    GridRetryClickListener(OnlineThemeGridListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.refreshContent();
    }
}
