package com.yy.only.notification;

import com.yy.only.storage.PreferenceStore;

/**
 * Switches the SMS and missed-call counts of the notification bar on or off. The setting is kept,
 * so it holds after a restart.
 */
public final class MessageNotificationController {
    private static MessageNotificationController instance;

    public static synchronized MessageNotificationController getInstance() {
        if (instance == null) {
            instance = new MessageNotificationController();
        }
        return instance;
    }

    private MessageNotificationController() {
    }

    public void setEnabled(boolean enabled) {
        PreferenceStore.putBoolean("PREFERENCE_KEY_MESSAGE_NOTIFICATION_ENABLED", enabled);
    }

    public boolean isEnabled() {
        return PreferenceStore.getBoolean("PREFERENCE_KEY_MESSAGE_NOTIFICATION_ENABLED", false);
    }
}
