/*
 * When the guide dialog is shown, posts its auto-scroll task to the main handler to run 2.5
 * seconds later, which starts the repeating page advance.
 */
package com.yy.only.utils;

import android.content.DialogInterface;

import com.yy.only.common.OnlyApplication;

final class DialogShowListener implements DialogInterface.OnShowListener {

	final GuideDialog guideDialog;

	DialogShowListener(GuideDialog guideDialog) {
		this.guideDialog = guideDialog;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		OnlyApplication.getInstance().getMainHandler().postDelayed(guideDialog.autoScrollTask, 2500);
	}
}
