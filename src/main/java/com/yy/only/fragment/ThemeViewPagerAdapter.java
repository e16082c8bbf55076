/*
 * Pager adapter base whose subclasses report, for each page position, whether its theme is
 * downloaded and whether it can be selected.
 */
package com.yy.only.fragment;

import android.support.v4.view.PagerAdapter;

public abstract class ThemeViewPagerAdapter extends PagerAdapter {
	public abstract boolean isItemDownloaded(int position);

	public abstract boolean isItemSelectable(int position);
}
