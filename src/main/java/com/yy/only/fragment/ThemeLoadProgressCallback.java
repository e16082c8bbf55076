/*
 * Progress listener for one typeface in a ThemeDownloadTask download chain. It carries the total
 * bytes, the bytes finished before this font and the index of the next font. onProgress turns the
 * running byte count into a percent for the progress dialog, or for the page when no dialog
 * exists. onComplete starts the next download, and onFinished advances the task. Each callback
 * does nothing once the task's cancelled or userCancelled flag is set.
 */
package com.yy.only.fragment;

import com.yy.only.utils.TypefaceProgressListener;

import java.util.ArrayList;

final class ThemeLoadProgressCallback implements TypefaceProgressListener {
    final ThemeDownloadTask owner;
    final int total;
    final int downloadedSize;
    final ArrayList typefaceIds;
    final int nextIndex;

    ThemeLoadProgressCallback(ThemeDownloadTask owner, int total, int downloadedSize, ArrayList typefaceIds, int nextIndex) {
        this.owner = owner;
        this.total = total;
        this.downloadedSize = downloadedSize;
        this.typefaceIds = typefaceIds;
        this.nextIndex = nextIndex;
    }

    @Override
    public final void onComplete(int typefaceId) {
        if (!owner.cancelled && !owner.userCancelled) {
            // Chains the next download, adding the finished item's size to the downloadedSize.
            owner.downloadTypefaces(total, downloadedSize + OnlineThemeListFragment.getTypefaceManager(owner.fragment).getTypefaceSize(typefaceId), typefaceIds, nextIndex);
        }
    }

    @Override
    public final void onProgress(int typefaceId, int progress) {
        if (!owner.cancelled && !owner.userCancelled) {
            // Multiplying before dividing keeps the integer result exact for the part of this font
            // already downloaded.
            int byteOffset = OnlineThemeListFragment.getTypefaceManager(owner.fragment).getTypefaceSize(typefaceId) * progress / 100;
            // E.g. 300 bytes done, item size 200 at 50%, total 1000 gives (300+100)*100/1000 = 40. A
            // zero total reports 50.
            int percent = total == 0 ? 50 : 100 * (downloadedSize + byteOffset) / total;
            // The dialog takes precedence; updatePageState is used only when the fragment has no
            // progress dialog.
            if (owner.fragment.progressDialog != null) {
                owner.fragment.progressDialog.updateProgress(percent);
            } else {
                owner.fragment.updatePageState(percent);
            }
        }
    }

    @Override
    public final void onFinished() {
        if (!owner.cancelled && !owner.userCancelled) {
            // Moves the task's state machine on once all fonts finish.
            owner.state = 7;
            owner.processState();
        }
    }
}
