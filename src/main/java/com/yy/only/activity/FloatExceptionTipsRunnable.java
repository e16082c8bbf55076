/*
 * If the activity is still in its lock flow, shows the lock screen's failure tips and report view.
 * It also shows the feedback view once the fix action has been used before.
 */
package com.yy.only.activity;

import android.view.View;

import com.yy.only.storage.PreferenceStore;

final class FloatExceptionTipsRunnable implements Runnable {

    final LockScreenActivity activity;

    FloatExceptionTipsRunnable(LockScreenActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Nothing happens when inLockFlow is false, so a run after the flow has ended changes no
        // views.
        if (activity.inLockFlow) {
            activity.reportLockScreenFail();
            activity.failTips.setVisibility(View.VISIBLE);
            activity.reportView.setVisibility(View.VISIBLE);
            if (PreferenceStore.getBoolean("PREFERENCE_DID_SHOW_FLOAT_EXCEPTION", false)) {
                activity.feedbackView.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
