/*
 * Every method opens the same private preferences file through the application context, so any
 * Context reaches the same store. Setters use apply, which updates memory at once and writes to
 * disk in the background.
 */
package com.branefen.baselibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences, all in one file.
 */
public class ApplicationPrefUtils {

    private static final String PREF_NAME = "sq_h5_sdk_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * This returns the same file the other methods use, so account keys and other SDK keys share
     * one namespace and must not collide.
     */
    public static SharedPreferences getAccountPreferences(Context context) {
        return getPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key returns defValue. A key stored with a different type throws
     * ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
