/*
 * Click handler that calls ThemeViewPagerFragment.onResetPasswordClicked, which passes the current
 * page index to the host's pager actions.
 */
package com.yy.only.fragment;

import android.view.View;

final class ResetPasswordClickListener implements View.OnClickListener {
    final ThemeViewPagerFragment fragment;

    ResetPasswordClickListener(ThemeViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onResetPasswordClicked();
    }
}
