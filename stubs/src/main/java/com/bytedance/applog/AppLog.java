/*
 * Stand-in for ByteDance AppLog (com.bytedance.applog), the attribution SDK: sends nothing
 * anywhere. Each event is written to the app's logger from init (and to logcat) with the app id,
 * the user id and the event's values, and kept in events() so a host can see what was reported.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    private static InitConfig config;
    private static String userUniqueId;
    private static final List<String> events = new ArrayList<>();

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        record("init", "channel=" + initConfig.channel);
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        init(context, initConfig);
    }

    public static void onEventV3(String event, JSONObject params) {
        record(event, String.valueOf(params));
    }

    public static void onResume(Context context) {
        record("resume", String.valueOf(context));
    }

    public static void onPause(Context context) {
        record("pause", String.valueOf(context));
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    /** The events reported so far, as "event values" lines. */
    public static synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    static synchronized void record(String event, String values) {
        String line = event + " " + values;
        events.add(line);
        String message = "[" + (config == null ? "" : config.appId) + "/" + userUniqueId + "] " + line;
        Log.d("AppLog", message);
        if (config != null && config.logger != null) {
            config.logger.log(message, null);
        }
    }
}
