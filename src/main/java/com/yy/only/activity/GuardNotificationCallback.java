/*
 * Opens the system notification settings from the guard setup screen, records that the
 * notification step was attempted, and overlays a mask hint on granting the permission.
 */
package com.yy.only.activity;

import com.yy.only.beauty2.R;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.notification.NotificationTracker;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.view.ActionCallback;

final class GuardNotificationCallback implements ActionCallback {

    final LockScreenGuardSetActivity activity;

    GuardNotificationCallback(LockScreenGuardSetActivity activity) {
        this.activity = activity;
    }

    public final void onAction(Object obj) {
        NotificationTracker.openNotificationSettings(activity);
        // Set as soon as settings open, not when permission is granted.
        // SetupNotificationClickListener writes the same key.
        PreferenceStore.putBoolean("KEY_OF_NOTIFICATION_SET_STATUS", true);
        SafetyStewardGuideController.showMaskHintFromActivity(activity, activity.getString(R.string.open_notifycation_permission), activity.getString(R.string.notifycation_permission_4p3_greater_guide));
    }
}
