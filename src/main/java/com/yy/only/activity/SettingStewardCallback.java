/*
 * Settings action that starts the lock-screen guard flow through SafetyStewardGuideController and
 * then logs the stewardSettingClickCount analytics event; the payload is ignored.
 */
package com.yy.only.activity;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.common.OnlyApplication;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.view.ActionCallback;

final class SettingStewardCallback implements ActionCallback {

    final LockSettingActivity activity;

    SettingStewardCallback(LockSettingActivity activity) {
        this.activity = activity;
    }

    public final void onAction(Object obj) {
        SafetyStewardGuideController.startLockScreenGuard();
        MobclickAgent.onEvent(OnlyApplication.getInstance(), "stewardSettingClickCount");
    }
}
