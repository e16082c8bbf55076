package com.yy.only.view;

/**
 * Shows the next loading frame and posts itself again after frameDelay, until stopFrames removes
 * it.
 */
final class LockLoadingFrameTask implements Runnable {

	final LockLoadingView view;

	LockLoadingFrameTask(LockLoadingView view) {
		this.view = view;
	}

	@Override
	public void run() {
		LockLoadingView.advanceFrame(view);
		view.postDelayed(this, LockLoadingView.frameDelay);
	}
}
