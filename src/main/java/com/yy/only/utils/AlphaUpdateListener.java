/*
 * Copies each animated value onto the lock screen toast layout's alpha; the animator must produce
 * Float values, since the value is cast directly.
 */
package com.yy.only.utils;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LockScreenWindow owner;

    AlphaUpdateListener(LockScreenWindow lockScreenWindow) {
        this.owner = lockScreenWindow;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.owner.toastLayout.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
