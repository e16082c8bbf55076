package com.yy.only.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.yy.only.activity.SplashActivity;
import com.yy.only.beauty2.R;
import com.yy.only.service.DaemonService;
import com.yy.only.service.FakeService;
import com.yy.only.service.LockScreenService;
import com.yy.only.storage.PreferenceStore;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

/** Boot starts the services; FakeService hands the foreground to LockScreenService. */
@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers the broadcast to the receivers the manifest declares for it, as the system does. */
    private void broadcast(String action) throws Exception
    {
        Intent intent = new Intent(action);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStartedService()
    {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void bootStartsFakeServiceWhichHandsTheForegroundToLockScreenService() throws Exception
    {
        PreferenceStore.putBoolean(app.getString(R.string.enable_auto_launch), true);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(FakeService.class.getName(), nextStartedService());
        assertEquals(DaemonService.class.getName(), nextStartedService());

        // FakeService goes foreground with the notification that opens the app, then starts the lock service.
        ServiceController<FakeService> fake = Robolectric.buildService(FakeService.class).create();
        ShadowService fakeShadow = shadowOf(fake.get());
        Notification notification = fakeShadow.getLastForegroundNotification();
        assertEquals(FakeService.notificationId, fakeShadow.getLastForegroundNotificationId());
        assertEquals(new ComponentName(app, SplashActivity.class),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent());
        Intent lock = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra(LockScreenService.KEY_SHOULD_START_FOREGROUND, false));

        // The lock service takes the same notification over and stops FakeService.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class, lock)
                .create().startCommand(0, 1);
        assertEquals(FakeService.notificationId, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(FakeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        fake.destroy();
        assertTrue(fakeShadow.isForegroundStopped());

        // Once handed over, a later start stays in the background.
        ServiceController<FakeService> again = Robolectric.buildService(FakeService.class).create();
        assertNull(shadowOf(again.get()).getLastForegroundNotification());
        assertEquals(LockScreenService.class.getName(), nextStartedService());

        // An unlock after boot starts FakeService again.
        broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals(FakeService.class.getName(), nextStartedService());
    }

    @Test
    public void bootWithoutAutoLaunchQuitsTheLockAndLaterEventsStartNothing() throws Exception
    {
        PreferenceStore.putBoolean("PREFERENCE_KEY_ALLOW_AUTO_LAUNCH", true);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(nextStartedService());
        assertFalse(PreferenceStore.getBoolean("PREFERENCE_KEY_ALLOW_AUTO_LAUNCH", true));
        boolean quit = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents())
        {
            quit |= "com.yy.only.ACTION_QUIT_LOCK_SERVICE_AND_ACTIVITY".equals(sent.getAction());
        }
        assertTrue(quit);
        broadcast(Intent.ACTION_USER_PRESENT);
        assertNull(nextStartedService());
    }

    @Test
    public void fakeServiceStopsAtOnceWhileTheLockServiceRuns()
    {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LockScreenService.class);
        running.pid = 4242;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(running));

        ServiceController<FakeService> fake = Robolectric.buildService(FakeService.class).create();
        assertTrue(shadowOf(fake.get()).isStoppedBySelf());
        assertNull(shadowOf(fake.get()).getLastForegroundNotification());
        assertNull(nextStartedService());
    }
}
