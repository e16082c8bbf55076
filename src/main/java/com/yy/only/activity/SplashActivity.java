/*
 * Shows the splash layout and runs app start-up work on the main thread. It prepares storage,
 * typeface and image-provider state, and broadcasts a launcher-shortcut request while the
 * first-installation preference is true. It then starts FirstLaunchThread for further work. Usage
 * analytics follow: a per-calendar-day launch counter reported only for days 1 to 7 of a new
 * install, a new_user event, and a splash event. Finally it fetches game details, clears tracked
 * notifications, initialises the account manager and starts two background services. Back presses
 * are swallowed.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.account.AccountManager;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.game.GameAppManager;
import com.yy.only.notification.NotificationTracker;
import com.yy.only.report.EventReporter;
import com.yy.only.service.DaemonService;
import com.yy.only.service.FakeService;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.manager.AppListManager;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.AppUtils;
import com.yy.only.utils.LanguageUtil;
import com.yy.only.utils.Logger;
import com.yy.only.utils.ThirdPartyImageProviders;
import com.yy.only.utils.TypefaceManager;

import java.util.Calendar;
import java.util.Date;

public class SplashActivity extends BasicActivity {
    static final EmptyPlaceholder[] emptyItems = new EmptyPlaceholder[0];

    Handler handler;

    boolean initialized = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        AppStorage.initDirectories();
        AppListManager.getInstance();
        AppListManager.cleanUpCache();
        TypefaceManager.prepareDirectories();
        handler = new Handler();
        TypefaceManager.getInstance(getApplicationContext()).markUpToDate();
        ThirdPartyImageProviders.getInstance().markDirty();
        TypefaceManager.getInstance(getApplicationContext()).resetThirdPartyProviders();
        // The preference defaults to true and is not changed in this method, so the shortcut
        // broadcast repeats on every launch until something else clears it.
        if (PreferenceStore.getBoolean("PREFERENCE_FIRST_INSTALLATION", true)) {
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            String name = getString(R.string.app_name);
            Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon_launcher);
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
            sendBroadcast(shortcutIntent);
        }

        FirstLaunchThread firstLaunchThread = new FirstLaunchThread(this);
        firstLaunchThread.start();

        EventReporter.reportLaunchOnce("run_by_app");
        // A stored 0 means no day has been recorded yet; 8 marks an existing user, which is past
        // the 1-to-7 range and stops all reporting.
        int run_by_app_days = PreferenceStore.getInt("PREFERENCE_REPORT_RUN_BY_APP_DAYS");
        long now = System.currentTimeMillis();
        Date currentDate = new Date(now);
        // The data directory is still unchecked at this point, so its presence identifies an
        // install that already has data. Such a user is set to 8 instead of being counted as day
        // 1. This check must run before ensureDataDir below creates the directory.
        if (run_by_app_days == 0) {
            boolean existDataDir = AppUtils.isDataDirExists();
            if (existDataDir) {
                PreferenceStore.putInt("PREFERENCE_REPORT_RUN_BY_APP_DAYS", 8);
            } else {
                ++run_by_app_days;
                MobclickAgent.onEvent(OnlyApplication.getInstance(), "run_app_day" + run_by_app_days);
                PreferenceStore.putInt("PREFERENCE_REPORT_RUN_BY_APP_DAYS", run_by_app_days);
                PreferenceStore.putLong("PREFERENCE_LAST_REPORT_RUN_BY_APP_DAYS_TIME", now);
            }
        } else {
            if (run_by_app_days <= 7) {
                long lastReportTime = PreferenceStore.getLong("PREFERENCE_LAST_REPORT_RUN_BY_APP_DAYS_TIME", now);
                Date lastReportDate = new Date(lastReportTime);
                long diff = now - lastReportTime;
                // A clock set back before the last report gives a negative diff, and the day count
                // is then left unchanged.
                if (diff >= 0) {
                    // Both times are truncated to local midnight, so the difference counts
                    // calendar days, not 24-hour periods. For example, a last report at 23:00 and
                    // a launch at 01:00 the next day give exactly one day.
                    Calendar lastReportDateCalendar = Calendar.getInstance();
                    lastReportDateCalendar.setTime(lastReportDate);
                    lastReportDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    lastReportDateCalendar.set(Calendar.MINUTE, 0);
                    lastReportDateCalendar.set(Calendar.SECOND, 0);
                    lastReportDateCalendar.set(Calendar.MILLISECOND, 0);

                    Calendar currentDateCalendar = Calendar.getInstance();
                    currentDateCalendar.setTime(currentDate);
                    currentDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    currentDateCalendar.set(Calendar.MINUTE, 0);
                    currentDateCalendar.set(Calendar.SECOND, 0);
                    currentDateCalendar.set(Calendar.MILLISECOND, 0);

                    Date lastDate = lastReportDateCalendar.getTime();
                    Date curDate = currentDateCalendar.getTime();
                    long diffTime = curDate.getTime() - lastDate.getTime();
                    long diffDay = diffTime / (1000 * 60 * 60 * 24);

                    run_by_app_days += diffDay;
                    // The day is reported and stored only when it advanced and stays within 7. For
                    // example, a stored 5 plus a 4-day gap gives 9. Nothing is written in that
                    // case, and later launches keep comparing against the old timestamp.
                    if (diffDay > 0 && run_by_app_days <= 7) {
                        MobclickAgent.onEvent(OnlyApplication.getInstance(), "run_app_day" + run_by_app_days);
                        PreferenceStore.putInt("PREFERENCE_REPORT_RUN_BY_APP_DAYS", run_by_app_days);
                        PreferenceStore.putLong("PREFERENCE_LAST_REPORT_RUN_BY_APP_DAYS_TIME", now);
                    }
                }
            }
        }
        // Runs after the day counter so that counter sees the directory as it was on launch. A
        // missing directory marks a new user and is then created.
        boolean existDataDir = AppUtils.isDataDirExists();
        if (!existDataDir) {
            MobclickAgent.onEvent(OnlyApplication.getInstance(), "new_user");
            AppUtils.ensureDataDir();
        }

        MobclickAgent.onEvent(OnlyApplication.getInstance(), "show_splash_activity");

        GameAppManager.getInstance().fetchGameDetail();
        Logger.info("language:" + LanguageUtil.getAppLanguage());

        NotificationTracker.getInstance().clearNotifications();
        
        AccountManager.getInstance().init();

        startService(new Intent(this, FakeService.class));
        startService(new Intent(this, DaemonService.class));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash screen is shown
    }
}
