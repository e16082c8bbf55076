/*
 * Static helpers that read and write single values in the app's default SharedPreferences, fetched
 * again on every call from the OnlyApplication instance. Each put method opens an editor, writes
 * one key and calls commit, so the write happens on the calling thread and the result says whether
 * it reached storage. The get methods return the stored value or the given default when the key is
 * absent. putBooleanIfAbsent writes only when the key is missing.
 */
package com.yy.only.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.yy.only.common.OnlyApplication;

public final class PreferenceStore {

    public static boolean putString(String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication
                .getInstance());
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        // commit, unlike apply, blocks until the write finishes and reports its outcome as the
        // return value.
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

    public static String getString(String key, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication.getInstance());
        return prefs.getString(key, defaultValue);
    }

    public static int getInt(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication.getInstance());
        // A missing key yields 0, so a caller cannot tell an absent key from a stored 0.
        return prefs.getInt(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication.getInstance());
        return prefs.getLong(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlyApplication.getInstance());
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Returns false both when the key already exists and when the write fails, so false alone does
     * not show which happened.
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
