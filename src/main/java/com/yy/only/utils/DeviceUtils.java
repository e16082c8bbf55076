package com.yy.only.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * ROM checks for the setup guides. The guide knows MIUI, OPPO and VIVO (see
 * SafetyStewardGuideController.Device).
 */
public final class DeviceUtils {

    /**
     * MIUI sets ro.miui.ui.version.name, e.g. "V6".
     */
    public static boolean isMiui() {
        return getMiuiVersion().length() > 0;
    }

    /**
     * MIUI V6 or later.
     */
    public static boolean isMiuiV6() {
        String version = getMiuiVersion();
        try {
            return version.startsWith("V") && Integer.parseInt(version.substring(1)) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isSupportedRom() {
        return isMiui() || "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean shouldSkipGuide() {
        return !isSupportedRom();
    }

    /**
     * Returns "" when the property is absent or cannot be read.
     */
    private static String getMiuiVersion() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, "ro.miui.ui.version.name", "");
        } catch (Exception e) {
            return "";
        }
    }
}
