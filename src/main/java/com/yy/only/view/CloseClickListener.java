package com.yy.only.view;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's close button: finishes the activity.
 */
final class CloseClickListener implements View.OnClickListener {

	final Activity activity;

	CloseClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
