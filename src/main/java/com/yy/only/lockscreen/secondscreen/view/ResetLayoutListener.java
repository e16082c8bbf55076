package com.yy.only.lockscreen.secondscreen.view;

import android.animation.Animator;

/**
 * Restores the controller's default layout when the simple-mode animator ends. Start, cancel and
 * repeat do nothing, though Android also calls onAnimationEnd after a cancel.
 */
final class ResetLayoutListener implements Animator.AnimatorListener {

	final SecondScreenController controller;

	ResetLayoutListener(SecondScreenController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		controller.restoreLayout();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

}
