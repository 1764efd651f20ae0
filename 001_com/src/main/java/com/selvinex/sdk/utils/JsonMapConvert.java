/*
 * Copies the top level of a JSON object into a string map; nested objects and arrays are kept as
 * their JSON text, not expanded.
 */
package com.selvinex.sdk.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JsonMapConvert {

    /**
     * Each key of the object with its value as text.
     */
    public static HashMap<String, String> jsonToMap(JSONObject jsonObject) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonObject.optString(key));
        }
        return map;
    }
}
