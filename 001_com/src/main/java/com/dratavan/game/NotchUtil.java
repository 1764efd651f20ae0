package com.dratavan.game;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public class NotchUtil {

    /**
     * True when the screen has a cutout (API 28 and later).
     */
    public static boolean IsNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = activity.getWindow().getDecorView();
            WindowInsets insets = decorView.getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }

    /**
     * The status bar height in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
