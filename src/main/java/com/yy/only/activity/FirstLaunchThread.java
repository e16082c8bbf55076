/*
 * Runs at the splash screen. It writes the first-launch preference defaults and stops the launch
 * timer, then posts LaunchMainTask to the activity's handler to leave the splash.
 */
package com.yy.only.activity;

import android.os.Build;

import com.yy.only.beauty2.R;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.Logger;

final class FirstLaunchThread extends Thread {
	final SplashActivity activity;

	FirstLaunchThread(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The check only avoids writing false a second time; after the first run the flag stays
		// false.
		if (PreferenceStore.getBoolean("PREFERENCE_FIRST_INSTALLATION", true)) {
			PreferenceStore.putBoolean("PREFERENCE_FIRST_INSTALLATION", false);
		}
		PreferenceStore.putBoolean("PREFERENCE_KEY_ALLOW_AUTO_LAUNCH", true);
		// These defaults go only to keys that have no value yet, so any setting already saved is
		// kept.
		PreferenceStore.putBooleanIfAbsent(activity.getString(R.string.enable_lock_fun), true);
		PreferenceStore.putBooleanIfAbsent(activity.getString(R.string.enable_auto_launch), true);
		PreferenceStore.putBooleanIfAbsent(activity.getString(R.string.sound_effect), true);
		PreferenceStore.putBooleanIfAbsent(activity.getString(R.string.vibrate_effect), true);
		PreferenceStore.putBooleanIfAbsent(activity.getString(R.string.enable_backup_password), false);
		PreferenceStore.putBooleanIfAbsent(activity.getString(R.string.show_notification_bar), false);
		// Auto-disabling the system lock defaults to true only below API 21.
		PreferenceStore.putBooleanIfAbsent("PREFERENCE_AUTO_DISABLE_SYSTEM_LOCK", Build.VERSION.SDK_INT < 21);
		PreferenceStore.putBooleanIfAbsent("PREFERENCE_SHOW_MIUI_SETTING", true);
		Logger.endTimer("LaunchTime");

		// Waits 1000 ms when the activity is already initialized and 500 ms otherwise, before
		// LaunchMainTask runs.
		activity.handler.postDelayed(new LaunchMainTask(this), activity.initialized ? 1000L : 500L);
	}
}
