/*
 * Stand-in for Pinduoduo's attribution SDK (com.xunmeng.pap.action): init keeps the app id that
 * PAPActionHelper's log lines carry; nothing is sent anywhere.
 */
package com.xunmeng.pap.action;

import android.content.Context;
import android.util.Log;

public class PAPAction {

    static String appId;

    public static void init(Context context, String id, String appKey, boolean debug) {
        appId = id;
        Log.d("PAPAction", "[" + id + "] init " + context.getPackageName());
    }
}
