/*
 * Pager listener that forwards page selection to the fragment and reports a theme view when a user
 * drag ends on a different page than it started from.
 */
package com.yy.only.fragment;

import android.support.v4.view.ViewPager;

import com.yy.only.report.ThemeEventReporter;

final class ThemePageChangeListener2 implements ViewPager.OnPageChangeListener {
    final OnlineThemeListFragment fragment;

    ThemePageChangeListener2(OnlineThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        fragment.onItemSelected(position);
    }

    /**
     * The settling state is ignored.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
        if (fragment.host != null && fragment.host.getPagerFragment() != null) {
            ViewPager pager = fragment.host.getPagerFragment().getViewPager();
            if (pager != null) {
                // A drag records the page it started on. Page changes that never pass through a
                // drag leave dragging false, so they are not reported.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    fragment.dragging = true;
                    fragment.dragStartIndex = pager.getCurrentItem();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (fragment.dragging) {
                        int currentItem = pager.getCurrentItem();
                        // For example, a drag from page 3 to page 4 reports the theme at 4, while
                        // a drag that returns to 3 reports nothing.
                        if (fragment.dragStartIndex != currentItem) {
                            ThemeEventReporter.getInstance().reportThemeView(fragment.getActivity(), fragment.getThemeList().get(currentItem).getThemeID());
                        }
                    }
                    fragment.dragging = false;
                    // -1 marks that no drag is in progress.
                    fragment.dragStartIndex = -1;
                }
            }
        }
    }
}
