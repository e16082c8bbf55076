/*
 * Click handler that records an analytics event, opens the close-other-lock-screens entry activity
 * and finishes the feedback activity.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.common.OnlyApplication;

final class FeedbackToEntryListener implements View.OnClickListener {
    private final FeedbackActivity activity;

    FeedbackToEntryListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(OnlyApplication.getInstance(), "close_other_lock");
        Intent intent = new Intent(activity, CloseOtherLockScreenEntryActivity.class);
        activity.startActivity(intent);
        // Finishing after the start takes the feedback screen off the back stack behind the entry
        // screen.
        activity.finish();
    }

}
