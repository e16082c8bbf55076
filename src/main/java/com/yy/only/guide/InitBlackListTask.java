/*
 * Picks the one blacklist entry that drives the guide on this phone and stores it in
 * SafetyStewardGuideController.currentEntity; preloadBlackList runs it off the main thread.
 * Entries are walked in ascending order, and the first that qualifies wins. A DEVICE_MIUI entry
 * qualifies when DeviceUtils.isMiui() is true; otherwise an installed package with order above
 * zero qualifies. The winner gets its set flag, icon and scene filled, and installed winners also
 * get a version. If none qualifies, currentEntity keeps its old value.
 */
package com.yy.only.guide;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.DeviceUtils;
import com.yy.only.utils.Logger;

import java.util.Iterator;
import java.util.List;

final class InitBlackListTask implements Runnable {
    @Override
    public final void run() {
        List<BlackListEntity> list = SafetyStewardGuideController.loadBlackList();
        // With no list there is nothing to pick, and currentEntity stays null, so a later
        // preloadBlackList call starts this task again.
        if (list == null || list.size() == 0) {
            return;
        }

        for (BlackListEntity entity : list) {
            PackageManager pm = OnlyApplication.getInstance().getPackageManager();
            ApplicationInfo info;
            try {
                // This branch needs no installed package: it uses a bundled icon and ends the walk
                // even when no scene key matches.
                if (DeviceUtils.isMiui()
                        && SafetyStewardGuideController.Device.DEVICE_MIUI.toString().equals(entity.getDevice())) {
                    entity.setAppIcon(OnlyApplication.getInstance().getResources()
                            .getDrawable(R.drawable.icon_mi));
                    // The set flag is kept under "SafetyBlackList#" plus the package name, the
                    // same key loadValidBlackList reads.
                    entity.setAreadySet(PreferenceStore.getBoolean(
                            "SafetyBlackList#"
                                    + entity.getPackageName(), false));
                    // With several scenes, the key decides. It must equal "v6" when
                    // DeviceUtils.isMiuiV6() is true, and "!v6" otherwise.
                    if (entity.getScenes() != null && entity.getScenes().size() > 1) {
                        Iterator<Scene> it = entity.getScenes().iterator();
                        while (it.hasNext()) {
                            Scene scene = it.next();
                            if (DeviceUtils.isMiuiV6() && scene.getKeys().equals("v6")) {
                                entity.mCurrentScene = scene;
                                SafetyStewardGuideController.currentEntity = entity;
                                // Returning here and breaking below end the same way:
                                // currentEntity is set and the walk stops.
                                return;
                            } else if (!DeviceUtils.isMiuiV6() && scene.getKeys().equals("!v6")) {
                                entity.mCurrentScene = scene;
                                break;
                            }
                        }
                    }
                    SafetyStewardGuideController.currentEntity = entity;
                    return;
                }
                // An absent package throws NameNotFoundException, and the catch moves on to the
                // next entry. GET_UNINSTALLED_PACKAGES also finds apps that were removed but kept
                // their data.
                info = pm.getApplicationInfo(entity.getPackageName(),
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                PackageInfo packageInfo = pm.getPackageInfo(entity.getPackageName(), 0);
                // Only entries with order above zero qualify here; those at zero or below are the
                // ones loadValidBlackList lists instead.
                if (info != null && entity.getOrder() > 0) {
                    entity.setAreadySet(PreferenceStore.getBoolean(
                            "SafetyBlackList#"
                                    + entity.getPackageName(), false));
                    entity.setAppIcon(info.loadIcon(pm));
                    Version pkgVersion = new Version();
                    // The version is stored as versionName, a comma, then versionCode, e.g.
                    // "5.1,51".
                    pkgVersion.setVersion(packageInfo.versionName + "," + packageInfo.versionCode);
                    entity.setVersion(pkgVersion);
                    // A lone scene is taken as is. With several, only DEVICE_VIVO entries choose
                    // one: if the installed app's label contains the vivo_newver_special_text
                    // string, a scene whose key contains "new" is taken, otherwise one containing
                    // "old". Other entries keep mCurrentScene null.
                    if (entity.getScenes() != null && entity.getScenes().size() == 1) {
                        entity.mCurrentScene = entity.getScenes().get(0);
                    } else if (SafetyStewardGuideController.Device.DEVICE_VIVO.toString().equals(entity.getDevice())) {
                        boolean isnew = String.valueOf(info.loadLabel(pm)).contains(
                                OnlyApplication.getInstance().getString(R.string.vivo_newver_special_text));
                        Iterator<Scene> it = entity.getScenes().iterator();
                        while (it.hasNext()) {
                            Scene scene = it.next();
                            if (isnew && scene.getKeys().contains("new")) {
                                entity.mCurrentScene = scene;
                                SafetyStewardGuideController.currentEntity = entity;
                                return;
                            } else if (!isnew && scene.getKeys().contains("old")) {
                                entity.mCurrentScene = scene;
                                break;
                            }
                        }
                    }
                    SafetyStewardGuideController.currentEntity = entity;
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.debug("PackageManager.NameNotFoundException:" + e.getMessage());
            }
        }
    }
}
