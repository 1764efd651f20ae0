/*
 * Tracks activity lifecycle events for crash reports. Construction records the start time and
 * registers a callback object on the application. That object appends a timestamped line for each
 * create, start, resume, pause, stop, save-state and destroy event and keeps a foreground flag up
 * to date. CrashHandler builds one during its own construction, and getRecordsText, getRunDuration
 * and isInForeground read the accumulated state.
 */
package com.galrotor.component.appquality.crash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galrotor.base.common.util.FormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 记录Activity生命周期
 */
public final class LifecycleRecorder {

    /**
     * Wall-clock time at construction and the base for getRunDuration, so a change to the system
     * clock shifts the duration.
     */
    public final long startTime;
    /**
     * 是否处于前台
     */
    public boolean inForeground;
    /**
     * 生命周期函数调用记录
     */
    public final List<String> records;

    /**
     * getApplicationContext must return an Application, or the cast throws. The callbacks are
     * never unregistered, so they keep appending for the life of the process.
     */
    public LifecycleRecorder(Context context) {
        this.startTime = System.currentTimeMillis();
        this.records = new ArrayList<>();
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
    }

    /**
     * 获取日志序列文本
     */
    public String getRecordsText() {
        // Joins entries with newlines and adds no trailing newline: entries a, b, c give
        // "a\nb\nc", and no entries give the empty string.
        final List<String> records = this.records;
        final int len = records.size();
        if (len == 0) {
            return "";
        }

        StringBuilder data = new StringBuilder();
        for (int i = 0; i < len; i++) {
            data.append(records.get(i));
            if (i < len - 1) {
                data.append("\n");
            }
        }
        return data.toString();
    }

    /**
     * 获取运行时间
     */
    public long getRunDuration() {
        // Milliseconds since construction: built at 1000 and asked at 61000, it returns 60000.
        return System.currentTimeMillis() - this.startTime;
    }

    /**
     * 获取当前是否在前台
     */
    public boolean isInForeground() {
        return this.inForeground;
    }

    /**
     * Each entry is the formatted current time, the activity's full class name and the event text,
     * separated by spaces, for example a time followed by com.example.MainActivity onResume.
     */
    private void appendRecord(Activity activity, String method) {
        String record = String.format("%s %s %s",
                FormatUtils.datetimeYMDHMS(new Date()),
                activity.getClass().getName(),
                method);
        this.records.add(record);
    }

    private boolean setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
        return inForeground;
    }

    /**
     * Foreground state is set on any resume and cleared on a stop only while no activity is resumed,
     * so an activity stopping behind the next one keeps it set. The entry list only grows while the
     * process lives.
     */
    public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Number of activities currently resumed; only this count decides whether a stop clears
         * the foreground flag.
         */
        private int resumedCount;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            appendRecord(activity, "onCreate:savedInstanceState=" + savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            appendRecord(activity, "onStart");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedCount++;
            setInForeground(true);
            appendRecord(activity, "onResume");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // The floor at zero stops a pause without a recorded resume, such as one for an
            // activity resumed before registration, from driving the count negative.
            if (resumedCount > 0) {
                resumedCount--;
            }
            appendRecord(activity, "onPause");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Trace: A resumed gives a count of 1. Opening B pauses A (0) and resumes B (1,
            // foreground true), then A stops and sees 1, so foreground stays true. Pressing home
            // pauses B (0) and stops it, which sets foreground to false.
            setInForeground(resumedCount > 0);
            appendRecord(activity, "onStop");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            appendRecord(activity, "onSaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            appendRecord(activity, "onDestroy");
        }
    }
}
