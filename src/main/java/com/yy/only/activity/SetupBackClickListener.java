package com.yy.only.activity;

import android.view.View;

final class SetupBackClickListener implements View.OnClickListener {

    final GraduallySetupActivity activity;

    SetupBackClickListener(GraduallySetupActivity graduallysetupactivity) {
        activity = graduallysetupactivity;
    }

    @Override
    public final void onClick(View view) {
        if (GraduallySetupActivity.access$2400(activity)) {
            GraduallySetupActivity.access$2700(activity);
            GraduallySetupActivity.access$3200(activity);
        } else
        if (!activity.exitOnBack) {
            activity.showExitDialog();
            return;
        }
        activity.finish();
    }
}
