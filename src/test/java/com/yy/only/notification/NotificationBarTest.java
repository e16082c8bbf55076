package com.yy.only.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.CallLog;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.yy.only.beauty2.R;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppliedTheme;
import com.yy.only.utils.LockScreenManager;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

/**
 * The SMS and call-log monitors, the notification listener and the controllers feed the
 * lock screen's notification bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationBarTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Phone phone;

    @Before
    public void setUp() throws Exception
    {
        server = Themes.startServer();
        Robolectric.setupContentProvider(PhoneRecordsProvider.class, "sms");
        Robolectric.setupContentProvider(PhoneRecordsProvider.class, "call_log");
        phone = new Phone();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    private static ContentValues record(String... namesAndValues)
    {
        ContentValues values = new ContentValues();
        for (int i = 0; i < namesAndValues.length; i += 2)
        {
            values.put(namesAndValues[i], Long.parseLong(namesAndValues[i + 1]));
        }
        values.put("date", System.currentTimeMillis());
        return values;
    }

    private StatusBarNotification posted(String packageName, int id)
    {
        return new StatusBarNotification(packageName, packageName, id, null, 0, 0, new Notification(),
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    private void assertBar(String... texts)
    {
        List<String> shown = AppliedTheme.texts(phone.topWindow());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    private void unlock()
    {
        Phone.swipe(phone.topWindow(), 600, 1000, 150, 600);
    }

    @Test
    public void barCountsWhatArrivesWhileLockedAndStartsFromNoneAfterUnlock() throws Exception
    {
        AppliedTheme.install(phone, "free-forest", "");
        phone.step("power");
        assertBar("Messages 0", "Missed calls 0", "Notifications 0");

        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), record("read", "0"));
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), record("read", "1"));
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, record("type", "3", "new", "1"));
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, record("type", "1", "new", "1"));
        // The system binds the listener the manifest declares for notification access.
        List<ResolveInfo> declared = app.getPackageManager().queryIntentServices(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        assertEquals(1, declared.size());
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, declared.get(0).serviceInfo.permission);
        Class<? extends NotificationListenerService> type = Class.forName(declared.get(0).serviceInfo.name)
                .asSubclass(NotificationListenerService.class);
        NotificationListenerService listener = Robolectric.buildService(type).create().get();
        listener.onNotificationPosted(posted("com.example.chat", 1));
        listener.onNotificationPosted(posted("com.example.chat", 1));
        listener.onNotificationPosted(posted("com.example.mail", 7));
        listener.onNotificationPosted(posted(app.getPackageName(), 2));
        listener.onNotificationRemoved(posted("com.example.mail", 7));
        // The screen coming on shows what came in.
        phone.step("power");
        assertBar("Messages 1", "Missed calls 1", "Notifications 1");

        unlock();
        phone.settle();
        phone.step("power");
        assertBar("Messages 0", "Missed calls 0", "Notifications 0");

        // Switched off in the lock settings, the bar is gone from the next lock.
        unlock();
        phone.settle();
        PreferenceStore.putBoolean(app.getString(R.string.allow_notification_permission), false);
        phone.step("power");
        assertTrue(LockScreenManager.getInstance().isLocked());
        assertFalse(AppliedTheme.texts(phone.topWindow()).contains("Messages 0"));
    }
}
