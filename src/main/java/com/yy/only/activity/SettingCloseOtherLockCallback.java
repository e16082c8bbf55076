/*
 * Settings action that logs a close_other_lock analytics event and opens
 * CloseOtherLockScreenEntryActivity from the settings activity.
 */
package com.yy.only.activity;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.common.OnlyApplication;
import com.yy.only.view.ActionCallback;

final class SettingCloseOtherLockCallback implements ActionCallback {

    final LockSettingActivity activity;

    SettingCloseOtherLockCallback(LockSettingActivity activity) {
        this.activity = activity;
    }

    public final void onAction(Object obj) {
        MobclickAgent.onEvent(OnlyApplication.getInstance(), "close_other_lock");
        activity.startActivity(new Intent(activity, com.yy.only.activity.CloseOtherLockScreenEntryActivity.class));
    }
}
