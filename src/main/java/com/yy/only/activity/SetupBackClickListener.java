/*
 * Back action on the step-by-step setup screen.
 */
package com.yy.only.activity;

import android.view.View;

final class SetupBackClickListener implements View.OnClickListener {

    final GraduallySetupActivity activity;

    SetupBackClickListener(GraduallySetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // There are three outcomes. When all steps are set, it reports, sends the continue
        // broadcast if needed and finishes. When exitOnBack is true, it finishes directly.
        // Otherwise it shows the exit dialog and stays open.
        if (activity.isAllStepsSet()) {
            activity.reportSetupEvent();
            activity.sendContinueBroadcastIfNeeded();
        } else
        if (!activity.exitOnBack) {
            activity.showExitDialog();
            return;
        }
        activity.finish();
    }
}
