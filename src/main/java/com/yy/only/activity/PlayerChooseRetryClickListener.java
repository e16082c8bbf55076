/*
 * Retry action: releases the activity's resources, then opens the name dialog again through
 * showNameDialog.
 */
package com.yy.only.activity;

import android.view.View;

final class PlayerChooseRetryClickListener implements View.OnClickListener {

    final LolPlayerChooseActivity activity;

    PlayerChooseRetryClickListener(LolPlayerChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.releaseResources();
        activity.showNameDialog();
    }
}
