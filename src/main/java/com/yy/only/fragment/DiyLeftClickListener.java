/*
 * Click handler for the fragment's left diy view. It forwards the click to the same onDiyClicked
 * path as the main diy view.
 */
package com.yy.only.fragment;

import android.view.View;

final class DiyLeftClickListener implements View.OnClickListener {
    final ThemeViewPagerFragment fragment;

    DiyLeftClickListener(ThemeViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onDiyClicked();
    }
}
