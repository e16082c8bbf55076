/*
 * Asks InputMethodManager to show the soft keyboard for the held view, with no flags; as a
 * Runnable, it makes the request only when it is run.
 */
package com.yy.only.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
	final BasicActivity activity;
	final View view;

	ShowKeyboardTask(BasicActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}
}
