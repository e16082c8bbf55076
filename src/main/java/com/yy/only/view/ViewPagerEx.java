/*
 * Lets the pager's height be pinned: when fixedHeight is not -1, the height spec is replaced by an
 * exact spec of that many pixels; otherwise measuring is unchanged.
 */
package com.yy.only.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可固定高度的ViewPager
 */
public class ViewPagerEx extends ViewPager {
	private int fixedHeight = -1;

	public ViewPagerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (fixedHeight == -1) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
		}
	}
}
