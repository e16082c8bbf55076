/*
 * Opens the app settings screen and, one second later, runs DelayedRefreshTask to update the
 * floating window step and its background.
 */
package com.yy.only.activity;

import android.view.View;

import com.yy.only.utils.AppSettingsHelper;

final class SettingsClickListener implements View.OnClickListener {
	final MiuiSettingActivity activity;

	SettingsClickListener(MiuiSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AppSettingsHelper.openAppSettings(activity);
		activity.handler.postDelayed(new DelayedRefreshTask(this), 1000L);
	}
}
