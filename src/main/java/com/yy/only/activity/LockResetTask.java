package com.yy.only.activity;

/**
 * Deferred call to startLockScreen. It runs on whatever thread it is posted to.
 */
final class LockResetTask implements Runnable {
	final PasswordSettingActivity activity;

	LockResetTask(PasswordSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		PasswordSettingActivity.startLockScreen(activity);
	}
}
