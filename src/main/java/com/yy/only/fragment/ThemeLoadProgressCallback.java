package com.yy.only.fragment;

import com.yy.only.utils.TypefaceProgressListener;

import java.util.ArrayList;

/**
 * Progress listener for typeface downloads. Every callback is ignored once the task is cancelled
 * or the user cancelled it.
 */
final class ThemeLoadProgressCallback implements TypefaceProgressListener {
    final ThemeDownloadTask owner;
    final int total;
    final int offset;
    final ArrayList items;
    final int refresh;

    ThemeLoadProgressCallback(ThemeDownloadTask owner, int total, int offset, ArrayList items, int refresh) {
        this.owner = owner;
        this.total = total;
        this.offset = offset;
        this.items = items;
        this.refresh = refresh;
    }

    @Override
    public final void onComplete(int index) {
        if (!owner.cancelled && !owner.userCancelled) {
            // Chains the next download, adding the finished item's size to the offset.
            owner.downloadTypefaces(total, offset + OnlineThemeListFragment.getTypefaceManager(owner.fragment).getTypefaceSize(index), items, refresh);
        }
    }

    @Override
    public final void onProgress(int index, int progress) {
        if (!owner.cancelled && !owner.userCancelled) {
            int byteOffset = OnlineThemeListFragment.getTypefaceManager(owner.fragment).getTypefaceSize(index) * progress / 100;
            // E.g. offset 300, item size 200 at 50%, total 1000 gives (300+100)*100/1000 = 40. A
            // zero total reports 50.
            int percent = total == 0 ? 50 : 100 * (offset + byteOffset) / total;
            if (((OnlineThemeListFragment) owner.fragment).loadTask != null) {
                ((OnlineThemeListFragment) owner.fragment).loadTask.updateProgress(percent);
            } else {
                owner.fragment.updatePageState(percent);
            }
        }
    }

    @Override
    public final void onFinished() {
        if (!owner.cancelled && !owner.userCancelled) {
            // Moves the task's state machine on once all items finish.
            owner.state = 7;
            owner.processState();
        }
    }
}
