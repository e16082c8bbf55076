/*
 * Resets the pager's progress display and paging, then dismisses and forgets any open progress
 * dialog, and finally drops the fragment's downloader reference.
 */
package com.yy.only.fragment;

final class ThemeUiResetRunnable implements Runnable {
    final OnlineThemeListFragment fragment;

    ThemeUiResetRunnable(OnlineThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // With no host or no pager fragment, the pager steps are skipped, but the dialog and
        // downloader are still cleared.
        if (fragment.host != null && fragment.host.getPagerFragment() != null) {
            fragment.host.getPagerFragment().hideDownloadProgress();
            fragment.host.getPagerFragment().enablePaging();
            fragment.host.getPagerFragment().resetDownloadProgress();
        }
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dialog.dismiss();
            OnlineThemeListFragment.clearProgressDialog(fragment);
        }
        fragment.downloader = null;
    }
}
