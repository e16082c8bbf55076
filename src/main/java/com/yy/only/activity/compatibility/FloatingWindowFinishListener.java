/*
 * Click listener that closes the floating-window hint activity it was built with; that activity
 * attaches it to its full-screen root layout.
 */
package com.yy.only.activity.compatibility;

import android.view.View;

final class FloatingWindowFinishListener implements View.OnClickListener {
	final MiuiFloatingWindowHintActivity activity;

	FloatingWindowFinishListener(MiuiFloatingWindowHintActivity miuiFloatingWindowHintActivity) {
		this.activity = miuiFloatingWindowHintActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
