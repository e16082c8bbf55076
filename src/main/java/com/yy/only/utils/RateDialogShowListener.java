/*
 * Makes the rating dialog's main layout visible each time the dialog is shown.
 */
package com.yy.only.utils;

import android.content.DialogInterface;
import android.view.View;

final class RateDialogShowListener implements DialogInterface.OnShowListener {
	final RateDialog rateDialog;

	RateDialogShowListener(RateDialog rateDialog) {
		this.rateDialog = rateDialog;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		rateDialog.mainLayout.setVisibility(View.VISIBLE);
	}
}
