/*
 * Snapshot of one crash. The full constructor gathers the app version, the process and thread,
 * device memory and storage from DeviceInfo, the throwable in short and full form, and lifecycle
 * data from a LifecycleRecorder. Each record gets a random UUID id, which CrashFiles uses as its
 * file name. The empty constructor lets CrashFiles.readCrash fill the public fields from a saved
 * file.
 */
package com.galrotor.component.appquality.crash;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.galrotor.component.appquality.AppQuality;
import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.UserInfo;
import com.galrotor.component.deviceinfo.DeviceInfo;

import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 一次崩溃的记录：应用、设备、异常和生命周期信息
 */
public final class CrashRecord {

    public String id;
    public String packageName;
    public String versionName;
    public long versionCode;
    public int sdkVersion;
    public long crashTime;
    public String processName;
    public String threadName;
    public String deviceModel;
    public long totalMemory;
    public long availableMemory;
    public long totalStorage;
    public long availableStorage;
    public String crashName;
    public String crashMessage;
    public String keyCrashStackTrace;
    public String detailedCrashStackTrace;
    public long runDuration;
    public boolean appInForeground;
    public String lifecycleRecords;
    public Config config;
    public UserInfo userInfo;

    /**
     * 空记录，由读取缓存文件时填充
     */
    public CrashRecord() {
    }

    @SuppressWarnings("deprecation")
    public CrashRecord(Context context, Config config, UserInfo userInfo, LifecycleRecorder lifecycleRecorder,
                       Thread thread, Throwable error) {
        // A random UUID keeps records from separate crashes apart, since each record becomes its
        // own file named by this id.
        this.id = UUID.randomUUID().toString();
        this.crashTime = System.currentTimeMillis();
        this.packageName = context.getPackageName();
        // A failed package lookup is printed and ignored. versionName is then left null and
        // versionCode 0, and the rest of the record is still built.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            this.versionName = info.versionName;
            // getLongVersionCode exists from API 28. Older devices use the int versionCode field,
            // widened to a long.
            this.versionCode = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.processName = getProcessName();
        this.threadName = thread.getName();

        this.deviceModel = DeviceInfo.getDeviceModel();
        this.totalMemory = DeviceInfo.getTotalMemory(context);
        this.availableMemory = DeviceInfo.getAvailableMemory(context);
        this.totalStorage = DeviceInfo.getTotalStorageSize();
        this.availableStorage = DeviceInfo.getAvailableStorageSize();

        this.crashName = error.getClass().getName();
        this.crashMessage = error.getMessage();
        // Two forms are kept: the short one has one frame for each cause level, and the detailed
        // one is the full printStackTrace text.
        this.keyCrashStackTrace = AppQuality.getCrashStackTraceMain(error);
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer));
        this.detailedCrashStackTrace = writer.toString();

        this.runDuration = lifecycleRecorder.getRunDuration();
        this.appInForeground = lifecycleRecorder.isInForeground();
        this.lifecycleRecords = lifecycleRecorder.getRecordsText();
        this.config = config;
        this.userInfo = userInfo;
    }

    private static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        // Before API 28 the name comes from /proc/self/cmdline, where a NUL byte ends the name.
        // Only the first 256 bytes are read, and the text stops at the first 0. An empty read
        // gives len -1 and so an empty name.
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, Charset.defaultCharset());
        } catch (Exception e) {
            return "";
        }
    }
}
