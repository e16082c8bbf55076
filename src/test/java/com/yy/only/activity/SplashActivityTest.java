package com.yy.only.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.yy.only.beauty2.R;
import com.yy.only.service.DaemonService;
import com.yy.only.service.FakeService;
import com.yy.only.storage.PreferenceStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity and waits until its background thread has posted the move on. */
    private SplashActivity start() throws InterruptedException
    {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            if (thread instanceof FirstLaunchThread)
            {
                thread.join();
            }
        }
        return splash;
    }

    private List<String> events()
    {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
        {
            events.add(item.msg);
        }
        return events;
    }

    private int shortcuts()
    {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents())
        {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction()))
            {
                assertEquals(app.getString(R.string.app_name), intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                Intent target = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                assertEquals(SplashActivity.class.getName(), target.getComponent().getClassName());
                count++;
            }
        }
        return count;
    }

    @Test
    public void firstStartAddsShortcutSeedsSettingsStartsServicesAndOpensHomeAfterOneSecond() throws Exception
    {
        // A choice the user made before is kept; only missing settings get their defaults.
        PreferenceStore.putBoolean(app.getString(R.string.sound_effect), false);

        SplashActivity splash = start();
        assertEquals(1, shortcuts());
        assertEquals(FakeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(events().containsAll(Arrays.asList("onEvent run_by_app", "onEvent new_user",
                "onEvent run_app_day1", "onEvent show_splash_activity")));

        assertFalse(PreferenceStore.getBoolean("PREFERENCE_FIRST_INSTALLATION", true));
        assertTrue(PreferenceStore.getBoolean(app.getString(R.string.enable_lock_fun), false));
        assertTrue(PreferenceStore.getBoolean(app.getString(R.string.vibrate_effect), false));
        assertFalse(PreferenceStore.getBoolean(app.getString(R.string.sound_effect), true));
        assertFalse(PreferenceStore.getBoolean(app.getString(R.string.enable_backup_password), true));
        assertFalse(PreferenceStore.getBoolean(app.getString(R.string.show_notification_bar), true));

        // The home screen opens one second after the splash, which then finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The next start adds no second shortcut and reports the launch only once.
        ShadowLog.clear();
        start();
        assertEquals(1, shortcuts());
        assertFalse(events().contains("onEvent run_by_app"));
        assertTrue(events().contains("onEvent show_splash_activity"));
    }
}
