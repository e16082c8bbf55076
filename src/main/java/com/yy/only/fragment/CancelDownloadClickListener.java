/*
 * Click handler that cancels the Dialog held by a DownloadProgressDialog. DownloadProgressDialog
 * attaches it to its close button, so tapping close cancels the dialog.
 */
package com.yy.only.fragment;

import android.view.View;

final class CancelDownloadClickListener implements View.OnClickListener {
    final DownloadProgressDialog dialogHolder;
    final OnlineThemeListFragment fragment;

    CancelDownloadClickListener(DownloadProgressDialog dialogHolder, OnlineThemeListFragment fragment) {
        this.dialogHolder = dialogHolder;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.dialog.cancel();
    }
}
