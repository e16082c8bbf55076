/*
 * Implemented by the activity that hosts ThemeViewPagerFragment. It supplies the fragment's
 * adapter, page listener and button actions.
 */
package com.yy.only.fragment;

import android.support.v4.view.ViewPager;

public interface ThemeViewPagerHost {
    ThemeViewPagerAdapter getPagerAdapter();

    ViewPager.OnPageChangeListener getPageListener();

    ThemePagerActions getPagerActions();
}
