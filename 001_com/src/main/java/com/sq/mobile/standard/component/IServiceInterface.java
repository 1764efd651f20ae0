/*
 * Defines the calls that a host proxy service forwards to a plugin service: lifecycle, binding,
 * configuration and memory events. insertContext gives the plugin its Context, while rebind and
 * destroy also come with Before and After variants.
 */
package com.sq.mobile.standard.component;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * A plugin service. The host's ProxyService creates it and hands on its calls.
 */
public interface IServiceInterface {
    void insertContext(Context context);

    void onCreate();

    IBinder onBind(Intent intent);

    /**
     * onStart is the framework's older form of onStartCommand, and both are present.
     */
    void onStart(Intent intent, int startId);

    int onStartCommand(Intent intent, int flags, int startId);

    boolean onUnbind(Intent intent);

    void onRebindBefore(Intent intent);

    void onRebind(Intent intent);

    void onRebindAfter(Intent intent);

    void onDestroyBefore();

    void onDestroy();

    void onDestroyAfter();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    void dump(FileDescriptor fd, PrintWriter writer, String[] args);

    void onTaskRemoved(Intent rootIntent);
}
