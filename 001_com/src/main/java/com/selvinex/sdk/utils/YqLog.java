package com.selvinex.sdk.utils;

import android.util.Log;

/**
 * Log of the Unity SDK layer; messages without a tag go under "YqSDK".
 */
public class YqLog {
    private static final String TAG = "YqSDK";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Called when the application terminates. The log holds nothing open, so there is nothing to
     * release.
     */
    public static void destroy() {
        d("YqLog destroy");
    }
}
