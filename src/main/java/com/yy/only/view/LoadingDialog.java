package com.yy.only.view;

import android.app.Dialog;
import android.content.Context;

import com.yy.only.beauty2.R;

/**
 * A dialog showing only the lock loading animation.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.ViewDialog);
		setContentView(R.layout.loading_dialog);
	}
}
