package com.yy.only.fragment;

import java.util.ArrayList;

/**
 * Captures the downloadTypefaces arguments so the call can run later from a queue.
 */
final class DelayedLoadPageRunnable implements Runnable {
    final ThemeDownloadTask owner;
    final int page;
    final int offset;
    final ArrayList items;
    final int refresh;

    DelayedLoadPageRunnable(ThemeDownloadTask owner, int page, int offset, ArrayList items, int refresh) {
        this.owner = owner;
        this.page = page;
        this.offset = offset;
        this.items = items;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        owner.downloadTypefaces(page, offset, items, refresh);
    }
}
