package com.yy.only.view;

import android.animation.ValueAnimator;

/**
 * Moves the crop view's animated scale from 1 toward targetScale and its offset from 0 toward
 * targetOffsetX/Y as the animator runs from 0 to 1.
 */
final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final ShapeImageCropView view;

	AnimationUpdateListener(ShapeImageCropView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float fraction = (Float) animation.getAnimatedValue();
		view.animScale = 1 + (view.targetScale - 1) * fraction;
		view.animOffsetX = view.targetOffsetX * fraction;
		view.animOffsetY = view.targetOffsetY * fraction;
		view.invalidate();
	}
}
