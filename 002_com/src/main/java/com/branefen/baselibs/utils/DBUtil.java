/*
 * Each call opens the named preferences file through the given context and reads or writes one
 * typed key. Writes use apply, so they return before the disk write ends. A key must be read with
 * the same type it was written with.
 */
package com.branefen.baselibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage in a named preferences file; a missing key reads as "", -1, false or 0.
 */
public class DBUtil {

    private static SharedPreferences getPreferences(Context context, String fileName) {
        // Unlike ApplicationPrefUtils, this uses the passed context directly, and the caller picks
        // the file. Different file names never share keys.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String fileName, String key) {
        return getPreferences(context, fileName).getString(key, "");
    }

    public static void setString(Context context, String fileName, String key, String value) {
        getPreferences(context, fileName).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String fileName, String key) {
        // -1 stands for a missing long, so a stored -1 cannot be told apart from no value.
        return getPreferences(context, fileName).getLong(key, -1L);
    }

    public static void setLong(Context context, String fileName, String key, long value) {
        getPreferences(context, fileName).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String fileName, String key) {
        return getPreferences(context, fileName).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String fileName, String key, boolean value) {
        getPreferences(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static int getInteger(Context context, String fileName, String key) {
        // A missing int reads as 0 here, unlike the -1 that getLong uses.
        return getPreferences(context, fileName).getInt(key, 0);
    }

    public static void setInteger(Context context, String fileName, String key, int value) {
        getPreferences(context, fileName).edit().putInt(key, value).apply();
    }
}
