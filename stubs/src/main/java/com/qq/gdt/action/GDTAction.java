/*
 * Stand-in for Tencent GDT's user action SDK (com.qq.gdt.action), the attribution SDK: sends
 * nothing anywhere. init and each action are kept with their values in actions() (and written to
 * logcat with the user action set id) so a host can see what was reported.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {

    private static String userActionSetId;
    private static final List<String> actions = new ArrayList<>();

    public static void init(Context context, String id, String appSecretKey) {
        userActionSetId = id;
        record("init " + id + " " + appSecretKey);
    }

    public static void logAction(String type, JSONObject params) {
        record(type + " " + params);
    }

    /** init and the actions so far, as "init id key" and "type values" lines. */
    public static synchronized List<String> actions() {
        return new ArrayList<>(actions);
    }

    private static synchronized void record(String action) {
        actions.add(action);
        Log.d("GDTAction", "[" + userActionSetId + "] " + action);
    }
}
