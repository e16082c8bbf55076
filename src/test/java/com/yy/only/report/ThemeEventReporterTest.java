package com.yy.only.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.yy.only.activity.SplashActivity;
import com.yy.only.storage.PreferenceStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

/** The theme funnel, the launch days, the use count and the still-in-use report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeEventReporterTest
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

    /** The analytics events sent since the last call, as "name" or "name {params}". */
    private static List<String> events()
    {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
        {
            if (item.msg.startsWith("onEvent "))
            {
                events.add(item.msg.substring(8));
            }
        }
        ShadowLog.clear();
        return events;
    }

    private static void assertEvents(List<String> events, String... expected)
    {
        List<String> funnel = new ArrayList<String>();
        for (String event : events)
        {
            // The generic share event lists its two parameters in a HashMap's order.
            if (event.startsWith("theme_") && !event.startsWith("theme_share {") || event.startsWith("still_"))
            {
                funnel.add(event);
            }
        }
        assertEquals(Arrays.asList(expected), funnel);
    }

    @Test
    public void viewApplyAndUnlockMakeTheFunnelAndTheUseCountFollowsAnHour() throws Exception
    {
        server = Themes.startServer();
        Phone phone = new Phone();
        phone.launch();
        events();
        String id = " {theme_id=text-password-night}";
        phone.step("tap:image#6");
        assertEvents(events(), "theme_view" + id, "theme_view_1" + id);
        for (String step : "tap:Use;wait;tap:1;tap:2;tap:3;tap:4;tap:1;tap:2;tap:3;tap:4".split(";"))
        {
            phone.step(step);
        }
        assertEvents(events(), "theme_download" + id, "theme_apply" + id, "theme_apply_a" + id,
                "theme_apply_succ" + id, "theme_apply_succ_a" + id);
        for (String step : "tap:1;tap:2;tap:3;tap:4".split(";"))
        {
            phone.step(step);
        }
        assertEvents(events(), "theme_unlock" + id, "theme_unlock_a" + id);

        // The served theme 7 counts one use an hour after it was applied.
        assertEquals(0, server.useCount(7));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        phone.settle();
        assertEquals(1, server.useCount(7));

        // A day on, the minute tick reports that the theme is still in use, once.
        PreferenceStore.putLong("PREFERENCE_KEY_LAST_APPLY_SUCC_TIME", System.currentTimeMillis() - 86400000L);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEvents(events(), "still_theme_apply_succ_a", "still_theme_apply_succ");
    }

    @Test
    public void stepsOutOfOrderAreDroppedUntilTheNextView()
    {
        PreferenceStore.putBoolean("PREFERENCE_IS_NEW_USER", false);
        ThemeEventReporter reporter = ThemeEventReporter.getInstance();
        String id = " {theme_id=t}";
        events();
        reporter.reportThemeApply(app, "t");
        reporter.reportThemeView(app, "t");
        reporter.reportThemeShare(app, "t", "qzone");
        reporter.reportThemeUnlock(app, "t");
        reporter.reportThemeApply(app, "t");
        reporter.reportThemeApplySucc(app, "t");
        assertEvents(events(), "theme_apply" + id, "theme_view" + id, "theme_view_2" + id, "theme_share_j" + id,
                "theme_unlock" + id, "theme_apply" + id, "theme_apply_succ" + id);
        assertEquals("", PreferenceStore.getString("PREFERENCE_KEY_LAST_APPLY_SUCC_EVENT", ""));

        reporter.reportThemeView(app, "t");
        reporter.reportThemeApply(app, "t");
        reporter.reportThemeApplySucc(app, "t");
        assertEvents(events(), "theme_view" + id, "theme_view_2" + id, "theme_apply" + id, "theme_apply_h" + id,
                "theme_apply_succ" + id, "theme_apply_succ_h" + id);
        assertTrue(PreferenceStore.getString("PREFERENCE_KEY_LAST_APPLY_SUCC_EVENT", "").contains("theme_apply_succ_h"));
    }

    private static List<String> runDays()
    {
        List<String> days = new ArrayList<String>();
        for (String event : events())
        {
            if (event.startsWith("run_"))
            {
                days.add(event);
            }
        }
        return days;
    }

    @Test
    public void startsReportTheDayCountForTheFirstWeekOfANewUser()
    {
        events();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Arrays.asList("run_by_app", "run_app_day1"), runDays());
        PreferenceStore.putLong("PREFERENCE_LAST_REPORT_RUN_BY_APP_DAYS_TIME", System.currentTimeMillis() - 2 * 86400000L);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Arrays.asList("run_app_day3"), runDays());
        PreferenceStore.putLong("PREFERENCE_LAST_REPORT_RUN_BY_APP_DAYS_TIME", System.currentTimeMillis() - 5 * 86400000L);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Arrays.asList(), runDays());

        // A user whose data outlived a reinstall is not counted.
        PreferenceStore.putInt("PREFERENCE_REPORT_RUN_BY_APP_DAYS", 0);
        Robolectric.buildActivity(SplashActivity.class).setup();
        PreferenceStore.putLong("PREFERENCE_LAST_REPORT_RUN_BY_APP_DAYS_TIME", System.currentTimeMillis() - 86400000L);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Arrays.asList(), runDays());
    }
}
