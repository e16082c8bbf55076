/*
 * Runs from the font dialog's cancel button, and cancelling the dialog fires its cancel listener,
 * which winds the task down.
 */
package com.yy.only.fragment;

final class FontDownloadCancelRunnable implements Runnable {
    final ThemeDownloadTask task;

    FontDownloadCancelRunnable(ThemeDownloadTask themeDownloadTask) {
        task = themeDownloadTask;
    }

    @Override
    public final void run() {
        if (task.fragment.progressDialog != null) {
            task.fragment.progressDialog.dialog.cancel();
        }
    }
}
