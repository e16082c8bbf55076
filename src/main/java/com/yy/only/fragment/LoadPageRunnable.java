package com.yy.only.fragment;

import java.util.ArrayList;

/**
 * Starts typeface downloads for the page with offset 0 and refresh 0.
 */
final class LoadPageRunnable implements Runnable {
    final ThemeDownloadTask owner;
    final int page;
    final ArrayList items;

    LoadPageRunnable(ThemeDownloadTask owner, int page, ArrayList items) {
        this.owner = owner;
        this.page = page;
        this.items = items;
    }

    @Override
    public final void run() {
        owner.downloadTypefaces(page, 0, items, 0);
    }
}
