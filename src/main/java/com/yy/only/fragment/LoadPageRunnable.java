package com.yy.only.fragment;

import java.util.ArrayList;

/**
 * Starts typeface downloads from the first font, with nothing downloaded yet.
 */
final class LoadPageRunnable implements Runnable {
    final ThemeDownloadTask owner;
    final int totalSize;
    final ArrayList typefaceIds;

    LoadPageRunnable(ThemeDownloadTask owner, int totalSize, ArrayList typefaceIds) {
        this.owner = owner;
        this.totalSize = totalSize;
        this.typefaceIds = typefaceIds;
    }

    @Override
    public final void run() {
        owner.downloadTypefaces(totalSize, 0, typefaceIds, 0);
    }
}
