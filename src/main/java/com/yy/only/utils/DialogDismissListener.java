/*
 * When the guide dialog is dismissed, removes any pending run of its auto-scroll task from the
 * main handler, which ends the page-advance loop that DialogShowListener starts.
 */
package com.yy.only.utils;

import android.content.DialogInterface;

import com.yy.only.common.OnlyApplication;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

	final GuideDialog guideDialog;

	DialogDismissListener(GuideDialog guideDialog) {
		this.guideDialog = guideDialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		OnlyApplication.getInstance().getMainHandler().removeCallbacks(guideDialog.autoScrollTask);
	}
}
