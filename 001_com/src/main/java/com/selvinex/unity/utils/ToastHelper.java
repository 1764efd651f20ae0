/*
 * Shows short toasts from a text or a string resource id. Toast.makeText needs a thread with a
 * Looper, normally the main thread.
 */
package com.selvinex.unity.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
