package com.yy.only.fragment;

/**
 * Wraps resetPager so it can be posted and run later.
 */
final class ThemeReloadRunnable implements Runnable {
    final OnlineThemeListFragment fragment;

    ThemeReloadRunnable(OnlineThemeListFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public final void run() {
        fragment.resetPager();
    }
}
