package com.yy.only.activity;

import android.content.DialogInterface;

final class SetupDialogConfirmListener implements DialogInterface.OnClickListener {

    final GraduallySetupActivity activity;

    SetupDialogConfirmListener(GraduallySetupActivity graduallysetupactivity) {
        activity = graduallysetupactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.sendContinueBroadcastIfNeeded();
        activity.finish();
    }
}
