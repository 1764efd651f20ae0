/*
 * Maps crash records to JSON files in the app's private app_quality_crash directory and parses
 * such a file back into a CrashRecord. getCrashFile only builds the path; getDir creates the
 * directory if needed, but no file is created. readCrash reads the whole file as text in the
 * default charset and fills the record one field at a time. A missing id or config throws
 * JSONException, while any other missing key leaves its field at "", 0 or false, and a missing
 * userInfo leaves it null.
 */
package com.galrotor.component.appquality.report;

import android.content.Context;

import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.UserInfo;
import com.galrotor.component.appquality.crash.CrashRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * 崩溃日志文件：每条记录一个文件，位于 getDir("app_quality_crash") 中，文件名为记录 id
 */
public final class CrashFiles {

    private CrashFiles() {
    }

    public static File getCrashFile(Context context, CrashRecord record) {
        File dir = context.getDir("app_quality_crash", Context.MODE_PRIVATE);
        // The ".json" suffix is added to the id to form the file name.
        return new File(dir, record.id + ".json");
    }

    /**
     * 读回 CrashReportWriter 写入的文件（键名与写入时一致）
     */
    public static CrashRecord readCrash(File file) throws IOException, JSONException {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset()));
        CrashRecord record = new CrashRecord();
        record.id = json.getString("id");

        record.packageName = json.optString("packageName");
        record.versionName = json.optString("versionName");
        record.versionCode = json.optLong("versionCode");
        record.sdkVersion = json.optInt("sdkVersion");

        record.crashTime = json.optLong("crashTime");
        record.processName = json.optString("processName");
        record.threadName = json.optString("threadName");

        record.deviceModel = json.optString("deviceModel");
        // Keys such as "totalMenory", "carshName" and "isAppInFront" must match the writer's
        // spelling exactly. Changing the spelling on one side only would read back zeros and empty
        // strings without any error.
        record.totalMemory = json.optLong("totalMenory");
        record.availableMemory = json.optLong("availableMenory");
        record.totalStorage = json.optLong("totalStorage");
        record.availableStorage = json.optLong("availableStorage");

        record.crashName = json.optString("carshName");
        record.crashMessage = json.optString("carshMessage");
        record.keyCrashStackTrace = json.optString("keyCrashStackTrace");
        record.detailedCrashStackTrace = json.optString("detailedCrashStackTrace");

        record.runDuration = json.optLong("runDuration");
        record.appInForeground = json.optBoolean("isAppInFront");
        record.lifecycleRecords = json.optString("lifecycleRecords");

        // getJSONObject throws when config is missing, so such a file fails as a whole. The
        // userInfo read below, by contrast, is optional.
        JSONObject config = json.getJSONObject("config");
        record.config = new Config(
                config.optString("activationCode"),
                config.optString("activationTime"),
                config.optString("sqActivationCode"),
                config.optString("polymerizationSdkVersion"),
                config.optString("sqSdkVersion"),
                config.optString("pid"),
                config.optString("gameId"),
                config.optString("childGameId"),
                config.optString("guid"),
                config.optString("referer"),
                config.optString("refererParams"),
                config.optString("mediaChannelId"));

        JSONObject userInfo = json.optJSONObject("userInfo");
        if (userInfo != null) {
            record.userInfo = new UserInfo(
                    userInfo.optString("userId"),
                    userInfo.optString("userAccount"),
                    userInfo.optString("loginType"));
        }
        return record;
    }
}
