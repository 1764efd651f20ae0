/*
 * Sends handled errors and user key/value data to the Bugly crash-report service. The JSON entry
 * points parse a string, pick fields with optString, which yields an empty string for a missing
 * key, and pass them to the typed overloads. Every string-based report uses category 5. An
 * optional extra message is turned into a string map by jsonToMap before upload.
 */
package com.selvinex.unity.bugly;

import com.tencent.bugly.crashreport.CrashReport;
import com.selvinex.sdk.utils.YqLog;
import com.selvinex.unity.plugin.ActivityMgr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuglyExt {

    /**
     * Flattens a JSON array or object into a string map, e.g. ["a","b"] gives {"0":"a","1":"b"},
     * and {"k": 3} gives {"k":"3"}. Input that starts with neither bracket is logged and yields an
     * empty map. A parse error, including an empty string whose charAt(0) throws, yields null. A
     * null argument fails at trim(), before the try block.
     */
    static Map<String, String> jsonToMap(String json) {
        Map<String, String> result = null;
        json = json.trim();
        try {
            result = new HashMap<>();
            if (json.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.put(i + "", jsonArray.getString(i));
                }

            } else if (json.charAt(0) == '{') {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String tmp = it.next();
                    result.put(tmp, jsonObject.get(tmp).toString().trim());
                }
            } else {
                YqLog.e("异常", "json2Map: 字符串格式错误");
            }
        } catch (Exception e) {
            YqLog.e("异常", "json2Map: ", e);
            result = null;
        }
        return result;
    }

    /**
     * Expects an object with location, message and track; a parse failure is only printed and
     * nothing is sent.
     */
    public static void postException(String json) {
        YqLog.d( " Native Upload json:" + json);
        try {
            JSONObject obj = new JSONObject(json);
            postException(obj.optString("location"),obj.optString("message"),obj.optString("track"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postException(String detail, String extraMessage) {
        // The single detail string fills the location, message and stack slots alike.
        CrashReport.postException(5, detail, detail,detail,extraMessage != null ? jsonToMap(extraMessage) : null);
    }

    public static void postException(String location, String message, String track) {
        CrashReport.postException(5, location, message,track,null);
    }

    public static void postException(String location, String message, String track, String extraMessage) {
        CrashReport.postException(5, location, message,track,extraMessage != null ? jsonToMap(extraMessage) : null);
    }

    public static void postException(Throwable th){
        CrashReport.postCatchedException(th);
        th.printStackTrace();

    }

    /**
     * Expects an object with title and mapJson; the title becomes the detail and mapJson goes
     * through jsonToMap as extra data.
     */
    public static void postSingleException(String json) {
        YqLog.d( " Native Upload json:" + json);
        try {
            JSONObject obj = new JSONObject(json);
            postException(obj.optString("title"),obj.optString("mapJson"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object with key and value; missing fields are sent as empty strings.
     */
    public static void putUserData(String json) {
        YqLog.d("[U8SDK]", " Native Upload json:" + json);
        try {
            JSONObject obj = new JSONObject(json);
            putUserData(obj.optString("key"),obj.optString("value"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putUserData(String key, String value){
        //参数1：上下文
        CrashReport.putUserData(ActivityMgr.getActivity(), key, value);
    }
}
