/*
 * Turns a view click on the negative button into a DialogInterface callback carrying the holder's
 * dialog and BUTTON_NEGATIVE. A null listener makes the click do nothing, and nothing here
 * dismisses the dialog.
 */
package com.yy.only.utils;

import android.content.DialogInterface;
import android.view.View;

final class DialogNegativeClickListener implements View.OnClickListener {
	final MessageDialog dialogHolder;
	final DialogInterface.OnClickListener listener;

	DialogNegativeClickListener(MessageDialog holder, DialogInterface.OnClickListener listener) {
		this.dialogHolder = holder;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(dialogHolder.dialog, DialogInterface.BUTTON_NEGATIVE);
		}
	}
};
