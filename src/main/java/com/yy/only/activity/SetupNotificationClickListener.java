/*
 * Notification step button on the setup screen. It highlights the button, sets
 * KEY_OF_NOTIFICATION_SET_STATUS to true and shows the notification-permission guide.
 */
package com.yy.only.activity;

import android.view.View;

import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.view.RoundCornerButton;

final class SetupNotificationClickListener implements View.OnClickListener {

    final GraduallySetupActivity activity;
    final RoundCornerButton button;

    SetupNotificationClickListener(GraduallySetupActivity activity, RoundCornerButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        button.setHighlighted(true);
        // GuardNotificationCallback writes the same key. It is set on click, not when permission
        // is granted.
        PreferenceStore.putBoolean("KEY_OF_NOTIFICATION_SET_STATUS", true);
        SafetyStewardGuideController.showNotificationGuide(activity);
    }
}
