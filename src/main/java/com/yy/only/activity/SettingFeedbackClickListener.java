/*
 * Opens FeedbackActivity from settings, starting it through the application context rather than
 * the activity.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.view.View;

import com.yy.only.common.OnlyApplication;

final class SettingFeedbackClickListener implements View.OnClickListener {

    final LockSettingActivity activity;

    SettingFeedbackClickListener(LockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = (new Intent()).setClass(OnlyApplication.getInstance(), (com.yy.only.activity.FeedbackActivity.class));
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is
        // started from a non-activity context such as the application.
        intent.setFlags(0x10000000);
        OnlyApplication.getInstance().startActivity(intent);
    }
}
