/*
 * Opens a system screen where the user can review this app's permissions, using security-center
 * activities when DeviceUtils reports MIUI and Android settings screens otherwise. Both entry
 * points do nothing for a null activity and catch every exception from building or starting the
 * intent, so a target activity that cannot be resolved only prints a stack trace.
 */
package com.yy.only.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.yy.only.common.OnlyApplication;

public final class AppSettingsHelper {
    /**
     * On MIUI this opens the per-app permission editor for the calling activity's package and
     * returns. Elsewhere it opens the application details page, built from the application-wide
     * package name.
     */
    public static void openAppSettings(Activity activity) {
        if (activity != null) {
            boolean isMiui = DeviceUtils.isMiui();
            try {
                if (isMiui) {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", activity.getPackageName());
                    activity.startActivity(intent);
                    return;
                }
                Uri packageUri = Uri.parse("package:" + OnlyApplication.getInstance().getPackageName());
                Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);
                activity.startActivity(settingsIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MIUI devices get the security center's license manager screen. Other devices get an editor
     * intent that identifies the app by its uid, read from PackageManager, rather than by package
     * name; a NameNotFoundException from that lookup is caught like any other failure.
     */
    public static void openPermissionSettings(Activity activity) {
        if (activity != null) {
            if (DeviceUtils.isMiui()) {
                try {
                    Intent intent = new Intent("miui.intent.action.LICENSE_MANAGER");
                    intent.setPackage("com.miui.securitycenter");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    Intent editorIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    editorIntent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
                    editorIntent.putExtra("extra_package_uid", packageInfo.applicationInfo.uid);
                    activity.startActivity(editorIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
