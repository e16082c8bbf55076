/*
 * Wraps the fragment's resetPager in a Runnable so that whoever holds it can run it later.
 */
package com.yy.only.fragment;

final class ThemeReloadRunnable implements Runnable {
    final OnlineThemeListFragment fragment;

    ThemeReloadRunnable(OnlineThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.resetPager();
    }
}
