/*
 * When the info setting entry is tapped, logs an info_setting analytics event and opens
 * LockSettingActivity from MyActivity.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class InfoSettingClickListener implements View.OnClickListener {
	final MyActivity activity;

	InfoSettingClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(activity, "info_setting");
		Intent intent = new Intent(activity, LockSettingActivity.class);
		activity.startActivity(intent);
	}
}
