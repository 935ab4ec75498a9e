/*
 * Reads and writes single values in the app's default shared preferences, one key per call.
 * Overloads without a Context use RenrenApplication.getInstance(), so that instance must exist
 * before they are called. Only putString and putInt have public Context overloads; the Context
 * readers are private. Every write opens a new editor and calls commit(), which writes
 * synchronously on the calling thread and returns only when the write is done.
 */
package com.meltavex.mobile.android.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.meltavex.mobile.android.base.RenrenApplication;

public class SharedPrefHelper {

    /**
     * Returns null when the key has never been stored.
     */
    public static String getString(String key) {
        return getString(key, null, RenrenApplication.getInstance());
    }

    private static int getInt(String key, Context context) {
        return getInt(key, 0, context);
    }

    public static void putInt(String key, int value) {
        putInt(key, value, RenrenApplication.getInstance());
    }

    public static void putString(String key, String value) {
        putString(key, value, RenrenApplication.getInstance());
    }

    public static void putString(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putLong(String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getInstance()).edit().putLong(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getInstance()).edit().putBoolean(key, value).commit();
    }

    /**
     * Returns defValue when the key is absent; a key stored as another type makes
     * SharedPreferences.getInt throw ClassCastException instead.
     */
    public static int getInt(String key, int defValue) {
        return getInt(key, defValue, RenrenApplication.getInstance());
    }

    public static String getString(String key, String defValue) {
        return getString(key, defValue, RenrenApplication.getInstance());
    }

    private static String getString(String key, Context context) {
        return getString(key, null, context);
    }

    private static String getString(String key, String defValue, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    private static int getInt(String key, int defValue, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getInstance()).getLong(key, defValue);
    }

    private static void remove(String key, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
    }

    /**
     * Removing a key that is not present commits no change and does not fail.
     */
    public static void remove(String key) {
        PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getInstance()).edit().remove(key).commit();
    }

    /**
     * Returns defValue when the key is absent, so callers decide what an unset flag means.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getInstance()).getBoolean(key, defValue);
    }

    /**
     * A missing key reads as 0 here, the same as the Context overload above.
     */
    private static int getInt(String key) {
        return getInt(key, 0);
    }
}
