/*
 * Acts as a title-bar layout that is a plain RelativeLayout, plus static helpers that find the
 * title, close and back views by id in an activity's layout and wire them. Each helper quietly
 * does nothing when the activity lacks that view.
 */
package com.yy.only.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.only.beauty2.R;

/**
 * 标题栏
 */
public class TitleBar extends RelativeLayout {
	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBar(Context context) {
		super(context);
	}

	/**
	 * 设置Activity标题
	 */
	public static void setTitle(Activity activity, String title) {
		// The view with this id must be a TextView or the cast throws; a layout without it leaves
		// the title unchanged.
		TextView button = (TextView) activity.findViewById(R.id.title_bar_title);
		if (button != null) {
			button.setText(title);
		}
	}

	/**
	 * 绑定关闭按钮,先要设置"x"号显示,并点击"x"号的时候退出Activity
	 */
	public static void bindCloseButton(Activity activity) {
		if (null != activity) {
			View textView = activity.findViewById(R.id.close);
			if (textView != null) {
				// The button is made visible before its listener is attached, so the layout can
				// keep it hidden by default.
				textView.setVisibility(View.VISIBLE);
				textView.setOnClickListener(new CloseClickListener(activity));
			}
		}
	}

	/**
	 * 绑定后退按钮
	 */
	public static void bindBackButton(Activity activity) {
		if (null != activity) {
			View backButton = activity.findViewById(R.id.back);
			if (backButton != null) {
				backButton.setVisibility(View.VISIBLE);
				// A null activity or a missing back view skips the binding entirely.
				backButton.setOnClickListener(new BackClickListener(activity));
			}
		}
	}
}
