package com.yy.only.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.yy.only.common.OnlyApplication;

import java.util.ArrayList;

/**
 * Keeps the clearable notifications of other apps posted since the last clear, as
 * NotificationListener hands them over, for the lock screen's notification bar.
 */
public final class NotificationTracker {
    private static NotificationTracker instance;

    private ArrayList<StatusBarNotification> notifications = new ArrayList<StatusBarNotification>();

    public static synchronized NotificationTracker getInstance() {
        if (instance == null) {
            instance = new NotificationTracker();
        }
        return instance;
    }

    private NotificationTracker() {
    }

    /**
     * True once the user has allowed this app in the notification access settings.
     */
    public static boolean isNotificationPermissionGranted() {
        Context context = OnlyApplication.getInstance();
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return !TextUtils.isEmpty(listeners) && listeners.contains(context.getPackageName());
    }

    /**
     * Notification access exists from API 18 (Android 4.3); below it the accessibility settings
     * are opened, as the 4p3 guide texts say.
     */
    public static void openNotificationSettings(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 18) {
            intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        } else {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final synchronized void onNotificationPosted(StatusBarNotification notification) {
        if (NotificationController.getInstance().isEnabled() && notification.isClearable()
                && !OnlyApplication.getInstance().getPackageName().equals(notification.getPackageName())) {
            int index = indexOf(notification);
            if (index != -1) {
                notifications.remove(index);
            }
            notifications.add(notification);
        }
    }

    final synchronized void onNotificationRemoved(StatusBarNotification notification) {
        int index = indexOf(notification);
        if (index != -1) {
            notifications.remove(index);
        }
    }

    private int indexOf(StatusBarNotification notification) {
        for (int i = 0; i < notifications.size(); i++) {
            StatusBarNotification n = notifications.get(i);
            if (n.getId() == notification.getId() && n.getPackageName().equals(notification.getPackageName())
                    && TextUtils.equals(n.getTag(), notification.getTag())) {
                return i;
            }
        }
        return -1;
    }

    public synchronized int getNotificationCount() {
        return notifications.size();
    }

    public synchronized void clearNotifications() {
        notifications.clear();
    }
}
