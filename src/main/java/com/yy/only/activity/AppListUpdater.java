/*
 * Runs on the UI thread after the app scan ends: it builds a new adapter over the activity,
 * attaches it to the list, refreshes it, then hides the loading view and shows the list.
 */
package com.yy.only.activity;

import android.view.View;

final class AppListUpdater implements Runnable {
    private final AppScanThread scanThread;

    AppListUpdater(AppScanThread scanThread) {
        this.scanThread = scanThread;
    }

    @Override
    public final void run() {
        scanThread.activity.adapter = new OtherLockAppAdapter(scanThread.activity);
        scanThread.activity.listView.setAdapter(scanThread.activity.adapter);
        scanThread.activity.adapter.notifyDataSetChanged();
        scanThread.activity.loadingView.setVisibility(View.GONE);
        scanThread.activity.listView.setVisibility(View.VISIBLE);
    }

}
