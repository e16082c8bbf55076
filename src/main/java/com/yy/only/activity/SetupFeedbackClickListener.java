/*
 * Opens FeedbackActivity from the setup screen and finishes the setup activity right away, so
 * backing out of feedback does not return to setup.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.view.View;

final class SetupFeedbackClickListener implements View.OnClickListener {

    final GraduallySetupActivity activity;

    SetupFeedbackClickListener(GraduallySetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity((new Intent()).setClass(activity, (com.yy.only.activity.FeedbackActivity.class)));
        activity.finish();
    }
}
