package com.yy.only.fragment;

final class ThemeInstallRunnable implements Runnable {
    final OnlineThemeListFragment fragment;
    final String themeId;

    ThemeInstallRunnable(OnlineThemeListFragment fragment, String themeId) {
        this.fragment = fragment;
        this.themeId = themeId;
    }

    /**
     * The pager's download state is kept here. applyThemeById is called with the theme id only when
     * downloadState is 2. The downloader is cleared in every case.
     */
    @Override
    public final void run() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dialog.dismiss();
            OnlineThemeListFragment.clearProgressDialog(fragment);
        }
        if (fragment.host != null && fragment.host.getPagerFragment() != null) {
            fragment.host.getPagerFragment().hideDownloadProgress();
        }
        switch (fragment.downloadState) {
            case 2:
                OnlineThemeListFragment.applyThemeById(fragment, themeId);
                break;
        }
        fragment.downloader = null;
    }
}
