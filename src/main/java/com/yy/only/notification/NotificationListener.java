package com.yy.only.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * Once the user allows the app in the notification access settings, the system hands the phone's
 * notifications to this service, which passes them to NotificationTracker. The manifest declares
 * it with the BIND_NOTIFICATION_LISTENER_SERVICE permission.
 */
public class NotificationListener extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        NotificationTracker.getInstance().onNotificationPosted(notification);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        NotificationTracker.getInstance().onNotificationRemoved(notification);
    }
}
