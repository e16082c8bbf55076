/*
 * Click listener that closes the auto-launch hint activity it was built with; that activity
 * attaches it to its full-screen root layout.
 */
package com.yy.only.activity.compatibility;

import android.view.View;

final class AutoLaunchFinishListener implements View.OnClickListener {
	final MiuiAutoLaunchHintActivity activity;

	AutoLaunchFinishListener(MiuiAutoLaunchHintActivity miuiAutoLaunchHintActivity) {
		this.activity = miuiAutoLaunchHintActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
