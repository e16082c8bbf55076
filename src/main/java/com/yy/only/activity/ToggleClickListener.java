package com.yy.only.activity;

import android.view.View;

import com.yy.only.utils.AppSettingsHelper;

final class ToggleClickListener implements View.OnClickListener {
	final MiuiSettingActivity activity;

	ToggleClickListener(MiuiSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Until the floating window (the first step) is allowed, the setup prompt is shown instead.
		// Permission settings and the delayed recheck are skipped.
		if (!activity.floatingWindowAllowed) {
			MiuiSettingActivity.hintNextStep(activity);
		} else {
			AppSettingsHelper.openPermissionSettings(activity);
			activity.handler.postDelayed(new ToggleDelayedTask(this), 1000L);
		}
	}
}
