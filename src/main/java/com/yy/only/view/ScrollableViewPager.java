/*
 * Wraps the support ViewPager so swiping can be switched off: while the flag is false, both touch
 * hooks return false without reaching the pager, so it neither steals nor handles gestures.
 */
package com.yy.only.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可控制手指滑动的ViewPager
 */
public class ScrollableViewPager extends ViewPager {

	/**
	 * Starts true, so the pager swipes normally until setScrollable(false) is called.
	 */
	private boolean scrollable = true;

	public ScrollableViewPager(Context context) {
		super(context);
	}

	public ScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollable && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scrollable && super.onTouchEvent(event);
	}
}
