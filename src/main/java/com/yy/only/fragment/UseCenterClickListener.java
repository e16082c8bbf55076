package com.yy.only.fragment;

import android.view.View;

/**
 * Click handler that calls ThemeViewPagerFragment.onUseCenterClicked, which passes the current
 * page index to the host's pager actions.
 */
final class UseCenterClickListener implements View.OnClickListener {
    final ThemeViewPagerFragment fragment;

    UseCenterClickListener(ThemeViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onUseCenterClicked();
    }
}
