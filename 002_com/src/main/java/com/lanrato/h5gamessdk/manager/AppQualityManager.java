/*
 * A static wrapper over AppQuality: init forwards the config, and each report builds an Event from
 * an AppQualityEvent's id pair plus an optional map of custom fields.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galrotor.component.appquality.AppQuality;
import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.Event;

import java.util.HashMap;
import java.util.Map;

public final class AppQualityManager {

    public static void init(Context context, Config config, boolean debug) {
        AppQuality.init(context, config, debug);
    }

    public static void report(AppQualityEvent event) {
        report(event, (Map<String, String>) null);
    }

    /**
     * A non-empty body becomes the map {"msg": body}; a null or empty body sends a null map.
     */
    public static void report(AppQualityEvent event, String body) {
        Map<String, String> customMap = null;
        if (!TextUtils.isEmpty(body)) {
            customMap = new HashMap<>();
            customMap.put("msg", body);
        }
        report(event, customMap);
    }

    public static void report(AppQualityEvent event, Map<String, String> customMap) {
        String parentEventId = event.parentEventId;
        String childEventId = event.childEventId;

        Event addQualityEvent = new Event(parentEventId, childEventId, customMap);
        AppQuality.report(addQualityEvent);
    }
}
