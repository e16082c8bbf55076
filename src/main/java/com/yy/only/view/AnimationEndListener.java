package com.yy.only.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the correction animation ends, its scale and offset are folded into imageMatrix in the
 * order onDraw applies them.
 */
final class AnimationEndListener extends AnimatorListenerAdapter {

	final ShapeImageCropView view;

	AnimationEndListener(ShapeImageCropView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.imageMatrix.preScale(view.targetScale, view.targetScale);
		view.imageMatrix.preTranslate(view.targetOffsetX, view.targetOffsetY);
		view.invalidate();
	}
}
