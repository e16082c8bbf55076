package com.yy.only.notification;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import com.yy.only.common.OnlyApplication;

/**
 * Counts the new missed calls in the call log since the last clear. register() watches the call
 * log; the count is read again on every change.
 */
public final class MissedCallMonitor extends ContentObserver {
    private static MissedCallMonitor instance;

    private boolean registered = false;
    private long clearTime = System.currentTimeMillis();
    private int missedCallCount = 0;

    public static synchronized MissedCallMonitor getInstance() {
        if (instance == null) {
            instance = new MissedCallMonitor();
        }
        return instance;
    }

    private MissedCallMonitor() {
        super(new Handler(Looper.getMainLooper()));
    }

    public void register() {
        if (!registered) {
            registered = true;
            OnlyApplication.getInstance().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, this);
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
            missedCallCount = queryMissedCount();
        }
    }

    /**
     * A phone without a call log, or without the permission, counts 0.
     */
    private int queryMissedCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = OnlyApplication.getInstance().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls._ID }, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = 1 AND " + CallLog.Calls.DATE + " > ?",
                    new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), String.valueOf(clearTime) }, null);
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

    public int getMissedCallCount() {
        return missedCallCount;
    }

    /**
     * Only calls missed after this call are counted. The flag is not used: the
     * notification bar reads the count again when the screen comes on.
     */
    public void clearMissedCalls(boolean notify) {
        clearTime = System.currentTimeMillis();
        missedCallCount = 0;
    }
}
