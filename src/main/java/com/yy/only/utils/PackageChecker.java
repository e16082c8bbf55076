/*
 * Reports whether the package manager knows a package by asking for its application info, and
 * treats NameNotFoundException as not installed.
 */
package com.yy.only.utils;

import android.content.pm.PackageManager;

import com.yy.only.common.OnlyApplication;

public final class PackageChecker {
    public static boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = OnlyApplication.getInstance().getPackageManager();
        try {
            return packageManager.getApplicationInfo(packageName, 8192) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
