package com.yy.only.fragment;

final class ThemeInstallRunnable implements Runnable {
    final OnlineThemeListFragment fragment;
    final String themeId;

    ThemeInstallRunnable(OnlineThemeListFragment fragment2, String str) {
        fragment = fragment2;
        themeId = str;
    }

    /**
     * The pager's download state is kept here. access$3400 is called with the theme id only when
     * downloadState is 2. The downloader is cleared in every case.
     */
    @Override
    public final void run() {
        if (fragment.loadTask != null) {
            fragment.loadTask.dialog.dismiss();
            OnlineThemeListFragment.access$3700(fragment);
        }
        if (fragment.host != null && fragment.host.getThemePager() != null) {
            fragment.host.getThemePager().stopDownloadProgress();
        }
        switch (fragment.downloadState) {
            case 2:
                OnlineThemeListFragment.access$3400(fragment, themeId);
                break;
        }
        fragment.downloader = null;
    }
}
