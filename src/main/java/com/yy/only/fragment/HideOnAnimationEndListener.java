/*
 * Animation listener that sets the grid fragment's networkHint view to INVISIBLE when the
 * animation ends. This keeps the hint hidden after the animation finishes; start and repeat events
 * are ignored.
 */
package com.yy.only.fragment;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final OnlineThemeGridListFragment fragment;

    HideOnAnimationEndListener(OnlineThemeGridListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.networkHint.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
