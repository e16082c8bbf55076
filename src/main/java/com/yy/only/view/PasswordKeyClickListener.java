package com.yy.only.view;

import android.view.View;

/**
 * One key of the PasswordDialog keypad: a digit 0-9, delete or cancel.
 */
final class PasswordKeyClickListener implements View.OnClickListener {

	static final int KEY_DELETE = -1;
	static final int KEY_CANCEL = -2;

	final PasswordDialog dialog;
	final int key;

	PasswordKeyClickListener(PasswordDialog dialog, int key) {
		this.dialog = dialog;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		dialog.onKey(key);
	}
}
