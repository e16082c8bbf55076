package com.yy.only.fragment;

import android.support.v4.view.ViewPager;

import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.report.ThemeEventReporter;

final class ThemePageChangeListener2 implements ViewPager.OnPageChangeListener {
    final OnlineThemeListFragment fragment;

    ThemePageChangeListener2(OnlineThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        fragment.onItemSelected(i);
    }

    /**
     * ViewPager scroll states: 1 is dragging and 0 is idle; the settling state is ignored.
     */
    @Override
    public final void onPageScrollStateChanged(int i) {
        if (fragment.host != null && fragment.host.getPagerFragment() != null) {
            ViewPager pager = fragment.host.getPagerFragment().getViewPager();
            if (pager != null) {
                // A drag records the page it started from, so on idle a view event is reported
                // only if the drag ended on a different page.
                if (i == 1) {
                    fragment.pendingReset = true;
                    fragment.selectedIndex = pager.getCurrentItem();
                } else if (i == 0) {
                    if (fragment.pendingReset) {
                        int currentItem = pager.getCurrentItem();
                        if (fragment.selectedIndex != currentItem) {
                            ThemeEventReporter.getInstance().reportThemeView(fragment.getActivity(), ((ThemePackageModel) fragment.getThemeList().get(currentItem)).getThemeID());
                        }
                    }
                    // Both are cleared on every idle, so a settle with no prior drag reports
                    // nothing.
                    fragment.pendingReset = false;
                    fragment.selectedIndex = -1;
                }
            }
        }
    }
}
