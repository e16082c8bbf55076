/*
 * Holds the arguments of one ThemeDownloadTask.downloadTypefaces call so the call can run later as
 * a Runnable. The arguments are the total size, the bytes downloaded so far, the id list and the
 * index to continue from.
 */
package com.yy.only.fragment;

import java.util.ArrayList;

final class DelayedLoadPageRunnable implements Runnable {
    final ThemeDownloadTask owner;
    final int totalSize;
    final int downloadedSize;
    final ArrayList typefaceIds;
    final int nextIndex;

    DelayedLoadPageRunnable(ThemeDownloadTask owner, int totalSize, int downloadedSize, ArrayList typefaceIds, int nextIndex) {
        this.owner = owner;
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
        this.typefaceIds = typefaceIds;
        this.nextIndex = nextIndex;
    }

    @Override
    public final void run() {
        owner.downloadTypefaces(totalSize, downloadedSize, typefaceIds, nextIndex);
    }
}
