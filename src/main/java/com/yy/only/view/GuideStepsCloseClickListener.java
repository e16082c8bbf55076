package com.yy.only.view;

import android.view.View;

/**
 * The close button of a GuideStepsView.
 */
final class GuideStepsCloseClickListener implements View.OnClickListener {

	final DismissCallback callback;

	GuideStepsCloseClickListener(DismissCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.onDismiss();
		}
	}
}
