/*
 * Click handler that runs the supplied Runnable on each click and ignores the click when the
 * Runnable is null, in the same way as ActionClickListener.
 */
package com.yy.only.fragment;

import android.view.View;

final class SecondActionClickListener implements View.OnClickListener {
    final Runnable action;
    final DownloadProgressDialog dialogHolder;

    SecondActionClickListener(DownloadProgressDialog dialogHolder, Runnable action) {
        this.dialogHolder = dialogHolder;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        if (action != null) {
            action.run();
        }
    }
}
