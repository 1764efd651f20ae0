/*
 * Serialises a CrashRecord to JSON and saves it as that record's file from CrashFiles.
 * CrashHandler runs it on a new thread, so the crash survives on disk when the report cannot be
 * sent. Record fields sit at the top level, the record's Config goes into a nested config object,
 * and user data goes into a nested userInfo object when present. Any exception while building or
 * saving is printed, and the write is abandoned.
 */
package com.galrotor.component.appquality.crash;

import android.content.Context;

import com.galrotor.base.common.util.FileUtils;
import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.UserInfo;
import com.galrotor.component.appquality.report.CrashFiles;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * 日志写入器
 */
public final class CrashReportWriter implements Runnable {

    public final Context context;
    public final CrashRecord record;

    public CrashReportWriter(Context context, CrashRecord record) {
        this.context = context;
        this.record = record;
    }

    @Override
    public void run() {
        Context context = this.context;
        CrashRecord record = this.record;

        try {
            JSONObject json = new JSONObject();
            // In org.json, putting a null value removes the key, so a null string field such as a
            // missing crash message produces no key at all rather than a JSON null.
            json.put("id", record.id);

            json.put("packageName", record.packageName);
            json.put("versionName", record.versionName);
            json.put("versionCode", record.versionCode);
            json.put("sdkVersion", record.sdkVersion);

            json.put("crashTime", record.crashTime);
            json.put("processName", record.processName);
            json.put("threadName", record.threadName);

            json.put("deviceModel", record.deviceModel);
            json.put("totalMenory", record.totalMemory);
            json.put("availableMenory", record.availableMemory);
            json.put("totalStorage", record.totalStorage);
            json.put("availableStorage", record.availableStorage);

            // Key names as spelled here, including carshName and totalMenory, form the stored file
            // format. Renaming one makes files written before the change differ from files written
            // after it.
            json.put("carshName", record.crashName);
            json.put("carshMessage", record.crashMessage);
            json.put("keyCrashStackTrace", record.keyCrashStackTrace);
            json.put("detailedCrashStackTrace", record.detailedCrashStackTrace);

            json.put("runDuration", record.runDuration);
            json.put("isAppInFront", record.appInForeground);
            json.put("lifecycleRecords", record.lifecycleRecords);

            // The config getters are called directly, so a record without a config throws here.
            // The catch below handles it, and no file is saved.
            Config config = record.config;
            JSONObject configJson = new JSONObject();
            configJson.put("activationCode", config.getActivationCode());
            configJson.put("activationTime", config.getActivationTime());
            configJson.put("sqActivationCode", config.getSqActivationCode());
            configJson.put("polymerizationSdkVersion", config.getPolymerizationSdkVersion());
            configJson.put("sqSdkVersion", config.getSqSdkVersion());
            configJson.put("pid", config.getPid());
            configJson.put("gameId", config.getGameId());
            configJson.put("childGameId", config.getChildGameId());
            configJson.put("guid", config.getGuid());
            configJson.put("referer", config.getReferer());
            configJson.put("refererParams", config.getRefererParams());
            configJson.put("mediaChannelId", config.getMediaChannelId());
            json.put("config", configJson);

            UserInfo userInfo = record.userInfo;
            // Without user data the userInfo key is left out entirely instead of being written as
            // null.
            if (userInfo != null) {
                JSONObject userJson = new JSONObject();
                userJson.put("userId", userInfo.getUserId());
                userJson.put("userAccount", userInfo.getUserAccount());
                // The login method is stored under the key loginType.
                userJson.put("loginType", userInfo.getLoginMethod());
                json.put("userInfo", userJson);
            }

            File file = CrashFiles.getCrashFile(context, record);
            // The bytes use the platform default charset, which is UTF-8 on Android, so anything
            // reading the file must decode with the same charset.
            ByteBuffer data = ByteBuffer.wrap(json.toString().getBytes(Charset.defaultCharset()));
            FileUtils.saveFile(data, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
