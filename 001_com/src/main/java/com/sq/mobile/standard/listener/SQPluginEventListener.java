package com.sq.mobile.standard.listener;

import java.util.HashMap;

/**
 * Events the plugin SDK reports to the host, with their values.
 */
public interface SQPluginEventListener {
    void onEventCall(int eventId, HashMap<String, String> extData);
}
