package com.yy.only.activity;

/**
 * Defers the static MyActivity.handleIntent() until this runnable is run.
 */
final class ActivityIntentTask implements Runnable {
	final MyActivity activity;

	ActivityIntentTask(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.getIntent();
		MyActivity.handleIntent();
	}
}
