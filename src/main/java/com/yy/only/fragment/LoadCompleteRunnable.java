package com.yy.only.fragment;

import java.util.ArrayList;

/**
 * Resets dialog progress to 0 when a load dialog exists, then starts font downloads for the page's
 * items.
 */
final class LoadCompleteRunnable implements Runnable {
    final ThemeDownloadTask owner;
    final int page;
    final ArrayList items;

    LoadCompleteRunnable(ThemeDownloadTask owner, int page, ArrayList items) {
        this.owner = owner;
        this.page = page;
        this.items = items;
    }

    @Override
    public final void run() {
        if (((OnlineThemeListFragment) owner.fragment).loadTask != null) {
            ((OnlineThemeListFragment) owner.fragment).loadTask.updateProgress(0);
        }

        owner.downloadFonts(page, items);
    }
}
