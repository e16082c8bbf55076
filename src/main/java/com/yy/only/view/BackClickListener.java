package com.yy.only.view;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: finishes the activity.
 */
final class BackClickListener implements View.OnClickListener {

	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
