/*
 * Click listener whose only action is the guard setup activity's openFeedback.
 */
package com.yy.only.activity;

import android.view.View;

final class GuardSetClickListener implements View.OnClickListener {

    final LockScreenGuardSetActivity activity;

    GuardSetClickListener(LockScreenGuardSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openFeedback();
    }
}
