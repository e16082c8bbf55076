/*
 * Enter button handler: with the floating window allowed, it opens MyActivity and finishes this
 * setup screen; otherwise it shows the hint for the pending step.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.view.View;

final class SettingsEnterClickListener implements View.OnClickListener {
	final MiuiSettingActivity activity;

	SettingsEnterClickListener(MiuiSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.floatingWindowAllowed) {
			MiuiSettingActivity activity = this.activity;
			activity.startActivity(new Intent(activity, MyActivity.class));
			activity.finish();
		} else {
			MiuiSettingActivity.hintNextStep(activity);
		}
	}
}
