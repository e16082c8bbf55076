/*
 * Makes the lock screen toast layout visible when its animation starts and invisible when it ends.
 * A cancelled animator still reaches onAnimationEnd, so cancelling also hides the toast. The
 * cancel and repeat callbacks do nothing.
 */
package com.yy.only.utils;

import android.animation.Animator;
import android.view.View;

final class VisibilityListener implements Animator.AnimatorListener {
    final LockScreenWindow owner;

    VisibilityListener(LockScreenWindow lockScreenWindow) {
        this.owner = lockScreenWindow;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        this.owner.toastLayout.setVisibility(View.VISIBLE);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.owner.toastLayout.setVisibility(View.INVISIBLE);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }
}
