/*
 * Stand-in for Pinduoduo's attribution events (com.xunmeng.pap.action): each event is written to
 * logcat with the app id from PAPAction.init and the event's values.
 */
package com.xunmeng.pap.action;

import android.util.Log;

public class PAPActionHelper {

    public static void onEventRegister(int type, boolean success) {
        Log.d("PAPAction", "[" + PAPAction.appId + "] register type=" + type + " success=" + success);
    }

    public static void onEventOrderWay(int status, int amount, boolean success) {
        Log.d("PAPAction", "[" + PAPAction.appId + "] order status=" + status + " amount=" + amount
                + " success=" + success);
    }
}
