/*
 * Static entry point for the safety guide. It reads the blacklist from a bundled JSON asset,
 * filters entries against installed packages, and turns each Step into a settings screen plus a
 * hint overlay. Background work runs on new threads and reports back through the application's
 * main handler (AllSetCheckTask, LoadBlackListTask) or by writing currentEntity (InitBlackListTask
 * via preloadBlackList). isAllStepsDone and maybeAutoStart read currentEntity, and maybeAutoStart
 * does nothing until preloadBlackList has set it. Step and notification progress is kept in
 * PreferenceStore as booleans.
 */
package com.yy.only.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.google.gson.Gson;
import com.yy.only.activity.GraduallySetupActivity;
import com.yy.only.activity.LockScreenGuardSetActivity;
import com.yy.only.activity.MaskActivity;
import com.yy.only.activity.compatibility.MiuiAutoLaunchHintActivity;
import com.yy.only.activity.compatibility.MiuiFloatingWindowHintActivity;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.notification.NotificationTracker;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppSettingsHelper;
import com.yy.only.utils.DeviceUtils;
import com.yy.only.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SafetyStewardGuideController {

    /**
     * Entry the user picked; every loadValidBlackList call resets it to null.
     */
    private static BlackListEntity selectedEntity;
    /**
     * Day-level format; AllSetCheckTask compares today's string with the stored one so its event
     * fires once per day.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Entry chosen for this phone, written by InitBlackListTask on its worker thread and read by
     * the step checks below.
     */
    static BlackListEntity currentEntity;

    public static void showNotificationGuide(Activity activity) {
        String title = activity.getString(R.string.open_notifycation_permission);
        String desc;
        // An SDK below 18 gets the other guide text.
        if (Build.VERSION.SDK_INT < 18) {
            desc = activity.getString(R.string.notifycation_permission_4p3_smaller_guide);
        } else {
            desc = activity.getString(R.string.notifycation_permission_4p3_greater_guide);
        }
        // The flag is set as soon as the guide is shown, not when permission is granted.
        // isAllStepsDone requires it, so showing this guide once satisfies the notification part.
        PreferenceStore.putBoolean("KEY_OF_NOTIFICATION_SET_STATUS", true);
        NotificationTracker.openNotificationSettings(activity);
        showMaskHintFromActivity(activity, title, desc);
    }

    public static void checkAllSetAsync(StateCallback listener) {
        // Each call starts a new thread, and the listener is called back on the main thread
        // through AllSetCallbackTask.
        Thread allSetCheckThread = new Thread(new AllSetCheckTask(listener));
        allSetCheckThread.start();
    }

    public static void loadBlackListAsync(BlackListCallback listener) {
        Thread loadBlackListThread = new Thread(new LoadBlackListTask(listener));
        loadBlackListThread.start();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not from an activity.
     */
    public static void startGradualSetup(int sceneType) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_OF_SCENE_TYPE", sceneType);
        intent.setClass(OnlyApplication.getInstance(), GraduallySetupActivity.class);
        OnlyApplication.getInstance().startActivity(intent);
    }

    public static void startLockScreenGuard() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(OnlyApplication.getInstance(), LockScreenGuardSetActivity.class);
        OnlyApplication.getInstance().startActivity(intent);
    }

    /**
     * Constant names are matched through toString() against the device string in the JSON, so
     * renaming a constant stops it matching entries that use the old name.
     */
    public enum Device {
        DEVICE_MIUI, DEVICE_OPP, DEVICE_VIVO,
    }

    /**
     * Shared across calls so that openAppWithHint can cancel earlier pending hints;
     * clearGuideHandler drops it.
     */
    static GuideHandler guideHandler = null;

    private static void openAppWithHint(Context context, String title, String summary, String packageName) {
        // Packages without a launch activity give null; the hint is still scheduled even then.
        Intent openAppIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (openAppIntent != null) {
            context.startActivity(openAppIntent);
        }

        // Reusing the handler cancels a pending 258 or 259 hint, so repeated calls don't stack them.
        if (guideHandler != null) {
            guideHandler.removeMessages(258);
            guideHandler.removeMessages(259);
        } else {
            guideHandler = new GuideHandler(context);
        }
        // Because the handler is reused, it is pointed at the latest caller's context.
        guideHandler.setContext(context);

        // Below SDK 21 the hint is message 258 delayed by 1300 ms; otherwise it is 259 delayed by
        // 1500 ms.
        if (Build.VERSION.SDK_INT < 21) {
            Message message = buildHintMessage(258, title, summary,
                    packageName);
            guideHandler.sendMessageDelayed(message, 1300L);
        } else {
            Message message = buildHintMessage(259, title, summary,
                    packageName);
            guideHandler.sendMessageDelayed(message, 1500L);
        }
    }

    /**
     * The message bundle holds the title, the summary under "content", and the package name.
     */
    static Message buildHintMessage(int what, String title, String summary,
                                            String packageName) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", summary);
        bundle.putString("packageName", packageName);
        message.what = what;
        message.setData(bundle);
        return message;
    }

    /**
     * Cancels any pending hint and drops the handler along with its stored context; the next
     * openAppWithHint creates a fresh one.
     */
    public static void clearGuideHandler() {
        if (guideHandler != null) {
            guideHandler.removeMessages(258);
            guideHandler.removeMessages(259);
        }
        guideHandler = null;
    }

    public static void showMaskHint(Context context, String title, String summary) {
        Intent intent = new Intent();
        // The mask type is sent as an Action ordinal, so reordering the Action constants changes
        // what MaskActivity receives.
        intent.putExtra("KEY_OF_MASK_TYPE", Action.ACTION_SETUP_COMMON_TYPE.ordinal());
        intent.putExtra("KEY_OF_TITLE", title);
        intent.putExtra("KEY_OF_CONTENT", summary);
        // NEW_TASK lets a non-activity context start the overlay, NO_HISTORY keeps it off the back
        // stack, and MULTIPLE_TASK with NEW_TASK opens a fresh task each time.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.setClass(context, MaskActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same extras as showMaskHint but without flags, so the overlay opens in the caller's task.
     */
    public static void showMaskHintFromActivity(Activity activity, String title, String summary) {
        Intent intent = new Intent();
        intent.putExtra("KEY_OF_MASK_TYPE", Action.ACTION_SETUP_COMMON_TYPE.ordinal());
        intent.putExtra("KEY_OF_TITLE", title);
        intent.putExtra("KEY_OF_CONTENT", summary);
        intent.setClass(activity, MaskActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Parses the asset on every call, so each call returns new entity objects, and run-time fields
     * such as icons and scenes are not carried over. Returns the list sorted ascending by order,
     * or null when the asset is missing or unparsable or has no "blacklist" array.
     */
    static List<BlackListEntity> loadBlackList() {
        Gson gson = new Gson();
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(OnlyApplication.getInstance().getResources().getAssets()
                    .open("blacklist/blacklist_new.json"));
            br = new BufferedReader(isr);
            BlackListConfig jsonObj = gson.fromJson(br, new BlackListConfigToken().getType());
            if (jsonObj == null) {
                return null;
            }

            if (jsonObj.blackList != null) {
                // Lower order comes first, which decides the entry InitBlackListTask reaches
                // first.
                Collections.sort(jsonObj.blackList);
            }
            return jsonObj.blackList;
        } catch (Exception e) {
            // Any failure, whether I/O or JSON, is printed and ends in the null return below.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    // Closing the BufferedReader also closes the reader it wraps; the second close
                    // covers the case where the BufferedReader was never created.
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Returns the installed entries with order zero or below, in sorted order, and never returns
     * null. Each is filled with its set flag, icon, real label and version, plus a scene when
     * there is exactly one. It also clears selectedEntity. For example, entries with orders -1
     * (installed), 0 (not installed) and 2 give a one-item list holding the -1 entry.
     */
    static List<BlackListEntity> loadValidBlackList() {
        selectedEntity = null;
        List<BlackListEntity> adapterList = new ArrayList<BlackListEntity>();
        List<BlackListEntity> blackList = loadBlackList();
        if (blackList == null || blackList.size() == 0) {
            return adapterList;
        }

        for (BlackListEntity blackListEntity : blackList) {
            if (blackListEntity.getOrder() <= 0) {
                PackageManager pm = OnlyApplication.getInstance().getPackageManager();
                ApplicationInfo info;
                try {
                    // An absent package throws NameNotFoundException and is skipped by the catch
                    // below.
                    info = pm.getApplicationInfo(blackListEntity.getPackageName(),
                            PackageManager.GET_UNINSTALLED_PACKAGES);
                    PackageInfo packageInfo = pm.getPackageInfo(blackListEntity.getPackageName(), 0);
                    if (info != null) {
                        blackListEntity.setAreadySet(PreferenceStore.getBoolean(
                                "SafetyBlackList#" + blackListEntity.getPackageName(),
                                false));
                        blackListEntity.setAppIcon(info.loadIcon(pm));
                        // mRealAppName holds the installed app's label, kept apart from the
                        // appName read from the JSON.
                        blackListEntity.mRealAppName = String.valueOf(info.loadLabel(pm));

                        Version pkgVersion = new Version();
                        pkgVersion.setVersion(packageInfo.versionName + "," + packageInfo.versionCode);
                        blackListEntity.setVersion(pkgVersion);

                        if (blackListEntity.getScenes() != null && blackListEntity.getScenes().size() == 1) {
                            blackListEntity.mCurrentScene = blackListEntity.getScenes().get(0);
                        }

                        adapterList.add(blackListEntity);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.debug("PackageManager.NameNotFoundException:" + e.getMessage());
                }
            }
        }
        return adapterList;
    }

    /**
     * Does nothing once currentEntity is set. Otherwise it starts InitBlackListTask on a new
     * thread, so currentEntity is filled later, not by the time this returns.
     */
    public static void preloadBlackList() {
        if (currentEntity != null) {
            return;
        }
        Thread initThread = new Thread(new InitBlackListTask());
        initThread.start();
    }

    public static void setSelectedEntity(BlackListEntity entity) {
        selectedEntity = entity;
    }

    public static BlackListEntity getSelectedEntity() {
        return selectedEntity;
    }

    public static BlackListEntity getCurrentEntity() {
        return currentEntity;
    }

    /**
     * Picks the screen for one step from the step's action and the entity's device. The
     * notification action comes first for any entity. Otherwise, DEVICE_MIUI entries on MIUI split
     * on isMiuiV6, DEVICE_OPP entries have their own handling, and every other entity opens its
     * own app with a delayed hint. entity is read only after the first branch.
     */
    public static void guideStep(Activity activity, Step step, BlackListEntity entity) {
        Intent intent = new Intent();
        if (step.getAction() == Action.ACTION_SETUP_NOTIFYCATION.ordinal()) {
            showNotificationGuide(activity);
        } else if (entity.isMiuiSystem() && DeviceUtils.isMiui() && !DeviceUtils.isMiuiV6()) {
            // When isMiuiV6() is false, float-window and auto-launch steps open settings plus a
            // dedicated hint activity with a fade; other actions do nothing.
            if (step.getAction() == Action.ACTION_SETUP_FLOAT_WINDOW.ordinal()) {
                AppSettingsHelper.openAppSettings(activity);
                intent.setClass(activity, MiuiFloatingWindowHintActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else if (step.getAction() == Action.ACTION_SETUP_AUTO_LAUNCH.ordinal()) {
                AppSettingsHelper.openPermissionSettings(activity);
                intent.setClass(activity, MiuiAutoLaunchHintActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (entity.isMiuiSystem() && DeviceUtils.isMiui()) {
            // When isMiuiV6() is true, settings open only for these two actions, but the
            // MaskActivity with the step's title and detail opens for every action.
            if (step.getAction() == Action.ACTION_SETUP_FLOAT_WINDOW.ordinal()) {
                AppSettingsHelper.openAppSettings(activity);
            } else if (step.getAction() == Action.ACTION_SETUP_AUTO_LAUNCH.ordinal()) {
                AppSettingsHelper.openPermissionSettings(activity);
            }
            intent.putExtra("KEY_OF_MASK_TYPE", Action.ACTION_SETUP_COMMON_TYPE.ordinal());
            intent.putExtra("KEY_OF_TITLE", step.getTitle());
            intent.putExtra("KEY_OF_CONTENT", step.getSteps());
            intent.setClass(activity, MaskActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (Device.DEVICE_OPP.toString().equals(entity.getDevice())) {
            // Auto launch tries the startup-manager intent, ignores any failure such as a missing
            // activity, and shows the hint regardless. Speed-up protect opens the step's own
            // packageName, not the entity's. Other actions do nothing.
            if (step.getAction() == Action.ACTION_SETUP_AUTO_LAUNCH.ordinal()) {
                try {
                    // This intent opens the Startup Manager app.
                    Intent startupIntent = new Intent("android.intent.action.startup_manager");
                    startupIntent.setPackage("com.oppo.safe");
                    activity.startActivity(startupIntent);
                } catch (Exception e) {
                    // Do nothing
                }
                showMaskHintFromActivity(activity, step.getTitle(), step.getSteps());
            } else if (step.getAction() == Action.ACTION_SETUP_SPEED_UP_PROTECT.ordinal()) {
                openAppWithHint(activity, step.getTitle(), step.getSteps(), step.getPackageName());
            }
        } else {
            openAppWithHint(activity, step.getTitle(), step.getSteps(), entity.getPackageName());
        }
    }

    /**
     * Each non-notification step at index i is done when the boolean stored under the package name
     * plus i+1 is true. Numbering runs over the whole list, notification steps included. For
     * example, package "p" with float, notification and auto-launch steps checks "p1" and "p3".
     * KEY_OF_NOTIFICATION_SET_STATUS must also be true; with no current entity or scene, that flag
     * alone decides.
     */
    public static boolean isAllStepsDone() {
        boolean allSet = true;
        BlackListEntity entity = currentEntity;
        if (entity != null && entity.mCurrentScene != null) {
            List<Step> steps = entity.mCurrentScene.getSteps();
            for (int i = 0; i < steps.size(); i++) {
                if (steps.get(i).getAction() != Action.ACTION_SETUP_NOTIFYCATION.ordinal()) {
                    if (allSet && PreferenceStore.getBoolean(entity.getPackageName() + (i + 1), false)) {
                        allSet = true;
                    } else {
                        allSet = false;
                    }

                    // The first undone step ends the loop, since allSet can no longer become true.
                    if (!allSet) {
                        break;
                    }
                }
            }
        }
        return allSet && PreferenceStore.getBoolean("KEY_OF_NOTIFICATION_SET_STATUS", false);
    }

    /**
     * Returns true when gradual setup was launched. newUser is true while KEY_OF_OLD_LOCK_VERSION
     * holds no value. Setup runs on the first apply, or while steps remain undone.
     */
    public static boolean maybeAutoStart(boolean isStartActivity) {
        boolean processed = false;
        // Without a current entity, nothing is launched and false is returned.
        if (currentEntity != null) {
            boolean first = PreferenceStore.getBoolean("KEY_OF_FIRST_APPLY_THEME", true);
            boolean didAllSet = isAllStepsDone();
            boolean newUser = PreferenceStore.getString("KEY_OF_OLD_LOCK_VERSION", null) == null;
            Logger.debug("first->" + first + ",didAllSet->" + didAllSet + ",newUser->" + newUser);
            // Example: a new user whose first apply is already used up but with two steps undone
            // has first false and didAllSet false, so setup still launches; once every step is
            // done it stops.
            if (newUser && (first || !didAllSet)) {
                processed = true;
                // Both paths open GraduallySetupActivity with scene type 100; only this one adds
                // KEY_OF_NEED_NOTIFY 257.
                if (isStartActivity) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("KEY_OF_SCENE_TYPE", 100);
                    intent.putExtra("KEY_OF_NEED_NOTIFY", 257);
                    intent.setClass(OnlyApplication.getInstance(), GraduallySetupActivity.class);
                    OnlyApplication.getInstance().startActivity(intent);
                } else {
                    startGradualSetup(100);
                }
                // Cleared after launching, so later calls launch only while steps remain undone.
                PreferenceStore.putBoolean("KEY_OF_FIRST_APPLY_THEME", false);
            }
        }
        return processed;
    }
}
