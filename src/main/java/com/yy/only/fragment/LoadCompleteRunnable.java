package com.yy.only.fragment;

import java.util.ArrayList;

/**
 * Resets dialog progress to 0 when a load dialog exists, then starts downloading the missing
 * fonts.
 */
final class LoadCompleteRunnable implements Runnable {
    final ThemeDownloadTask owner;
    final int totalSize;
    final ArrayList typefaceIds;

    LoadCompleteRunnable(ThemeDownloadTask owner, int totalSize, ArrayList typefaceIds) {
        this.owner = owner;
        this.totalSize = totalSize;
        this.typefaceIds = typefaceIds;
    }

    @Override
    public final void run() {
        if (owner.fragment.progressDialog != null) {
            owner.fragment.progressDialog.updateProgress(0);
        }

        owner.downloadFonts(totalSize, typefaceIds);
    }
}
