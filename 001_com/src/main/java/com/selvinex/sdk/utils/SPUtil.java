/*
 * Reads and writes values in one private SharedPreferences file. get picks the typed getter from
 * the runtime type of the default value, and put picks the setter from the value's type. A key
 * must be read with a default of the type it was stored with, or SharedPreferences throws
 * ClassCastException.
 */
package com.selvinex.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the Unity SDK layer; the type of the default value picks the type read.
 */
public class SPUtil {
    private static final String FILE_NAME = "yq_sdk_sp";

    public static void init(Application application) {
        application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Strings and all other types land here. A null default gives null for a missing key, and
        // a Double default of 1.5 reads the key as text, returning "1.5" when it is absent.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type is stored as its text, and null becomes the string "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply updates memory at once and writes to disk in the background, so a failed write is
        // not reported.
        editor.apply();
    }
}
