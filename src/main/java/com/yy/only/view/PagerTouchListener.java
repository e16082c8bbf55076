package com.yy.only.view;

import android.view.MotionEvent;

/**
 * Gets every touch event of a ChildViewPager, and the current item when a touch is a tap.
 */
public interface PagerTouchListener {
	void onPagerTouch(MotionEvent ev);

	void onItemClick(int item);
}
