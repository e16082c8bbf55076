package com.yy.only.view;

import android.view.ViewTreeObserver;

/**
 * Waits for the first layout of a ShimmerTextView, then removes itself and builds the shader.
 */
final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ShimmerTextView view;

	LayoutReadyListener(ShimmerTextView view) {
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		view.buildShader();
	}
}
