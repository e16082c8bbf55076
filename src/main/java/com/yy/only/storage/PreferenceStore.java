package com.yy.only.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.yy.only.common.OnlyApplication;

/**
 * Every accessor goes through the application's default SharedPreferences, so keys share one
 * namespace across the app.
 */
public final class PreferenceStore {

    public static boolean putString(String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication
                .getInstance());
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        // commit writes synchronously on the calling thread and returns whether the value reached
        // persistent storage.
        return edit.commit();
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication
                .getInstance());
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication
                .getInstance());
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication
                .getInstance());
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    public static String getString2(String key, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication.getInstance());
        return prefs.getString(key, defaultValue);
    }

    public static int getInt2(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication.getInstance());
        // A missing key reads as 0, the same as a stored 0.
        return prefs.getInt(key, 0);
    }

    public static long getLong2(String key, long defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication.getInstance());
        return prefs.getLong(key, defaultValue);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication.getInstance());
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Callers use these names beside the ones above; each is the same read or write.
     */
    public static String getString(String key, String defaultValue) {
        return getString2(key, defaultValue);
    }

    public static int getInt(String key) {
        return getInt2(key);
    }

    public static long getLong(String key, long defaultValue) {
        return getLong2(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean2(key, defaultValue);
    }

    public static boolean putBoolean2(String key, boolean value) {
        return putBoolean(key, value);
    }

    /**
     * Writes only when the key holds no value of any type. False means either the key already
     * existed or the commit failed.
     */
    public static boolean putBooleanIfAbsent(String key, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication.getInstance());
        if (!prefs.contains(key)) {
            return putBoolean(key, defaultValue);
        } else {
            return false;
        }
    }
}
