/*
 * Uploads crash records that were saved on disk but never reported. It runs once when the message
 * queue it is added to goes idle, reads every file in the private crash directory and passes each
 * readable record to the owning CrashHandler's upload path, which deletes a file only after a
 * successful report.
 */
package com.galrotor.component.appquality.crash;

import android.content.Context;
import android.os.MessageQueue;
import android.util.Log;

import com.galrotor.component.appquality.report.CrashFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上报本地崩溃日志
 */
public class CachedCrashReporter implements MessageQueue.IdleHandler {

    public final CrashHandler handler;

    public CachedCrashReporter(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean queueIdle() {
        Context context = this.handler.context;
        // 读取缓存的崩溃日志
        List<CrashRecord> records = new ArrayList<>();
        // getDir creates the directory when it is absent, so an empty directory is the usual path
        // to the no-cache branch.
        File dir = context.getDir("app_quality_crash", Context.MODE_PRIVATE);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    try {
                        // A file that fails to parse is printed and skipped but stays on disk, so
                        // later passes try it again.
                        CrashRecord record = CrashFiles.readCrash(file);
                        records.add(record);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (!records.isEmpty()) {
            Log.d("AppQuality", "report cached crash info, count:" + records.size());
            for (CrashRecord record : records) {
                this.handler.uploadCrashRecord(this.handler.context, record);
            }
        } else {
            Log.d("AppQuality", "no cached crash info.");
        }
        // Returning false removes this handler from the queue after one pass, so the directory is
        // scanned once per registration.
        return false;
    }
}
