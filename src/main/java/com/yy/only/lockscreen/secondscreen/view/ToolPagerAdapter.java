/*
 * Serves the scrollable tool view's three tool lines as pager pages, in order one, two, three.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class ToolPagerAdapter extends PagerAdapter {

	final ScrollableToolView toolView;

	ToolPagerAdapter(ScrollableToolView toolView) {
		this.toolView = toolView;
	}

	@Override
	public int getCount() {
		// Fixed at three pages, matching the three cases below.
		return 3;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		switch (position) {
		case 0:
			view = toolView.lineOne;
			break;
		case 1:
			view = toolView.lineTwo;
			break;
		case 2:
			view = toolView.lineThree;
			break;
		default:
			// Any other position returns null and adds nothing.
			break;
		}
		if (view != null)
			container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object != null) {
			container.removeView((View) object);
		}
	}

}
