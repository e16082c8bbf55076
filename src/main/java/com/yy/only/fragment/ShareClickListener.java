/*
 * Click handler that calls ThemeViewPagerFragment.onShareClicked, which reports the current page
 * index to the host's pager actions.
 */
package com.yy.only.fragment;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final ThemeViewPagerFragment fragment;

    ShareClickListener(ThemeViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onShareClicked();
    }
}
