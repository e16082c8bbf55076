/*
 * Runs on every dismissal of the rating dialog. It calls g() on any stored request, then forwards
 * the event to the optional dismissListener.
 */
package com.yy.only.utils;

import android.content.DialogInterface;

final class RateDialogDismissListener implements DialogInterface.OnDismissListener {
	final RateDialog rateDialog;

	RateDialogDismissListener(RateDialog rateDialog) {
		this.rateDialog = rateDialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (rateDialog.request != null) {
			rateDialog.request.g();
			// Clearing the field means a later dismissal skips the request.
			rateDialog.request = null;
		}
		if (rateDialog.dismissListener != null) {
			rateDialog.dismissListener.onDismiss(rateDialog.dialog);
		}
	}
}
