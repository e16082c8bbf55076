/*
 * Animation listener whose start, end and repeat callbacks are all empty, so attaching it adds no
 * reaction to any animation event. It only keeps the grid fragment reference.
 */
package com.yy.only.fragment;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
    final OnlineThemeGridListFragment fragment;

    EmptyAnimationListener(OnlineThemeGridListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
