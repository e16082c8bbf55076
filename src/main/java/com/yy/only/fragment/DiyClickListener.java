/*
 * Click handler that forwards each click to ThemeViewPagerFragment.onDiyClicked, which passes it
 * on to the host's pager actions.
 */
package com.yy.only.fragment;

import android.view.View;

final class DiyClickListener implements View.OnClickListener {
    final ThemeViewPagerFragment fragment;

    DiyClickListener(ThemeViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onDiyClicked();
    }
}
