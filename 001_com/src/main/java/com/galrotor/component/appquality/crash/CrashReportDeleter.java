/*
 * Deletes the local file of a crash record once its report succeeds, running on its own thread
 * started by CrashHandler. A missing file means there is nothing to do, and the result of delete
 * is not checked.
 */
package com.galrotor.component.appquality.crash;

import android.content.Context;

import com.galrotor.component.appquality.report.CrashFiles;

import java.io.File;

/**
 * 日志删除器
 */
public final class CrashReportDeleter implements Runnable {

    public final CrashRecord record;
    public final Context context;

    public CrashReportDeleter(Context context, CrashRecord record) {
        this.context = context;
        this.record = record;
    }

    @Override
    public void run() {
        Context context = this.context;
        CrashRecord record = this.record;
        File file = CrashFiles.getCrashFile(context, record);
        if (!file.exists()) {
            return;
        }

        file.delete();
    }
}
