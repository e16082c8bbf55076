/*
 * Keeps a sticky service that shows or hides the lock screen on screen, alarm and call events, and
 * records its uptime in preferences to detect abnormal kills. onCreate reports a previous abnormal
 * kill from the stored pid, version and end time, resets that bookkeeping, and registers two
 * receivers and a call-state listener. onDestroy removes them, then starts FakeService unless
 * shouldRestartOnDestroy was cleared. The receivers share callState, alarming and shouldDelayShow:
 * the lock shows only when the phone is idle and no alarm is ringing; otherwise it is dismissed
 * and shown later by tryDelayedUnlock.
 */
package com.yy.only.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yy.only.activity.SplashActivity;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.notification.NotificationTracker;
import com.yy.only.report.Event;
import com.yy.only.report.EventReporter;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.manager.ThemeManager;
import com.yy.only.utils.AppUtils;
import com.yy.only.utils.LockScreenManager;
import com.yy.only.utils.Logger;

import java.util.HashMap;

public class LockScreenService extends Service {
    /**
     * Written by both PhoneStateReceiver and CallStateListener and seeded from TelephonyManager in
     * onCreate; the default 0 equals CALL_STATE_IDLE.
     */
    int callState = 0;
    /**
     * True from a deskclock ALARM_ALERT until its DISMISS or DONE broadcast; while it is set,
     * tryUnlock shows nothing.
     */
    boolean alarming = false;
    /**
     * Set when the lock was dismissed because of an alarm or a call, so that the next idle or
     * alarm-end event shows it again.
     */
    private boolean shouldDelayShow = false;
    private PhoneStateReceiver phoneStateReceiver;
    private CallStateListener phoneStateListener;
    /**
     * Cleared by shutdown or the quit broadcast. While it is true, onDestroy starts FakeService,
     * and onCreate stores it as the killed-abnormally flag.
     */
    boolean shouldRestartOnDestroy = true;
    /**
     * Post-increment means ticks 0, 2, 4 and so on start DaemonService, which is every other
     * minute tick.
     */
    int tickCount = 0;
    /**
     * Boolean extra. If the first start of an instance lacks it, the service stops itself.
     */
    public static String KEY_SHOULD_START_FOREGROUND = "KEY_SHOULD_START_FOREGROUND";
    /**
     * Prevents the foreground notification from being built again on repeated start commands.
     */
    private boolean isForeground = false;
    public static String EXTRA_FINISH_ACTIVITY = "EXTRA_FINISH_ACTIVITY_WHEN_UNLOCK";
    public static String EXTRA_PLAY_ANIMATION = "EXTRA_PLAY_ANIMATION";

    private class LockScreenServiceBroadcastReceiver extends BroadcastReceiver {
        /**
         * Created lazily on the first daily report, then reused to post the follow-up event on the
         * main looper.
         */
        private Handler mainHandler;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Only non-tick actions are logged, because the tick arrives every minute.
                if (action.compareTo(Intent.ACTION_TIME_TICK) != 0) {
                    Log.v("com.yy.only.LockScreen", "LockScreenService.onReceive " + action);
                }
                // A theme change or notification-bar change releases the lock screen manager; a
                // theme change also refreshes the keyguard.
                if (action.equals("com.yy.only.ACTION_APPLY_THEME_CHANGED") || action.equals("com.yy.only.ACTION_SHOW_NOFITICATION_BAR_CHANGED")) {
                    LockScreenManager.getInstance().release();
                    if (action.equals("com.yy.only.ACTION_APPLY_THEME_CHANGED")) {
                        OnlyApplication.getInstance().updateKeyguard();
                    }
                } else if (action.equals(Intent.ACTION_SHUTDOWN)) {
                    // A clean shutdown clears the killed flag and disables the restart, so the
                    // next onCreate reports nothing.
                    PreferenceStore.putBoolean("PREFERENCE_KEY_KILLED_ABNORMALLY_LAST_TIME", false);
                    shouldRestartOnDestroy = false;
                    LockScreenManager.getInstance().dismissLockScreen("NORMAL_UNLOCK");
                } else if (action.equals("com.yy.only.ACTION_QUIT_LOCK_SERVICE_AND_ACTIVITY")) {
                    // Restart is disabled before stopSelf, so onDestroy does not start
                    // FakeService.
                    shouldRestartOnDestroy = false;
                    LockScreenManager.getInstance().dismissLockScreen("NORMAL_UNLOCK");
                    LockScreenService.this.stopSelf();
                } else if ("com.yy.only.ACTION_AUTO_DISABLE_SYSTEM_LOCK_STATUS_CHANGED".equals(action)
                        || "com.yy.only.ACTION_DISABLE_LOCK".equals(action)
                        || "com.yy.only.ACTION_APPLY_THEME_CHANGED".equals(action)) {
                    OnlyApplication.getInstance().updateKeyguard();
                } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                    if (tickCount++ % 2 == 0) {
                        Intent daemonService = new Intent(LockScreenService.this, DaemonService.class);
                        LockScreenService.this.startService(daemonService);
                    }
                    // The running time counts minutes since onCreate reset it to 0. The end time
                    // is refreshed every minute so onCreate can later tell how long the service
                    // has been gone.
                    PreferenceStore.putInt("PREFERENCE_KEY_SERVICE_RUNNING_TIME",
                            PreferenceStore.getInt("PREFERENCE_KEY_SERVICE_RUNNING_TIME") + 1);
                    PreferenceStore.putLong("PREFERENCE_KEY_SERVICE_END_TIME", System.currentTimeMillis());

                    // Defaulting to now makes the difference 0 when no apply time is stored, so
                    // nothing is reported.
                    long lastApplySucc = PreferenceStore.getLong("PREFERENCE_KEY_LAST_APPLY_SUCC_TIME", System.currentTimeMillis());
                    long now = System.currentTimeMillis();

                    // 86400000 ms is 24 hours; for example, an apply stored 25 hours ago passes
                    // this check.
                    if (now - lastApplySucc >= 86400000L) {

                        String eventString = PreferenceStore.getString("PREFERENCE_KEY_LAST_APPLY_SUCC_EVENT", "");
                        if (!TextUtils.isEmpty(eventString)) {
                            Gson gson = new Gson();
                            // The stored JSON Event is reported only if its name is present and
                            // its theme_id still equals the applied theme.
                            Event event = gson.fromJson(eventString, Event.class);
                            if (event != null && event.getParams() != null) {
                                String name = event.getName();
                                String themeId = event.getParams().get("theme_id");
                                if (name != null && ThemeManager.getAppliedThemeId().equals(themeId)) {
                                    Logger.info("theme still use, will report");
                                    // The reported name is the stored name with a prefix, so a
                                    // stored name x is reported as still_x.
                                    String reportEvent = "still_" + name;
                                    MobclickAgent.onEvent(OnlyApplication.getInstance(), reportEvent);

                                    if (mainHandler == null) {
                                        mainHandler = new Handler(Looper.getMainLooper());
                                    }
                                    // A second, fixed event follows one second later on the main
                                    // looper.
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MobclickAgent.onEvent(OnlyApplication.getInstance(), "still_theme_apply_succ");
                                        }
                                    }, 1000);
                                    // 上报完毕后置空
                                    PreferenceStore.putString("PREFERENCE_KEY_LAST_APPLY_SUCC_EVENT", "");
                                }
                            }

                        }
                    }
                } else {
                    // The remaining actions only matter while the lock feature is enabled; when
                    // the preference is unset it defaults to true.
                    boolean isOnlyEnabled = PreferenceStore.getBoolean(getString(R.string.enable_lock_fun), true);
                    Log.v("com.yy.only.LockScreen", "LockScreenService.onReceive enable lock = " + isOnlyEnabled);
                    if (isOnlyEnabled) {
                        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                            Log.v("LockScreen", "LockScreenService: SCREEN_OFF");
                            // Screen off shows the lock only with no call and no alarm. Otherwise
                            // the lock is dismissed and deferred, so tryDelayedUnlock shows it
                            // later.
                            if (!alarming && callState == TelephonyManager.CALL_STATE_IDLE) {
                                tryUnlock();
                            } else {
                                setShouldDelayShow();
                            }
                        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                            LockScreenManager.getInstance().wakeScreen();
                        } else if (action.equals("com.android.deskclock.ALARM_ALERT")) {
                            alarming = true;
                            setShouldDelayShow();
                        } else if (action.equals("com.android.deskclock.ALARM_DISMISS") || action.equals("com.android.deskclock.ALARM_DONE")) {
                            alarming = false;
                            // When an alarm ends, the lock is shown only if one was deferred and
                            // the phone is idle.
                            tryDelayedUnlock();
                        }
                        Log.v("com.yy.only.LockScreen", "LockScreenService.onReceive state:  alarming = " + alarming + ", callState = " + callState);
                    }
                }
            }
        }

    }

    private LockScreenServiceBroadcastReceiver screenReceiver;

    private boolean isFirstStart = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("LockScreenService created.");

        // Stays 0 if the package lookup fails. Comparing it with the stored version keeps an
        // upgrade from counting as an abnormal kill.
        int versionCode = 0;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo pi = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        long serviceStartTime = System.currentTimeMillis();
        int lastPid = PreferenceStore.getInt("PREFERENCE_KEY_LAST_LAUNCH_PID");
        int currentPid = android.os.Process.myPid();
        boolean killedAbnormally = false;
        // A previous kill is assumed only when a stored pid exists, it differs from this process,
        // the version is unchanged, and the killed flag was left true. onDestroy and shutdown
        // clear that flag.
        if (lastPid != 0 && lastPid != currentPid && versionCode == PreferenceStore.getInt("PREFERENCE_KEY_LAST_VERSION_CODE")) {
            if (PreferenceStore.getBoolean("PREFERENCE_KEY_KILLED_ABNORMALLY_LAST_TIME", false)) {
                Logger.info("LockerServiceKilledAbnormalLastTime, will Report");
                HashMap<String, String> map = new HashMap<String, String>();
                try {
                    map.put("device_model", android.os.Build.MODEL);
                    map.put("system_version", android.os.Build.VERSION.RELEASE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This is the number of minutes the previous instance ran, as counted by the tick
                // handler.
                int serviceRunningTime = PreferenceStore.getInt("PREFERENCE_KEY_SERVICE_RUNNING_TIME");
                EventReporter.reportEventValue("lock_service_killed_abnormally", serviceRunningTime, map);

                long lastEndTime = PreferenceStore.getLong("PREFERENCE_KEY_SERVICE_END_TIME", 0L);
                Log.v("com.yy.only.LockScreen", "LockScreenService killed last time abnormally, now: " + serviceStartTime + ", last: " + lastEndTime);
                // 300000 ms is 5 minutes. For example, a last end at t and a start at t plus 6
                // minutes give 360000, so the not-restarted events fire and the service state is
                // stored as false.
                if ((lastEndTime != 0) && (serviceStartTime - lastEndTime > 300000L)) {
                    EventReporter.reportEventWithParams("lock_service_killed_abnormally_not_restart", map);
                    EventReporter.reportEventValue("lock_service_life_time", serviceRunningTime, map);
                    Log.v("com.yy.only.LockScreen", "LockScreenService killed last time abnormally & didn't restart in 5min");
                    killedAbnormally = true;
                    if (NotificationTracker.isNotificationPermissionGranted()) {
                        EventReporter.reportEventWithParams("lock_service_exception_with_notification_permission_granted", map);
                    }
                    // The guide check runs asynchronously, and LockExceptionReporter sends the
                    // matching event when the result arrives.
                    SafetyStewardGuideController.checkAllSetAsync(new LockExceptionReporter(this));
                }
            }
        }


        // Resets the bookkeeping for this run. The killed flag is stored as
        // shouldRestartOnDestroy, which is true here, so a kill that skips onDestroy leaves it set
        // for the next start.
        PreferenceStore.putBoolean("KEY_OF_SERVICE_STATE", !killedAbnormally);
        PreferenceStore.putLong("PREFERENCE_KEY_SERVICE_START_TIME", serviceStartTime);
        PreferenceStore.putLong("PREFERENCE_KEY_SERVICE_END_TIME", serviceStartTime);
        PreferenceStore.putInt("PREFERENCE_KEY_LAST_LAUNCH_PID", currentPid);
        PreferenceStore.putInt("PREFERENCE_KEY_SERVICE_RUNNING_TIME", 0);
        PreferenceStore.putInt("PREFERENCE_KEY_LAST_VERSION_CODE", versionCode);
        PreferenceStore.putBoolean("PREFERENCE_KEY_KILLED_ABNORMALLY_LAST_TIME", shouldRestartOnDestroy);

        // Registration happens only while the field is null; onDestroy unregisters the receiver
        // and nulls the field.
        if (screenReceiver == null) {
            Logger.info("register receiver again");
            screenReceiver = new LockScreenServiceBroadcastReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_SHUTDOWN);
            filter.addAction("com.android.deskclock.ALARM_ALERT");
            filter.addAction("com.android.deskclock.ALARM_SNOOZE");
            filter.addAction("com.android.deskclock.ALARM_DISMISS");
            filter.addAction("com.android.deskclock.ALARM_DONE");
            filter.addAction("com.yy.only.ACTION_DISABLE_LOCK");
            filter.addAction("com.yy.only.ACTION_APPLY_THEME_CHANGED");
            filter.addAction("com.yy.only.ACTION_QUIT_LOCK_SERVICE_AND_ACTIVITY");
            filter.addAction("com.yy.only.ACTION_AUTO_DISABLE_SYSTEM_LOCK_STATUS_CHANGED");
            filter.addAction("com.yy.only.ACTION_SHOW_NOFITICATION_BAR_CHANGED");
            registerReceiver(screenReceiver, filter);
        }

        // PHONE_STATE broadcasts and the call-state listener both update callState, so either
        // source can trigger the deferred lock.
        if (phoneStateReceiver == null) {
            phoneStateReceiver = new PhoneStateReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PHONE_STATE");
            registerReceiver(phoneStateReceiver, filter);
        }

        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (phoneStateListener == null) {
                phoneStateListener = new CallStateListener();
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            // Seeding callState means a screen-off during a call that is already ongoing defers
            // the lock instead of showing it.
            callState = tm.getCallState();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopForegroundService() {
        stopForeground(true);
        isForeground = false;
        Log.v("com.yy.only.LockScreen", "LockScreenService stopForeground");
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent fakeService = new Intent(this, FakeService.class);
        // A null intent, as delivered on a sticky restart, counts as no foreground request.
        boolean shouldStartForeground = (intent != null) && intent.getBooleanExtra(KEY_SHOULD_START_FOREGROUND,
                false);
        // Only the first start of this instance checks the request; without the extra the service
        // stops itself instead of staying alive.
        if (isFirstStart) {
            isFirstStart = false;
            if (!shouldStartForeground) {
                Log.v("com.yy.only.LockScreen", "LockScreenService onStart:sticky restart");
                stopForegroundService();
                this.stopSelf();
            }
        }
        if (shouldStartForeground) {
            Log.v("com.yy.only.LockScreen", "LockScreenService onStart intent:" + intent.toString());
            // foreground
            if (!isForeground) {
                // The notification is posted only when AppUtils reports the foreground setting as
                // unset. isForeground becomes true either way, so this check is not repeated.
                if (AppUtils.isServiceForegroundUnset()) {
                    Intent notificationIntent = new Intent(this, SplashActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this,
                            0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                    // Built with the deprecated constructor and setLatestEventInfo, hence the
                    // suppressed warning. Tapping it brings SplashActivity to the front without
                    // creating a new instance.
                    Notification notification = new Notification(R.drawable.appicon_48, getString(R.string.app_name),
                            System.currentTimeMillis());
                    notification.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.foreground_tips), pendingIntent);
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    // Uses FakeService's notification id, and FakeService is stopped right after.
                    startForeground(FakeService.notificationId, notification);
                    Log.v("com.yy.only.LockScreen", "LockScreenService startForeground");
                }
                isForeground = true;
            }
            stopService(fakeService);
        }

        // ACTION_LOCK shows the lock at once, whether or not the foreground extra is present.
        if ((intent != null) && "com.yy.only.ACTION_LOCK".equals(intent.getAction())) {
            LockScreenManager.getInstance().showLockScreen();
        }
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after a kill, with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.v("com.yy.only.LockScreen", "LockScreenService.onDestroy");
        // Reaching onDestroy means an orderly stop, so the next onCreate must not report an
        // abnormal kill.
        PreferenceStore.putBoolean("PREFERENCE_KEY_KILLED_ABNORMALLY_LAST_TIME", false);
        if (screenReceiver != null) {
            this.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        if (phoneStateReceiver != null) {
            this.unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }

        try {
            if (phoneStateListener != null) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                phoneStateListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same condition under which onStartCommand posted the notification.
        if (AppUtils.isServiceForegroundUnset()) {
            stopForegroundService();
        }
        Logger.info("LockService onDestroy");
        // Unless shutdown or quit cleared the flag, FakeService is started as the restart path.
        if (shouldRestartOnDestroy) {
            final Intent fakeService = new Intent();
            fakeService.setClass(this, FakeService.class);
            startService(fakeService);
        }

        super.onDestroy();
    }

    private class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps the state string onto TelephonyManager constants; an unknown or missing string
            // leaves callState unchanged.
            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
                callState = TelephonyManager.CALL_STATE_RINGING;
            }

            if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                callState = TelephonyManager.CALL_STATE_IDLE;
            }

            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
                callState = TelephonyManager.CALL_STATE_OFFHOOK;
            }

            // Idle shows a deferred lock, while ringing or off-hook dismisses a showing lock and
            // defers it. These are the same rules as in CallStateListener.
            switch (callState) {
                case TelephonyManager.CALL_STATE_IDLE:
                    LockScreenService.this.tryDelayedUnlock();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (LockScreenManager.getInstance().isLocked()) {
                        LockScreenService.this.setShouldDelayShow();
                    }
                    break;
            }
        }
    }

    /**
     * Handles calls the same way as PhoneStateReceiver, but receives the numeric state directly
     * from TelephonyManager.listen.
     */
    private class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            callState = state;
            Log.v("com.yy.only.LockScreen", "LockScreenService..onCallStateChanged, " + callState);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    LockScreenService.this.tryDelayedUnlock();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (LockScreenManager.getInstance().isLocked()) {
                        LockScreenService.this.setShouldDelayShow();
                    }
                    break;
            }
        }
    }

    /**
     * Dismisses the lock with DELAY_UNLOCK and records the deferral, so the next tryDelayedUnlock
     * shows it again.
     */
    final void setShouldDelayShow() {
        Logger.info("setShouldDelayShow");
        shouldDelayShow = true;
        LockScreenManager.getInstance().dismissLockScreen("DELAY_UNLOCK");
    }

    /**
     * Does nothing unless a deferral is pending. The flag is cleared before tryUnlock, so the
     * deferral is used up even if tryUnlock shows nothing.
     */
    final void tryDelayedUnlock() {
        if (shouldDelayShow) {
            shouldDelayShow = false;
            tryUnlock();
        }
    }

    /**
     * The single gate for showing the lock: the phone must be idle and no alarm may be ringing.
     * For example, with alarming true and the phone idle, nothing is shown.
     */
    final void tryUnlock() {
        if (callState == TelephonyManager.CALL_STATE_IDLE && !alarming) {
            LockScreenManager.getInstance().showLockScreen();
        }
    }

}
