package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage in a named preferences file; a missing key reads as "", 0 or the given default.
 */
public class DBUtil {

    private static SharedPreferences getPreferences(Context context, String db) {
        return context.getSharedPreferences(db, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String db, String key) {
        return getPreferences(context, db).getString(key, "");
    }

    public static void setString(Context context, String db, String key, String value) {
        getPreferences(context, db).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String db, String key, boolean defValue) {
        return getPreferences(context, db).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String db, String key, boolean value) {
        getPreferences(context, db).edit().putBoolean(key, value).apply();
    }

    public static int getInteger(Context context, String db, String key) {
        return getInteger(context, db, key, 0);
    }

    public static int getInteger(Context context, String db, String key, int defValue) {
        return getPreferences(context, db).getInt(key, defValue);
    }

    public static void setInteger(Context context, String db, String key, int value) {
        getPreferences(context, db).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String db, String key) {
        return getPreferences(context, db).getLong(key, 0L);
    }

    public static void setLong(Context context, String db, String key, long value) {
        getPreferences(context, db).edit().putLong(key, value).apply();
    }
}
