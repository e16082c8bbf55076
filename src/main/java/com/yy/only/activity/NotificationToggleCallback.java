/*
 * When the notification switch in settings is on and notification permission is missing, shows the
 * guide for granting it; otherwise does nothing.
 */
package com.yy.only.activity;

import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.notification.NotificationTracker;
import com.yy.only.view.ActionCallback;
import com.yy.only.view.OptionalClickbleComponentView;

final class NotificationToggleCallback implements ActionCallback {

    final LockSettingActivity activity;
    final OptionalClickbleComponentView toggleView;

    NotificationToggleCallback(LockSettingActivity activity, OptionalClickbleComponentView toggleView) {
        this.activity = activity;
        this.toggleView = toggleView;
    }

    public final void onAction(Object obj) {
        // The payload is ignored; the state comes from the toggleView captured at construction.
        if (toggleView.isChecked() && !NotificationTracker.isNotificationPermissionGranted()) {
            SafetyStewardGuideController.showNotificationGuide(activity);
        }
    }
}
