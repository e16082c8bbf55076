/*
 * Click handler whose only job is to ask FeedbackActivity to hide its container.
 */
package com.yy.only.activity;

import android.view.View;

final class ProblemClickListener implements View.OnClickListener {
    private final FeedbackActivity activity;

    ProblemClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.hideContainer();
    }

}
