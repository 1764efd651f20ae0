/*
 * Activity lifecycle callbacks that a plugin receives from the game, plus permission results and a
 * method-support query.
 */
package com.game.usdk.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity lifecycle that the game forwards to a plugin.
 */
public interface IActivityCallbackApi {

    /**
     * The Activity-taking onCreate overload below is the non-deprecated form.
     */
    @Deprecated
    void onCreate(Bundle savedInstanceState);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Takes a method name so the caller can ask whether the plugin implements it.
     */
    boolean isSupportMethod(String methodName);
}
