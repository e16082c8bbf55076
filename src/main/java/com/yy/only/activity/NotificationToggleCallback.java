package com.yy.only.activity;

import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.notification.NotificationTracker;
import com.yy.only.view.ActionCallback;
import com.yy.only.view.OptionalClickbleComponentView;

final class NotificationToggleCallback implements ActionCallback {

    final LockSettingActivity activity;
    final OptionalClickbleComponentView toggleView;

    NotificationToggleCallback(LockSettingActivity locksettingactivity, OptionalClickbleComponentView optionalclickblecomponentview) {
        activity = locksettingactivity;
        toggleView = optionalclickblecomponentview;
    }

    public final void onAction(Object obj) {
        if (toggleView.isChecked() && !NotificationTracker.isNotificationPermissionGranted()) {
            SafetyStewardGuideController.showNotificationGuide(activity);
        }
    }
}
