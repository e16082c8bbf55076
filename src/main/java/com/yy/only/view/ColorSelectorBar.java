/*
 * Horizontal list for picking colours. It holds a colour array, a ColorSelectorListener and a
 * selected index that starts at 0. After inflation it calls the inherited a with 1, then with a
 * ColorSelectListener wrapping this bar.
 */
package com.yy.only.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.only.view.hlistview.widget.HListView;

public class ColorSelectorBar extends HListView {

	ColorSelectorListener listener;
	int[] colors;
	int selectedIndex = 0;

	public ColorSelectorBar(Context context) {
		super(context);
	}

	public ColorSelectorBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorSelectorBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		a(1);

		a(new ColorSelectListener(this));
	}
}
