/*
 * Lays a full-screen splash image over the activity's content and later removes it, both on the UI
 * thread. The view is found again by its tag, so showSplash and hideSplash share no field and may
 * be called from any thread.
 */
package com.selvinex.unity.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Covers the Unity view with the splash image until the game hides it.
 */
public class SplashHelper {
    private static final String SPLASH_TAG = "yq_splash";

    public static void showSplash(final Activity activity) {
        activity.runOnUiThread(() -> {
            // A splash that is already shown is kept, so repeated calls add only one view.
            if (activity.getWindow().getDecorView().findViewWithTag(SPLASH_TAG) != null) {
                return;
            }
            int id = activity.getResources().getIdentifier("splash_slogan_with_bg", "drawable", activity.getPackageName());
            ImageView splashView = new ImageView(activity);
            splashView.setTag(SPLASH_TAG);
            splashView.setScaleType(ImageView.ScaleType.FIT_XY);
            splashView.setImageResource(id);
            activity.addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }

    public static void hideSplash(final Activity activity) {
        activity.runOnUiThread(() -> {
            View splashView = activity.getWindow().getDecorView().findViewWithTag(SPLASH_TAG);
            // Does nothing when no splash is shown.
            if (splashView != null && splashView.getParent() instanceof ViewGroup) {
                ((ViewGroup) splashView.getParent()).removeView(splashView);
            }
        });
    }
}
