package com.yy.only.view;

import android.content.Context;
import android.view.View;

/**
 * The PasswordDialog keypad under the names the lock screen window calls it by.
 */
public class BackupPasswordDialog extends PasswordDialog {

	public BackupPasswordDialog(Context context) {
		super(context);
	}

	public final void setCallback(PasswordInputListener listener) {
		setOnInputListener(listener);
	}

	public final void resetInput() {
		clearInput();
	}

	public final void refreshViews() {
		resetState();
	}

	public final void focus() {
		clearInput();
	}

	public final void showAt(View parent) {
		show(parent);
	}

	/**
	 * After a matching password: closes the keypad.
	 */
	public final void clear() {
		dismiss();
	}

	/**
	 * After a wrong password: shows the error by shaking the dots.
	 */
	public final void show() {
		playErrorAnimation();
	}
}
