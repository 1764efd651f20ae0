/*
 * Writes info messages to logcat under the fixed tag UnityPlugin, with a null message logged as
 * "null".
 */
package com.selvinex.unity.utils;

import android.util.Log;

public class MLog {
    private static final String TAG = "UnityPlugin";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
