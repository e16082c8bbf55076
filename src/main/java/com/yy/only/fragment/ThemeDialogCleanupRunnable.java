/*
 * Tears down the download UI: dismisses and forgets any open progress dialog, restores the pager's
 * progress display and paging, then drops the fragment's downloader reference.
 */
package com.yy.only.fragment;

final class ThemeDialogCleanupRunnable implements Runnable {
    final OnlineThemeListFragment fragment;

    ThemeDialogCleanupRunnable(OnlineThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dialog.dismiss();
            OnlineThemeListFragment.clearProgressDialog(fragment);
        }
        // With no host or no pager fragment, the pager steps are skipped, but the downloader is
        // still cleared.
        if (fragment.host != null && fragment.host.getPagerFragment() != null) {
            fragment.host.getPagerFragment().hideDownloadProgress();
            fragment.host.getPagerFragment().enablePaging();
            fragment.host.getPagerFragment().resetDownloadProgress();
        }
        fragment.downloader = null;
    }
}
