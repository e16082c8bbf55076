package com.yy.only.view;

import android.view.View;

/**
 * Passes a tap on the download button to its state listener, when one is set.
 */
final class ProgressClickListener implements View.OnClickListener {

	final CircleDownloadProgressView view;

	ProgressClickListener(CircleDownloadProgressView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.listener != null) {
			view.listener.onProgressClick(view.inProgress, view.completed);
		}
	}
}
