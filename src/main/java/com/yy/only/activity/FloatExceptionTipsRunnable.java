package com.yy.only.activity;

import com.yy.only.storage.PreferenceStore;

final class FloatExceptionTipsRunnable implements Runnable {

    final LockScreenActivity activity;

    FloatExceptionTipsRunnable(LockScreenActivity lockscreenactivity) {
        activity = lockscreenactivity;
    }

    public final void run() {
        if (activity.inLockFlow) {
            activity.reportLockScreenFail();
            activity.failTips.setVisibility(0);
            activity.reportView.setVisibility(0);
            if (PreferenceStore.getBoolean("PREFERENCE_DID_SHOW_FLOAT_EXCEPTION", false)) {
                activity.feedbackView.setVisibility(0);
                return;
            }
        }
    }
}
