/*
 * Confirm button of a setup dialog: it sends the continue broadcast when needed, then finishes the
 * setup activity.
 */
package com.yy.only.activity;

import android.content.DialogInterface;

final class SetupDialogConfirmListener implements DialogInterface.OnClickListener {

    final GraduallySetupActivity activity;

    SetupDialogConfirmListener(GraduallySetupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.sendContinueBroadcastIfNeeded();
        activity.finish();
    }
}
