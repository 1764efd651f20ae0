package com.game.usdk.xutils.tools.log;

import android.util.Log;

/**
 * The SDK's log: one tag, switched on with setDebug, and only messages at or above the set level.
 */
public class LoggerU {
    private static final String TAG = "GameUSDK";
    private static boolean debug = false;
    private static int level = Log.DEBUG;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setDebugLevel(int debugLevel) {
        level = debugLevel;
    }

    public static void d(String msg) {
        if (debug && level <= Log.DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (debug && level <= Log.INFO) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (debug && level <= Log.WARN) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (debug && level <= Log.ERROR) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
