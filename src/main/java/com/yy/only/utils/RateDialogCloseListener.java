/*
 * Closes the rating dialog when the close button is clicked; this runs RateDialogDismissListener
 * like any other dismissal.
 */
package com.yy.only.utils;

import android.view.View;

final class RateDialogCloseListener implements View.OnClickListener {
	final RateDialog rateDialog;

	RateDialogCloseListener(RateDialog rateDialog) {
		this.rateDialog = rateDialog;
	}

	@Override
	public final void onClick(View v) {
		rateDialog.dialog.dismiss();
	}
}
