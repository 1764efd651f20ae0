// Stand-in for the Bugly crash service (com.tencent.bugly.crashreport.CrashReport). Nothing is
// uploaded: each report and each user value is kept in memory, as the service would receive it,
// and logged.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";

    /** Reports received, each as "category|errorType|errorMessage|stack|extra". */
    public static final List<String> reports = new ArrayList<>();

    /** User values set with putUserData. */
    public static final Map<String, String> userData = new HashMap<>();

    public static synchronized void postException(int category, String errorType, String errorMsg, String stack,
                                                  Map<String, String> extraInfo) {
        String report = category + "|" + errorType + "|" + errorMsg + "|" + stack + "|" + extraInfo;
        reports.add(report);
        Log.i(TAG, "postException " + report);
    }

    public static synchronized void postCatchedException(Throwable throwable) {
        String report = "caught|" + throwable.getClass().getName() + "|" + throwable.getMessage() + "|"
                + Log.getStackTraceString(throwable) + "|null";
        reports.add(report);
        Log.i(TAG, "postCatchedException " + throwable);
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
        Log.i(TAG, "putUserData " + key + "=" + value);
    }
}
