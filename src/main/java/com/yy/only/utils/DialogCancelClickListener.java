/*
 * Click handler for the close view that cancels the MessageDialog's dialog, read from the holder
 * at click time.
 */
package com.yy.only.utils;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
	final MessageDialog dialogHolder;

	DialogCancelClickListener(MessageDialog holder) {
		this.dialogHolder = holder;
	}

	@Override
	public void onClick(View v) {
		dialogHolder.dialog.cancel();
	}
}
