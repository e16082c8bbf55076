/*
 * Keeps one lazily created instance that loads a persisted app list from preferences. It also
 * offers static helpers: one launches an app and reports an "app_open" event, and one deletes
 * downloaded APK files whose packages are already installed. The static helpers need no instance.
 */
package com.yy.only.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.duowan.mobile.netroid.toolbox.e;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.only.ad.model.AppModel;
import com.yy.only.common.OnlyApplication;
import com.yy.only.game.GameAppManager;
import com.yy.only.report.EventReporter;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.PackageChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Application list manager, the app list is read from the PreferenceStore when the instance
 * is created.
 */
public final class AppListManager {

    /**
     * Holds the JSON list from PREFS_KEY_APP_LIST; because the element type is Object, Gson turns
     * each JSON object into a generic map rather than an AppModel.
     */
    private final ArrayList<Object> appList = new ArrayList<Object>();

    private Runnable pendingTask = null;

    private ArrayList<Object> hiddenApps = new ArrayList<Object>();

    private ArrayList<Object> lockedApps = new ArrayList<Object>();

    private HashMap<String, e> downloadTasks = new HashMap<String, e>();

    private HashMap<String, Integer> useCounts = new HashMap<String, Integer>();

    private HashMap<String, Integer> openCounts = new HashMap<String, Integer>();

    private NotificationManager notificationManager;

    static AppListManager instance = null;

    private AppListManager() {
        notificationManager = (NotificationManager) OnlyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Gson gson = new Gson();
            String jsonString = PreferenceStore.getString("PREFS_KEY_APP_LIST", "");
            // An empty or missing stored string leaves the list empty.
            if (!TextUtils.isEmpty(jsonString)) {
                ArrayList<Object> appModels = gson.fromJson(jsonString, new TypeToken<ArrayList<Object>>() {
                }.getType());
                appList.clear();
                appList.addAll(appModels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AppListManager getInstance() {
        if (instance == null) {
            instance = new AppListManager();
        }
        return instance;
    }

    /**
     * A null app or context returns before any event is reported.
     */
    public static void launchApp(Context context, AppModel selectedApp) {
        if (null == selectedApp) {
            return;
        }
        if (null == context) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // Concatenating with "" turns a null package name into the text "null" instead of storing
        // null.
        map.put("app_package_id", selectedApp.getPackageName() + "");
        EventReporter.reportEventWithParams("app_open", map);
        try {
            // The game package is launched through GameAppManager instead of the package manager's
            // launch intent.
            if (GameAppManager.getInstance().getPackageName().equals(selectedApp.getPackageName())) {
                GameAppManager.launchGame(context);
            } else {
                // If the package has no launch intent, the exception that follows is caught and
                // printed, so nothing is started.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(selectedApp.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cleanUpCache() {
        File file = new File(AppStorage.getApkDir());
        if (file.exists() && file.isDirectory()) {
            for (File f : file.listFiles()) {
                if (f.isFile()) {
                    String filename = f.getName();
                    // The package name is the file name up to its last dot: "com.foo.apk" gives
                    // index 7 and "com.foo". The end > 0 check skips names with no dot (-1) or a
                    // leading dot (0).
                    int end = filename.lastIndexOf(".");
                    if (end > 0) {
                        String packageName = filename.substring(0, end);
                        // Only files for installed packages are removed; APKs for packages not yet
                        // installed stay in the cache.
                        if (PackageChecker.isPackageInstalled(packageName)) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }
}
