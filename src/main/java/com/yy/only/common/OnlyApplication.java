/*
 * Sets up process-wide state: a static singleton handle, a main-thread Handler, analytics and
 * statistics SDKs, preference resets and the system keyguard state. onCreate does the heavy setup
 * only in the process whose name equals the package name, so any other process of the app gets
 * just the Handler. shouldDisableSystemLock reads preferences and the applied theme, and
 * updateKeyguard acts on that answer through one cached KeyguardLock. The SMS and missed-call
 * monitors are registered at the end of onCreate and unregistered in onTerminate.
 */
package com.yy.only.common;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.g;
import com.yy.hiidostatis.api.n;
import com.yy.only.beauty2.R;
import com.yy.only.manager.ThemeManager;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.notification.MissedCallMonitor;
import com.yy.only.notification.SmsMonitor;
import com.yy.only.service.FakeService;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.AppUtils;
import com.yy.only.utils.Logger;
import com.yy.only.utils.RequestManager;
import com.yy.only.utils.ThemeCache;
import com.yy.only.utils.TypefaceManager;

public class OnlyApplication extends Application
{
    /**
     * Set by the first constructed instance only; getInstance returns null if called before the
     * Application object is created.
     */
    private static OnlyApplication instance;

    public OnlyApplication()
    {
        // Runs in the constructor, before onCreate, so the timer starts before any of the setup in
        // onCreate.
        Logger.startTimer("LaunchTime");

        if (instance == null)
        {
            instance = this;
        }

        adManager = new ThemeCache();
        Logger.loadDebugConfig();
    }

    public static OnlyApplication getInstance()
    {
        return instance;
    }

    private ThemeCache adManager = null;
    private Handler mainHandler;
    /**
     * Returns null until onCreate has run; after that, posted work runs on the main looper.
     */
    public final Handler getMainHandler()
    {
        return mainHandler;
    }

    private Thread mainThread;

    /**
     * Matches this process's pid against the running app processes. It returns an empty string
     * when no entry matches, which onCreate then treats as a non-main process.
     */
    private String getCurrentProcessName()
    {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses())
        {
            if (process.pid == pid)
            {
                return process.processName;
            }
        }
        return "";
    }

    public final ThemeCache getAdManager()
    {
        return adManager;
    }

    /**
     * Reads the UMENG_CHANNEL meta-data from the manifest. Missing meta-data, a missing value or
     * any lookup exception yields "dev".
     */
    public final String getUmengChannel()
    {
        try
        {
            final PackageManager p = getPackageManager();
            final ApplicationInfo info = p.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null)
            {
                Object obj = info.metaData.get("UMENG_CHANNEL");
                if (obj != null)
                {
                    return obj.toString();
                }
            }
        }
        catch (Exception e)
        {
            // fall back to the default channel
        }
        return "dev";
    }

    /**
     * Created lazily and kept, so reenableKeyguard acts on the same lock that disabled the
     * keyguard.
     */
    KeyguardManager.KeyguardLock keyguardLock;

    /**
     * True only when all three hold: the auto-disable preference (default true), the preference
     * keyed by the enable_lock_fun string (default true), and an applied theme other than
     * NO_THEME_ID. For example, with both preferences unset and a theme applied the result is
     * true; with no theme applied it is false whatever the preferences say.
     */
    public final boolean shouldDisableSystemLock()
    {
        String key = "";
        
        try
        {
            key = getString(R.string.enable_lock_fun);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        return PreferenceStore.getBoolean("PREFERENCE_AUTO_DISABLE_SYSTEM_LOCK", true)
                && PreferenceStore.getBoolean(key, true)
                && !ThemeManager.getAppliedThemeId().equals("NO_THEME_ID");
    }

    public final void updateKeyguard()
    {
        if (shouldDisableSystemLock())
        {
            Log.v("com.yy.only.LockScreen", "OnlyApplication.setKeyguard, keyguard disable");
            try
            {
                if (keyguardLock == null)
                {
                    keyguardLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("Only");
                }
                // Exceptions from the keyguard service are only logged, so this call can fail
                // silently and leave the system lock in place.
                keyguardLock.disableKeyguard();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Log.v("com.yy.only.LockScreen", "OnlyApplication.setKeyguard, keyguard enable");
            // If no lock was ever created there is nothing to re-enable, so this branch then does
            // nothing.
            if (keyguardLock != null)
            {
                try
                {
                    keyguardLock.reenableKeyguard();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
        SmsMonitor.getInstance().unregister();
        MissedCallMonitor.getInstance().unregister();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        mainThread = Thread.currentThread();
        // Set before the process check, so every process of the app has a main-thread Handler.
        mainHandler = new Handler(Looper.getMainLooper());
        String process = getCurrentProcessName();
        Log.v("com.yy.only.LockScreen", "OnlyApplication.onCreate, process launch: " + process);

        // Everything below runs only in the main process; the name is looked up again here instead
        // of reusing the process variable.
        if (getCurrentProcessName().equals(getPackageName()))
        {
            AppStorage.initDirectories();
            RequestManager.init(this);
            
            SafetyStewardGuideController.preloadBlackList();

            MobclickAgent.setDebugMode(false);
            MobclickAgent.setCatchUncaughtExceptions(true);
            MobclickAgent.updateOnlineConfig(this);
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.onEvent(this, "app_launch");

            final String UMENG_CHANNEL = getUmengChannel();

            g cfg = new g();
            cfg.a = 0;
            HiidoSDK.a().a(cfg);
            n info = new n();
            info.b(getPackageName());
            info.a("017160f43d97c36940c39d2f218161f4");
            info.c(UMENG_CHANNEL);
            // The TimestampProvider gives the SDK the value of ColorPalettes.timestamp whenever
            // the SDK asks for it.
            HiidoSDK.a().a(this, info, new TimestampProvider(this));

            // The Tencent statistics start-up is wrapped so a failure there does not abort the
            // rest of onCreate.
            try
            {
                StatConfig.setAutoExceptionCaught(false);
                StatConfig.setDebugEnable(false);
                StatService.startStatService(this, "Aqc1102903129", "1.6.2");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            TypefaceManager.getInstance(this);
            // These two flags are cleared on every launch of the main process.
            PreferenceStore.putBoolean("PREFERENCE_DID_REPORT_LAUNCH", false);
            PreferenceStore.putBoolean("PREFERENCE_DID_SET_SERVICE_FOREGROUND", false);

            final String key = "PREFERENCE_KEY_VERSION";
            String savedVersion = PreferenceStore.getString(key, "");
            String version = AppUtils.getAppVersionName();
            // Any difference from the stored version name, including a first launch where the
            // stored default is empty, saves the new name and resets the counters and
            // recommendation lists. Stored 1.0 with current 1.1 triggers the reset; equal names
            // skip it.
            if (version.compareTo(savedVersion) != 0)
            {
                PreferenceStore.putString(key, version);
                PreferenceStore.putLong("PREFERENCE_KEY_DIY_SUCCESS_TIMES", 0L);
                PreferenceStore.putLong("PREFERENCE_KEY_SHOW_ACTION_DIALOG_TIMES", 0L);
                PreferenceStore.putLong("PREFERENCE_KEY_LAST_SHOW_ACTION_DIALOG_DATE", 0L);
                PreferenceStore.putString("KEY_RECOMMEND_LIST-1", "");
                PreferenceStore.putString("KEY_RECOMMEND_LIST8", "");
                PreferenceStore.putString("KEY_RECOMMEND_LIST16", "");
                PreferenceStore.putString("KEY_RECOMMEND_LIST32", "");
                PreferenceStore.putString("KEY_RECOMMEND_LIST64", "");
                PreferenceStore.putString("KEY_RECOMMEND_LIST128", "");
                PreferenceStore.putString("KEY_RECOMMEND_LIST1024", "");
                PreferenceStore.putString("KEY_RECOMMEND_LIST2048", "");
                PreferenceStore.putBoolean("PREFS_KEY_DID_CLICK_SETTING_FOR_COMPATIBILITY_HINT", false);
            }

            // The image cache directory is removed on every main-process launch.
            AppStorage.deleteRecursively(AppStorage.getImageCacheDirectory());
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null)
            {
                manager.cancel(FakeService.notificationId);
            }

            updateKeyguard();

            if (!AppUtils.isNewUser())
            {
                AppUtils.ensureDataDir();
            }

            SmsMonitor.getInstance().register();
            MissedCallMonitor.getInstance().register();
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }
}
