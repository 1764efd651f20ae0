/*
 * Stand-in for the Xuyang channel SDK (com._65.sdk): the channel's entry point. It keeps the
 * listener and the activity it was started with, answers init as the channel would (code 1 with
 * the app's package), and runs callbacks on the main thread. Lifecycle calls are only kept.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class _65SDK {

    /** Init result code of a successful init. */
    public static final int CODE_INIT_SUCCESS = 1;

    private static final _65SDK INSTANCE = new _65SDK();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private I65SDKListener listener;
    private Activity activity;
    private String lastLifecycle = "";

    public static _65SDK getInstance() {
        return INSTANCE;
    }

    public void setSDKListener(I65SDKListener listener) {
        this.listener = listener;
    }

    public I65SDKListener getListener() {
        return listener;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The last lifecycle call the game handed on, e.g. "onResume". */
    public String getLastLifecycle() {
        return lastLifecycle;
    }

    public void init(final Activity activity) {
        this.activity = activity;
        final String data = "{\"package\":\"" + activity.getPackageName() + "\"}";
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitResult(CODE_INIT_SUCCESS, data);
                }
            }
        });
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        lastLifecycle = "onCreate";
    }

    public void onStart(Activity activity) {
        lastLifecycle = "onStart";
    }

    public void onRestart(Activity activity) {
        lastLifecycle = "onRestart";
    }

    public void onResume(Activity activity) {
        lastLifecycle = "onResume";
    }

    public void onPause(Activity activity) {
        lastLifecycle = "onPause";
    }

    public void onStop(Activity activity) {
        lastLifecycle = "onStop";
    }

    public void onDestroy(Activity activity) {
        lastLifecycle = "onDestroy";
    }

    public void onNewIntent(Intent intent, Activity activity) {
        lastLifecycle = "onNewIntent";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        lastLifecycle = "onActivityResult";
    }

    public void onConfigurationChanged(Configuration newConfig, Activity activity) {
        lastLifecycle = "onConfigurationChanged";
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        lastLifecycle = "onRequestPermissionsResult";
    }
}
