/*
 * Leaves the splash screen. It opens MiuiSettingActivity or MyActivity, copies the action code,
 * push message and theme model extras from the splash intent, starts the screen with a fade and
 * finishes the splash.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.yy.only.beauty2.R;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.DeviceUtils;

import java.io.Serializable;

final class LaunchMainTask implements Runnable {
	final FirstLaunchThread owner;

	LaunchMainTask(FirstLaunchThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		SplashActivity activity = owner.activity;
		// On MIUI the first start goes through its setup screen, which opens MyActivity when done.
		boolean miuiSetting = DeviceUtils.isMiui() && PreferenceStore.getBoolean("PREFERENCE_SHOW_MIUI_SETTING", false);
		Intent mainIntent = new Intent(activity, miuiSetting ? MiuiSettingActivity.class : MyActivity.class);
		// REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
		// stacking a new one.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Intent intent = activity.getIntent();
		// Forward the launch extras unless the app was started from recents
		if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
			int action = intent.getIntExtra("KEY_ACTION_CODE", -1);
			// The default of -1, and also 0, mean no action, so the extra is left off in those
			// cases.
			if (action > 0) {
				mainIntent.putExtra("KEY_ACTION_CODE", action);
			}
			String msg = intent.getStringExtra("KEY_PUSH_MESSAGE");
			if (!TextUtils.isEmpty(msg)) {
				mainIntent.putExtra("KEY_PUSH_MESSAGE", msg);
			}
			Serializable model = intent.getSerializableExtra("KEY_THEME_PACKAGE_MODEL");
			if (model != null) {
				mainIntent.putExtra("KEY_THEME_PACKAGE_MODEL", (ThemePackageModel) model);
			}
		}
		activity.startActivity(mainIntent);
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// owner.activity is the same splash activity, so the splash ends right after it hands off
		// to the next screen.
		owner.activity.finish();
	}
}
