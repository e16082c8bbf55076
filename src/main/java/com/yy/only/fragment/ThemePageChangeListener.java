/*
 * Page change listener that relays every ViewPager event to the host's page listener, but only
 * when the fragment has a host and that host supplies a listener. On page selection it first calls
 * updateForPage, so the fragment's buttons already match the new page before the host is told.
 */
package com.yy.only.fragment;

import android.support.v4.view.ViewPager;

final class ThemePageChangeListener implements ViewPager.OnPageChangeListener {
    final ThemeViewPagerFragment fragment;

    ThemePageChangeListener(ThemeViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // host is null after onDetach, so each callback checks both the host and the listener it
        // returns.
        if (fragment.host != null && fragment.host.getPageListener() != null) {
            fragment.host.getPageListener().onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        fragment.updateForPage(position);
        if (fragment.host != null && fragment.host.getPageListener() != null) {
            fragment.host.getPageListener().onPageSelected(position);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (fragment.host != null && fragment.host.getPageListener() != null) {
            fragment.host.getPageListener().onPageScrollStateChanged(state);
        }
    }
}
