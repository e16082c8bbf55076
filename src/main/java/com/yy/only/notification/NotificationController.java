package com.yy.only.notification;

import com.yy.only.storage.PreferenceStore;

/**
 * Switches the app notifications of the notification bar on or off. The setting is kept, so it
 * holds after a restart.
 */
public final class NotificationController {
    private static NotificationController instance;

    public static synchronized NotificationController getInstance() {
        if (instance == null) {
            instance = new NotificationController();
        }
        return instance;
    }

    private NotificationController() {
    }

    public void setEnabled(boolean enabled) {
        PreferenceStore.putBoolean("PREFERENCE_KEY_NOTIFICATION_ENABLED", enabled);
    }

    public boolean isEnabled() {
        return PreferenceStore.getBoolean("PREFERENCE_KEY_NOTIFICATION_ENABLED", false);
    }
}
