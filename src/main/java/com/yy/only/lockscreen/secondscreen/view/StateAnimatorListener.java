/*
 * Commits the target expanded state to the controller when a slide animation ends. While it runs,
 * expanded keeps its old value, which canDrag and handleTouch read. Android also ends an animation
 * after a cancel.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.animation.Animator;

final class StateAnimatorListener implements Animator.AnimatorListener {
	final boolean expand;
	final SecondScreenController controller;

	StateAnimatorListener(SecondScreenController controller, boolean expand) {
		this.controller = controller;
		this.expand = expand;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		controller.setExpanded(expand);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
