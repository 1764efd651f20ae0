/*
 * Stand-in for ByteDance AppLog's game events (com.bytedance.applog.game): each event is passed
 * to the AppLog stand-in with its values.
 */
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        JSONObject params = new JSONObject();
        try {
            params.put("method", method);
            params.put("is_success", isSuccess);
        } catch (Exception ignored) {
        }
        AppLog.onEventV3("register", params);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        JSONObject params = new JSONObject();
        try {
            params.put("content_type", type);
            params.put("content_name", name);
            params.put("content_id", id);
            params.put("content_num", num);
            params.put("payment_channel", channel);
            params.put("currency", currency);
            params.put("is_success", isSuccess);
            params.put("currency_amount", amount);
        } catch (Exception ignored) {
        }
        AppLog.onEventV3("purchase", params);
    }
}
