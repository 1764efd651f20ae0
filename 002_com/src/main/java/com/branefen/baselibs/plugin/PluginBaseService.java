/*
 * Provides a base for service logic that runs behind IServiceInterface without being a Service
 * itself. The hosting code passes in a Context through insertContext, and subclasses read it
 * through the context field or the two getters. Binding, start commands and unbinding are left
 * abstract for subclasses, while the other lifecycle, rebind, configuration and memory callbacks
 * only log.
 */
package com.branefen.baselibs.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.branefen.baselibs.utils.Logger;
import com.sq.mobile.standard.component.IServiceInterface;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class PluginBaseService implements IServiceInterface {
    private final String TAG = PluginBaseService.class.getSimpleName();

    /**
     * Null until insertContext runs; subclasses read it directly, so code that uses it before then
     * gets null.
     */
    protected Context context;

    @Override
    public void insertContext(Context context) {
        Logger.i(TAG, "insertContext() ==> context=" +context);
        this.context = context;
    }

    public Context getApplicationContext() {
        // Guards the call so this returns null instead of throwing when no context has been
        // inserted.
        if (context == null) {
            return null;
        }
        return context.getApplicationContext();
    }

    public Context getBaseContext() {
        // Returns exactly the inserted context, with no null check, unlike getApplicationContext.
        return context;
    }

    /**
     * Left abstract so each subclass must decide its binding result; the annotation allows it to
     * return null.
     */
    @Nullable
    @Override
    public abstract IBinder onBind(Intent intent);

    @Override
    public void onCreate() {
        Logger.i(TAG, "onCreate()");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Logger.i(TAG, "onStart(), intent=" + intent + ", startId=" + startId);
    }

    /**
     * Abstract, so each subclass must choose its own start-command return value.
     */
    @Override
    public abstract int onStartCommand(Intent intent, int flags, int startId);

    @Override
    public abstract boolean onUnbind(Intent intent);

    /**
     * The Before, main and After rebind hooks, like the destroy hooks below, only log so that
     * subclasses can override each stage.
     */
    @Override
    public void onRebindBefore(Intent intent) {
        Logger.i(TAG, "onRebindBefore(), intent=" + intent);
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.i(TAG, "onRebind(), intent=" + intent);
    }

    @Override
    public void onRebindAfter(Intent intent) {
        Logger.i(TAG, "onRebindAfter(), intent=" + intent);
    }

    @Override
    public void onDestroyBefore() {
        Logger.i(TAG, "onDestroyBefore()");
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy()");
    }

    @Override
    public void onDestroyAfter() {
        Logger.i(TAG, "onDestroyAfter()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.i(TAG, "onConfigurationChanged(), newConfig=" + newConfig);
    }

    @Override
    public void onLowMemory() {
        Logger.i(TAG, "onLowMemory()");
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.i(TAG, "onTrimMemory(), level=" + level);
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        Logger.i(TAG, "dump(), fd=" + fd + ", writer=" + writer + ", args=" + args);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.i(TAG, "onTaskRemoved(), rootIntent=" + rootIntent);
    }
}
