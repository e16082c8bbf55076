/*
 * Resumes a theme download task once the typeface list refresh reports back, moving it from state
 * 0 to state 1 unless the task was cancelled.
 */
package com.yy.only.fragment;

import com.yy.only.utils.TypefaceUpdateCallback;

final class ThemeDownloadCallback implements TypefaceUpdateCallback {
    final ThemeDownloadTask task;

    ThemeDownloadCallback(ThemeDownloadTask themeDownloadTask) {
        task = themeDownloadTask;
    }

    @Override
    public final void onUpdated() {
        if (!task.cancelled) {
            task.state = 1;
            task.processState();
        }
    }
}
