package com.yy.only.activity;

/**
 * Defers MyActivity.handleIntent() with the activity's intent until this runnable is run.
 */
final class ActivityIntentTask implements Runnable {
	final MyActivity activity;

	ActivityIntentTask(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handleIntent(activity.getIntent());
	}
}
