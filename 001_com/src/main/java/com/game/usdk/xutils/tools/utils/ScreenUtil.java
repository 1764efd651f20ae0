package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the display in pixels.
 */
public class ScreenUtil {
    private static ScreenUtil instance;
    private final Context context;

    private ScreenUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenUtil getInStance(Context context) {
        if (instance == null) {
            instance = new ScreenUtil(context);
        }
        return instance;
    }

    private DisplayMetrics getMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getPxWidth() {
        return getMetrics().widthPixels;
    }

    public int getPxHeight() {
        return getMetrics().heightPixels;
    }
}
