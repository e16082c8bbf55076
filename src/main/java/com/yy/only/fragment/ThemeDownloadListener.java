/*
 * Network listener for the theme package download that feeds its results back into
 * ThemeDownloadTask. Success moves the task to the install step. An error is logged, reported with
 * device details and moves the task to the failure step. Progress updates the fragment's page
 * state, and once the task's cancelled flag is set its state is left untouched.
 */
package com.yy.only.fragment;

import android.content.Context;
import android.os.Build;

import com.duowan.mobile.netroid.NetroidError;
import com.yy.only.common.NoSpaceErrorListener;
import com.yy.only.report.EventReporter;
import com.yy.only.utils.Logger;

import java.util.HashMap;

final class ThemeDownloadListener extends NoSpaceErrorListener {
    final ThemeDownloadTask task;

    ThemeDownloadListener(ThemeDownloadTask themeDownloadTask, Context context) {
        super(context);
        task = themeDownloadTask;
    }

    @Override
    public final void a(Object obj) {
        if (!task.cancelled) {
            task.state = 2;
            task.processState();
        }
    }

    @Override
    public final void a(NetroidError netroidError) {
        Logger.error(netroidError.getMessage());
        super.a(netroidError);
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("device_model", Build.MODEL);
            hashMap.put("system_version", Build.VERSION.RELEASE);
            hashMap.put("network_error", netroidError.getMessage());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        EventReporter.reportEventWithParams("download_theme_error", hashMap);
        // The error report is sent even for a cancelled task, and only the state change is
        // skipped.
        if (!task.cancelled) {
            task.state = 3;
            task.processState();
        }
    }

    @Override
    public final void a(long fileSize, long downloadedSize) {
        // Percent is downloadedSize over fileSize plus requiredSpace. Example: a fileSize of
        // 9,000,000 with requiredSpace 1,000,000 and a downloadedSize of 9,000,000 gives 90.
        if (!task.cancelled) {
            // requiredSpace is the font allowance set in state 1, so whenever it is above zero the
            // package alone stays below 100; the finishing step sets 100 on success.
            task.fragment.updatePageState((int) ((100.0f * ((float) downloadedSize)) / ((float) (((long) task.requiredSpace) + fileSize))));
        }
    }
}
