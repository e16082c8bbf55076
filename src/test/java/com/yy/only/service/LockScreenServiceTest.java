package com.yy.only.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.LockScreenManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

/** LockScreenService's screen, time, alarm and phone events, its restart, and DaemonService. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenServiceTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @After
    public void tearDown()
    {
        if (server != null)
        {
            server.stop();
        }
    }

    private static boolean locked()
    {
        return LockScreenManager.getInstance().isLocked();
    }

    private void send(Intent intent)
    {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent callState(String state)
    {
        return new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    private static String events()
    {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
        {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void alarmsAndCallsHoldTheLockAndTicksStartTheDaemon() throws Exception
    {
        server = Themes.startServer();
        Phone phone = new Phone();
        // The system lock is to be turned off automatically.
        PreferenceStore.putBoolean("PREFERENCE_AUTO_DISABLE_SYSTEM_LOCK", true);
        phone.launch();
        for (String step : "tap:image#6;tap:Use;wait;tap:1;tap:2;tap:3;tap:4;tap:1;tap:2;tap:3;tap:4".split(";"))
        {
            phone.step(step);
        }
        assertTrue(locked());
        // Applying the theme turned the system lock off, so only the app's lock shows.
        KeyguardManager.KeyguardLock systemLock = ReflectionHelpers.getField(OnlyApplication.getInstance(), "keyguardLock");
        assertFalse(shadowOf(systemLock).isEnabled());

        // An alarm lifts the lock, a screen off while it rings keeps it lifted, its end locks again.
        send(new Intent("com.android.deskclock.ALARM_ALERT"));
        assertFalse(locked());
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(locked());
        send(new Intent("com.android.deskclock.ALARM_DONE"));
        assertTrue(locked());

        // So does a call, told by the broadcast or by the call state listener.
        send(callState(TelephonyManager.EXTRA_STATE_RINGING));
        assertFalse(locked());
        send(callState(TelephonyManager.EXTRA_STATE_IDLE));
        assertTrue(locked());
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(locked());
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(locked());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locked());

        // With the lock turned off in settings, alarms and screen offs leave the screen open.
        send(new Intent("com.android.deskclock.ALARM_ALERT"));
        PreferenceStore.putBoolean(app.getString(R.string.enable_lock_fun), false);
        send(new Intent("com.android.deskclock.ALARM_DONE"));
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(locked());

        // Every other minute tick starts DaemonService; each counts the service's running time.
        int minutes = PreferenceStore.getInt("PREFERENCE_KEY_SERVICE_RUNNING_TIME");
        shadowOf(app).clearStartedServices();
        String[] started = new String[3];
        for (int i = 0; i < 3; i++)
        {
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedService();
            started[i] = next == null ? null : next.getComponent().getClassName();
        }
        assertEquals(DaemonService.class.getName(), started[0]);
        assertNull(started[1]);
        assertEquals(DaemonService.class.getName(), started[2]);
        assertEquals(minutes + 3, PreferenceStore.getInt("PREFERENCE_KEY_SERVICE_RUNNING_TIME"));
    }

    @Test
    public void serviceReportsAnAbnormalKillAndRestartsUnlessTold() throws Exception
    {
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        PreferenceStore.putInt("PREFERENCE_KEY_LAST_LAUNCH_PID", android.os.Process.myPid() + 1);
        PreferenceStore.putInt("PREFERENCE_KEY_LAST_VERSION_CODE", versionCode);
        PreferenceStore.putBoolean("PREFERENCE_KEY_KILLED_ABNORMALLY_LAST_TIME", true);
        PreferenceStore.putInt("PREFERENCE_KEY_SERVICE_RUNNING_TIME", 42);
        PreferenceStore.putLong("PREFERENCE_KEY_SERVICE_END_TIME", System.currentTimeMillis() - 600000L);

        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        String events = events();
        assertTrue(events, events.matches("(?s).*onEventValue lock_service_killed_abnormally \\{.*\\} 42\n.*"));
        assertTrue(events, events.contains("onEvent lock_service_killed_abnormally_not_restart {"));
        assertTrue(events, events.matches("(?s).*onEventValue lock_service_life_time \\{.*\\} 42\n.*"));
        assertFalse(PreferenceStore.getBoolean("KEY_OF_SERVICE_STATE", true));
        assertTrue(PreferenceStore.getBoolean("PREFERENCE_KEY_KILLED_ABNORMALLY_LAST_TIME", false));

        // Killed, it asks FakeService to bring it back.
        service.destroy();
        assertFalse(PreferenceStore.getBoolean("PREFERENCE_KEY_KILLED_ABNORMALLY_LAST_TIME", true));
        assertEquals(FakeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Told to quit, it stops for good.
        service = Robolectric.buildService(LockScreenService.class).create();
        app.sendBroadcast(new Intent("com.yy.only.ACTION_QUIT_LOCK_SERVICE_AND_ACTIVITY"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(shadowOf(app).getNextStartedService());

        // DaemonService runs the daemon three seconds after its start, then stops.
        ServiceController<DaemonService> daemon = Robolectric.buildService(DaemonService.class).create().startCommand(0, 1);
        assertFalse(shadowOf(daemon.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(daemon.get()).isStoppedBySelf());
    }
}
