package com.yy.only.notification;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yy.only.common.OnlyApplication;

/**
 * Counts the unread messages that reached the SMS inbox since the last clear. register() watches
 * the SMS provider; the count is read again on every change.
 */
public final class SmsMonitor extends ContentObserver {
    private static SmsMonitor instance;

    private boolean registered = false;
    private long clearTime = System.currentTimeMillis();
    private int smsCount = 0;

    public static synchronized SmsMonitor getInstance() {
        if (instance == null) {
            instance = new SmsMonitor();
        }
        return instance;
    }

    private SmsMonitor() {
        super(new Handler(Looper.getMainLooper()));
    }

    public void register() {
        if (!registered) {
            registered = true;
            OnlyApplication.getInstance().getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, this);
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            OnlyApplication.getInstance().getContentResolver().unregisterContentObserver(this);
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        if (MessageNotificationController.getInstance().isEnabled()) {
            smsCount = queryUnreadCount();
        }
    }

    /**
     * A phone without an SMS provider, or without the permission, counts 0.
     */
    private int queryUnreadCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = OnlyApplication.getInstance().getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[] { "_id" }, "read = 0 AND date > ?", new String[] { String.valueOf(clearTime) }, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public int getSmsCount() {
        return smsCount;
    }

    /**
     * Only messages that arrive after this call are counted. The flag is not used: the
     * notification bar reads the count again when the screen comes on.
     */
    public void clearSmsCount(boolean notify) {
        clearTime = System.currentTimeMillis();
        smsCount = 0;
    }
}
