package com.yy.only.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextEx extends EditText {

	private KeyPreImeListener keyPreImeListener;

	public EditTextEx(Context context) {
		super(context);
	}

	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// The listener is only notified and cannot consume the event, so the method always returns
		// super's result.
		if (keyPreImeListener != null) {
			keyPreImeListener.showContainer();
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public final void setKeyPreImeListener(KeyPreImeListener keyPreImelistener) {
		this.keyPreImeListener = keyPreImelistener;
	}

}
