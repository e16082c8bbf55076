package com.yy.only.activity;

/**
 * Deferred call to showPopupDialog on the held activity.
 */
final class ThemeRefreshTask implements Runnable {
	final BaseThemeActivity activity;

	ThemeRefreshTask(BaseThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showPopupDialog();
	}
}
