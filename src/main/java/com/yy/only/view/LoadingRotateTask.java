package com.yy.only.view;

/**
 * Turns the spinner 10 degrees and redraws it; the redraw posts the next task.
 */
final class LoadingRotateTask implements Runnable {

	final LoadingView view;

	LoadingRotateTask(LoadingView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.rotation = (view.rotation + 10) % 360;
		view.invalidate();
	}
}
