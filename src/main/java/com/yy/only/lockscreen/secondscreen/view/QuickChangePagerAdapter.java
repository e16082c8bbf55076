/*
 * Feeds the theme pager from the quick change view. It asks the view's theme source for the count
 * and the view for each page.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class QuickChangePagerAdapter extends PagerAdapter {

	final QuickChangeView quickChangeView;

	QuickChangePagerAdapter(QuickChangeView quickChangeView) {
		this.quickChangeView = quickChangeView;
	}

	@Override
	public int getCount() {
		return quickChangeView.themeSource.getThemeCount();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = quickChangeView.createPageView(position);
		// createPageView may return null; then nothing is added and null is the page key.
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

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so changed
		// theme data is rebuilt.
		return POSITION_NONE;
	}
}
