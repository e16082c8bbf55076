package com.yy.only.view;

/**
 * Redraws the view; each draw turns the drawable and posts the next tick.
 */
final class RotationTicker implements Runnable {

	final RotationImageView view;

	RotationTicker(RotationImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.invalidate();
	}
}
