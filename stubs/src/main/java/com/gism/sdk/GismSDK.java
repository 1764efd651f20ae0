/*
 * Stand-in for UC GISM, the attribution SDK (com.gism.sdk): sends nothing anywhere; each call is
 * written to logcat with the app id from init. getOaid answers on the main thread with an id made
 * from the app id and the package name ("" before init).
 */
package com.gism.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gism.sdk.callback.onOaidGetCallback;

import java.util.UUID;

public class GismSDK {

    private static GismConfig config;

    public static void debug() {
    }

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
        log("init appName=" + gismConfig.appName + " channel=" + gismConfig.appChannel);
    }

    public static void onEvent(GismEventBuilder.GismEvent event) {
        log("event " + event);
    }

    public static void onLaunchApp() {
        log("launch");
    }

    public static void onExitApp() {
        log("exit");
    }

    public static void getOaid(final onOaidGetCallback callback) {
        final String oaid = config == null ? "" : UUID.nameUUIDFromBytes(
                (config.appId + ":" + config.application.getPackageName()).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onOaidGet(oaid);
            }
        });
    }

    private static void log(String message) {
        Log.d("GismSDK", "[" + (config == null ? "" : config.appId) + "] " + message);
    }
}
