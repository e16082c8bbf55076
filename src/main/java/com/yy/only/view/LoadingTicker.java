package com.yy.only.view;

/**
 * Turns the loading bitmap 10 degrees and redraws the layout; the redraw posts the next tick.
 */
final class LoadingTicker implements Runnable {

	final RoundCornerLayout layout;

	LoadingTicker(RoundCornerLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.rotation = (layout.rotation + 10) % 360;
		layout.invalidate();
	}
}
