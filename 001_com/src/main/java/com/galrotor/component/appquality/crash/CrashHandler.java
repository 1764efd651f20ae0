/*
 * Catches uncaught exceptions for the whole process. Construction installs the instance as the
 * default handler and keeps the previous one. When enabled, each crash becomes a CrashRecord,
 * which is written to a local file on a new thread, reported as an event and then passed on to the
 * previous handler. A successful report starts a deleter for the local file, while a failed one
 * leaves the file for CachedCrashReporter to resend later. The enabled, debugEnabled and userInfo
 * fields are mutable state that callers set after construction, and recordCrash reads them at
 * crash time.
 */
package com.galrotor.component.appquality.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.galrotor.base.common.util.EncodeUtils;
import com.galrotor.base.common.util.Preconditions;
import com.galrotor.base.network.NetworkRequest;
import com.galrotor.base.network.OnSimpleNetworkRequestListener;
import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.Event;
import com.galrotor.component.appquality.UserInfo;
import com.galrotor.component.appquality.report.EventReporter;
import com.galrotor.component.deviceinfo.DeviceInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 崩溃捕获器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 上下文
     */
    public final Context context;
    /**
     * 应用配置
     */
    public final Config config;
    /**
     * 默认处理器
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * 是否启用异常捕获
     */
    public boolean enabled;
    /**
     * 是否开启调试打印
     */
    public boolean debugEnabled;
    /**
     * 用户信息
     */
    public UserInfo userInfo;
    /**
     * 生命周期记录器
     */
    public final LifecycleRecorder lifecycleRecorder;

    public CrashHandler(Context context, Config config) {
        this.context = Preconditions.checkNotNull(context);
        this.config = Preconditions.checkNotNull(config);

        // The previous handler must be read before this one is installed. With the two lines
        // swapped, defaultHandler would point back at this instance and forward each crash to
        // itself without end.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // The recorder starts its clock and activity tracking here, so run duration and lifecycle
        // entries cover only the time since this handler was built.
        lifecycleRecorder = new LifecycleRecorder(context);
    }

    /**
     * On a success callback the local file is deleted on a new thread, using the context passed in
     * rather than the handler's field. On failure nothing happens, so the file stays for a later
     * retry.
     */
    public final void uploadCrashRecord(Context context, CrashRecord record) {
        // 上报崩溃事件
        Event event = new Event(
                "499",
                "49901",
                null,
                record.crashTime);

        final Map<String, String> params = new HashMap<>();
        // If encoding throws, the entries after the failing one are left out, but the unencoded
        // entries below are still added and the event is still reported.
        try {
            params.put("crash_name", EncodeUtils.urlEncode(record.crashName));
            params.put("crash_info", EncodeUtils.urlEncode(record.crashMessage));
            params.put("crash_stack", EncodeUtils.urlEncode(record.keyCrashStackTrace));
            params.put("crash_detailed_stack", EncodeUtils.urlEncode(record.detailedCrashStackTrace));
            params.put("life_cycle", EncodeUtils.urlEncode(record.lifecycleRecords));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Process and thread names are joined with '#', so processName "app" and threadName "main"
        // give "app#main".
        params.put("exception_process_thread", record.processName + "#" + record.threadName);
        params.put("use_time", record.runDuration + "");
        params.put("is_front", record.appInForeground + "");

        // Config and user data come from the record, not from this handler, so a record is
        // reported with whatever values it carries, even when these differ from the handler's
        // current fields.
        Config config = record.config;
        UserInfo userInfo = record.userInfo;
        EventReporter.Holder.INSTANCE.report(event, config, userInfo, params, new OnSimpleNetworkRequestListener() {
            @Override
            public void onFailure(NetworkRequest request, IOException e) {
            }

            @Override
            public void onSuccess(NetworkRequest request, String responseData) {
                new Thread(new CrashReportDeleter(context, record)).start();
            }
        });
    }

    /**
     * Captures the crash state, optionally prints it, then saves and reports it. The user info
     * passed in may be null if no caller has set it.
     */
    public final void recordCrash(Thread thread, Throwable error) {
        final CrashRecord record = new CrashRecord(
                this.context,
                this.config,
                this.userInfo,
                this.lifecycleRecorder,
                thread,
                error
        );

        // debugEnabled only adds logcat output and does not change what is saved or reported.
        if (this.debugEnabled) {
            Log.e("AppQuality", "-------- Crash Record - App Quality --------");
            Log.e("AppQuality", "Package Name: " + this.context.getPackageName());
            try {
                PackageInfo pkgInfo = this.context.getPackageManager()
                        .getPackageInfo(this.context.getPackageName(), 0);
                Log.e("AppQuality", "Version Name: " + pkgInfo.versionName);
                // getLongVersionCode exists only from API 28, so older releases fall back to the
                // int versionCode field.
                Log.e("AppQuality", "Version Code: "
                        + (Build.VERSION.SDK_INT >= 28 ? pkgInfo.getLongVersionCode() : pkgInfo.versionCode));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Log.e("AppQuality", "Crash Time: " + record.crashTime);
            Log.e("AppQuality", "Process Name: " + record.processName);
            Log.e("AppQuality", "Thread Name:" + record.threadName);
            Log.e("AppQuality", "Device Model:" + DeviceInfo.getDeviceModel());
            Log.e("AppQuality", "Menory Info:" + record.availableMemory + "/" + record.totalMemory);
            Log.e("AppQuality", "Storage Info:" + record.availableStorage + "/" + record.totalStorage);
            Log.e("AppQuality", "Crash Stack:");
            Log.e("AppQuality", record.detailedCrashStackTrace);
            Log.e("AppQuality", "------------- Crash Record End -------------");
        }

        // 记录到本地
        new Thread(new CrashReportWriter(this.context, record)).start();

        // 执行上报
        uploadCrashRecord(this.context, record);

        // The half-second pause gives the writer thread started above time to run before control
        // returns to uncaughtException and moves on to the default handler, which normally ends
        // the process.
        try {
            Thread.sleep(500L);
        } catch (InterruptedException ignore) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // enabled defaults to false, so until a caller sets it, crashes go straight to the
        // previous handler without being recorded.
        if (this.enabled) {
            // Only Exception is swallowed, so a failure while recording still lets the previous
            // handler run; an Error thrown here propagates instead.
            try {
                recordCrash(thread, ex);
            } catch (Exception ignore) {
            }
        }
        // When no handler was installed before this one, handling ends here once recording is
        // done.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }
}
