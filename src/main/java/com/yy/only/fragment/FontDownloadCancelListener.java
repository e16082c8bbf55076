/*
 * Handles cancelling the font-download dialog: it marks the task as user-cancelled, stops any font
 * download in flight and sends the task to its finishing step.
 */
package com.yy.only.fragment;

import android.content.DialogInterface;

final class FontDownloadCancelListener implements DialogInterface.OnCancelListener {
    final ThemeDownloadTask task;

    FontDownloadCancelListener(ThemeDownloadTask themeDownloadTask) {
        task = themeDownloadTask;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        task.userCancelled = true;
        if (task.fontDownloadRequest != null) {
            OnlineThemeListFragment.getTypefaceManager(task.fragment).cancelDownload(task.fontTypefaceId);
            task.fontDownloadRequest = null;
        }
        // State 8 runs the task's success or failure callback, then the loop stops.
        task.state = 8;
        task.processState();
    }
}
