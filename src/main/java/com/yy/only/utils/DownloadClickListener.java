/*
 * Click handler for the guide dialog's content view: it shows a short downloading toast, asks the
 * shared AppDownloader to start its automatic install, then dismisses the dialog, which also stops
 * auto-scrolling.
 */
package com.yy.only.utils;

import android.view.View;
import android.widget.Toast;

import com.yy.only.beauty2.R;

final class DownloadClickListener implements View.OnClickListener {

	final GuideDialog guideDialog;

	DownloadClickListener(GuideDialog guideDialog) {
		this.guideDialog = guideDialog;
	}

	@Override
	public final void onClick(View view) {
		Toast.makeText(guideDialog.getContext(), R.string.dida_lock_is_downloading, Toast.LENGTH_SHORT).show();
		AppDownloader.getInstance().startAutoInstall();
		guideDialog.dismiss();
	}
}
