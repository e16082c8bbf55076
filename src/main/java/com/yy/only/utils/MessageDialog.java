/*
 * Builds a titleless dialog from the app_text_message_dialog layout, with a message, optional
 * negative and positive text buttons and a close view, configured through chained setters that
 * return this. Each button stays hidden until its setter gives it text and a click listener; the
 * listener forwards to a DialogInterface.OnClickListener without dismissing the dialog. The close
 * view stays hidden unless setCancelable(false) is called, in which case it appears and cancels
 * the dialog when clicked. Callers show the dialog through getDialog.
 */
package com.yy.only.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.only.beauty2.R;

/**
 * 消息跳转窗口 包括[OK]按钮, [CANCEL]按钮, 成功按钮回调, 取消按钮回调
 * 
 */
public final class MessageDialog {
	/**
	 * Package-private so that the click listener classes can reach the dialog when a click
	 * happens.
	 */
	Dialog dialog;
	TextView messageView;
	TextView negativeView;
	TextView positiveView;
	View closeView;

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	public MessageDialog(Context context) {
		dialog = new Dialog(context, R.style.style_of_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.app_text_message_dialog, null);
		dialog.setContentView(viewGroup);
		int screenWidth = DisplayUtils.getScreenWidth();
		// The width is the smaller of the screen width minus 50 pixels and the common_popup_width
		// dimension. For example, a 720 px screen with a 600 px dimension gives 600, and a 480 px
		// screen gives 430.
		dialog.getWindow().setLayout(Math.min(screenWidth - 50, context.getResources().getDimensionPixelSize(R.dimen.common_popup_width)), WindowManager.LayoutParams.WRAP_CONTENT);
		messageView = (TextView) viewGroup.findViewById(R.id.message);
		negativeView = (TextView) viewGroup.findViewById(R.id.negative_text);
		positiveView = (TextView) viewGroup.findViewById(R.id.positive_text);
		closeView = viewGroup.findViewById(R.id.close);
		// Both buttons start GONE and take no space; the close view is INVISIBLE, so it keeps its
		// layout space while hidden.
		negativeView.setVisibility(View.GONE);
		positiveView.setVisibility(View.GONE);
		closeView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置点击负结果的按钮包括文字和回调
	 * 
	 * @param text
	 * @param listener
	 * @return 本对象
	 */
	public MessageDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeView.setText(text);
		negativeView.setVisibility(View.VISIBLE);
		// Calling the setter again replaces the earlier text and click handler.
		negativeView.setOnClickListener(new DialogNegativeClickListener(this, listener));
		return this;
	}

	/**
	 * 设置点击正结果的按钮包括文字和回调
	 * 
	 * @param text
	 * @param listener
	 * @return 本对象
	 */
	public MessageDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveView.setText(text);
		positiveView.setVisibility(View.VISIBLE);
		positiveView.setOnClickListener(new DialogPositiveClickListener(this, listener));
		return this;
	}

	/**
	 * 设置显示的文字
	 * 
	 * @param message
	 * @return 本对象
	 */

	public MessageDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	/**
	 * 设置左对齐的文字
	 * 
	 * @return 本对象
	 */
	public MessageDialog setMessageLeft() {
		// Replaces any gravity set in the layout rather than adding to it.
		messageView.setGravity(Gravity.LEFT);
		return this;
	}

	/**
	 * 设置文字颜色显示窗口主题
	 * 
	 * @param type
	 * @return 本对象
	 */
	public MessageDialog setButtonColors(int type) {
		// With type 0, the positive button gets the invert highlight colors and the negative
		// button the setting colors. Type 1 swaps them, and any other value gives both buttons the
		// setting colors.
		positiveView.setTextColor(dialog.getContext().getResources().getColorStateList(type == 0 ? R.color.highlight_text_selector_invert : R.color.item_setting_text_selector));
		negativeView.setTextColor(dialog.getContext().getResources().getColorStateList(type == 1 ? R.color.highlight_text_selector_invert : R.color.item_setting_text_selector));
		return this;
	}

	/**
	 * 隐藏关闭按钮
	 * 
	 * @return 本对象
	 */
	public MessageDialog hideCloseButton() {
		closeView.setVisibility(View.INVISIBLE);
		return this;
	}

	/**
	 * 设置是否可以取消
	 * 
	 * @param isCancelable
	 * @return 本对象
	 */
	public MessageDialog setCancelable(boolean isCancelable) {
		dialog.setCancelable(isCancelable);
		dialog.setCanceledOnTouchOutside(isCancelable);
		// A cancelable dialog hides the close view because back presses and outside touches
		// already cancel it. A non-cancelable dialog shows it, so there is still a way to close
		// the dialog.
		closeView.setVisibility(isCancelable ? View.INVISIBLE : View.VISIBLE);
		// The handler is set in both cases; Dialog.cancel works even when the dialog is not
		// cancelable.
		closeView.setOnClickListener(new DialogCancelClickListener(this));
		return this;
	}

	/**
	 * 获取本对话框
	 * 
	 * @return 对话框
	 */
	public Dialog getDialog() {
		return dialog;
	}

}
