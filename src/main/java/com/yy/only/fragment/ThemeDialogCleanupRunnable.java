package com.yy.only.fragment;

final class ThemeDialogCleanupRunnable implements Runnable {
    final OnlineThemeListFragment fragment;

    ThemeDialogCleanupRunnable(OnlineThemeListFragment fragment2) {
        fragment = fragment2;
    }

    /**
     * Same cleanup as ThemeUiResetRunnable, but the dialog is closed before the pager is reset.
     */
    @Override
    public final void run() {
        if (fragment.loadTask != null) {
            fragment.loadTask.dialog.dismiss();
            OnlineThemeListFragment.access$3700(fragment);
        }
        if (fragment.host != null && fragment.host.getThemePager() != null) {
            fragment.host.getThemePager().stopDownloadProgress();
            fragment.host.getThemePager().resetDownloadState();
        }
        fragment.downloader = null;
    }
}
