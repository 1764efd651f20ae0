package com.selvinex.unity.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Covers the Unity view with the splash image until the game hides it.
 */
public class SplashHelper {
    private static ImageView splashView;

    public static void showSplash(final Activity activity) {
        activity.runOnUiThread(() -> {
            if (splashView != null) {
                return;
            }
            int id = activity.getResources().getIdentifier("splash_slogan_with_bg", "drawable", activity.getPackageName());
            splashView = new ImageView(activity);
            splashView.setScaleType(ImageView.ScaleType.FIT_XY);
            splashView.setImageResource(id);
            activity.addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }

    public static void hideSplash(Activity activity) {
        activity.runOnUiThread(() -> {
            if (splashView == null) {
                return;
            }
            splashView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) splashView.getParent();
            if (parent != null) {
                parent.removeView(splashView);
            }
            splashView = null;
        });
    }
}
