/*
 * Copies each animated bottom margin from the controller's slide animator onto panelParams. It
 * goes through applyParams so the progress listener is told on every frame.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.animation.ValueAnimator;

final class DragAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

	final SecondScreenController controller;

	DragAnimatorUpdater(SecondScreenController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		controller.panelParams.bottomMargin = (Integer) animation.getAnimatedValue();
		controller.applyParams(controller.panelParams);
	}

}
