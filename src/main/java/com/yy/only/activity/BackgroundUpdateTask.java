/*
 * Sets a view's background from the parity of the activity's click count each time it runs, then
 * calls incrementClickCount.
 */
package com.yy.only.activity;

import android.view.View;

import com.yy.only.beauty2.R;

final class BackgroundUpdateTask implements Runnable {
	final MiuiSettingActivity activity;
	final View view;

	BackgroundUpdateTask(MiuiSettingActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {
		if (activity.clickCount % 2 == 0) {
			view.setBackgroundResource(R.drawable.miui_setting_bg);
		} else {
			view.setBackgroundResource(R.drawable.miui_setting_bg_p);
		}
		MiuiSettingActivity.incrementClickCount(activity);

		// After that call, a count of four or more resets the counter; a lower count shows the
		// hint for the next step.
		if (activity.clickCount >= 4) {
			MiuiSettingActivity.resetClickCount(activity);
		} else {
			MiuiSettingActivity.hintNextStep(activity);
		}
	}
}
