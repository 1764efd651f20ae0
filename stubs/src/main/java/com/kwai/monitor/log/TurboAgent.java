/*
 * Stand-in for Kuaishou's attribution SDK (com.kwai.monitor.log): sends nothing anywhere; each
 * call is written to logcat with the app id from init and the call's values.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {

    private static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        log("init appName=" + turboConfig.appName);
    }

    public static void onAppActive() {
        log("active");
    }

    public static void onRegister() {
        log("register");
    }

    public static void onPay(double amount) {
        log("pay " + amount);
    }

    public static void onGameCreateRole(String roleName) {
        log("create_role " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        log("upgrade_role " + level);
    }

    public static void onPageResume(Activity activity) {
        log("page_resume " + activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        log("page_pause " + activity.getClass().getName());
    }

    private static void log(String message) {
        Log.d("TurboAgent", "[" + (config == null ? "" : config.appId) + "] " + message);
    }
}
