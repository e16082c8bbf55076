package com.yy.only.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;

/**
 * Full-screen numeric keypad for the four-digit backup password, shown in a popup window. A dot
 * fills for each digit typed; the fourth digit hands the whole input to the input listener, and
 * further keys are ignored until the input is cleared.
 */
public class PasswordDialog {

	static final int PASSWORD_LENGTH = 4;

	private static final int[] DIGIT_KEY_IDS = { R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
			R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9 };

	private PopupWindow popupWindow;
	private TextView tipsView;
	private ViewGroup dotsView;
	private int[] input = new int[PASSWORD_LENGTH];
	private int inputCount = 0;
	private PasswordInputListener inputListener;

	public PasswordDialog(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.password_dialog, null);
		tipsView = (TextView) contentView.findViewById(R.id.password_tips);
		dotsView = (ViewGroup) contentView.findViewById(R.id.password_dots);
		for (int i = 0; i < DIGIT_KEY_IDS.length; i++) {
			contentView.findViewById(DIGIT_KEY_IDS[i]).setOnClickListener(new PasswordKeyClickListener(this, i));
		}
		contentView.findViewById(R.id.key_delete).setOnClickListener(
				new PasswordKeyClickListener(this, PasswordKeyClickListener.KEY_DELETE));
		contentView.findViewById(R.id.key_cancel).setOnClickListener(
				new PasswordKeyClickListener(this, PasswordKeyClickListener.KEY_CANCEL));
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background lets the back key and outside touches dismiss the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public final void setOnInputListener(PasswordInputListener listener) {
		inputListener = listener;
	}

	public final void setOnFinishListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	final void onKey(int key) {
		if (key == PasswordKeyClickListener.KEY_CANCEL) {
			dismiss();
		} else if (key == PasswordKeyClickListener.KEY_DELETE) {
			if (inputCount > 0 && inputCount < PASSWORD_LENGTH) {
				inputCount--;
				refreshDots();
			}
		} else if (inputCount < PASSWORD_LENGTH) {
			input[inputCount++] = key;
			refreshDots();
			if (inputCount == PASSWORD_LENGTH && inputListener != null) {
				inputListener.onPasswordInput(input.clone());
			}
		}
	}

	private void refreshDots() {
		for (int i = 0; i < dotsView.getChildCount(); i++) {
			dotsView.getChildAt(i).setSelected(i < inputCount);
		}
	}

	/**
	 * Clears the typed digits and any error state, for a fresh start.
	 */
	public final void reset() {
		resetState();
		clearInput();
	}

	public final void clearInput() {
		inputCount = 0;
		refreshDots();
	}

	/**
	 * Stops the error animation.
	 */
	public final void resetState() {
		dotsView.clearAnimation();
	}

	public final void setTips(String tips) {
		tipsView.setText(tips);
	}

	public final void setTipsColor(int color) {
		tipsView.setTextColor(color);
	}

	/**
	 * Shakes the dots sideways.
	 */
	public final void playErrorAnimation() {
		TranslateAnimation shake = new TranslateAnimation(0, DisplayUtils.dpToPx(10.0F), 0, 0);
		shake.setDuration(400);
		shake.setInterpolator(new CycleInterpolator(3));
		dotsView.startAnimation(shake);
	}

	/**
	 * Shows the keypad over the window that holds parent.
	 */
	public final void show(View parent) {
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	public final void dismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
