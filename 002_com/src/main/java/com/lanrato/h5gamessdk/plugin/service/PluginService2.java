package com.lanrato.h5gamessdk.plugin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.branefen.baselibs.plugin.PluginBaseService;
import com.branefen.baselibs.utils.Logger;

/**
 * Demo plugin service 2 of PluginActivity: it logs its lifecycle, and the binder it hands out
 * answers callFunction with a toast.
 */
public class PluginService2 extends PluginBaseService {

    private static final String TAG = PluginService2.class.getSimpleName();

    private final PluginBinder binder = new PluginBinder();

    @Override
    public IBinder onBind(Intent intent) {
        Logger.i(TAG, "onBind(), intent=" + intent);
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(TAG, "onStartCommand(), intent=" + intent + ", flags=" + flags + ", startId=" + startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i(TAG, "onUnbind(), intent=" + intent);
        return false;
    }

    public interface IPluginService {
        void callFunction();
    }

    private class PluginBinder extends Binder implements IPluginService {
        @Override
        public void callFunction() {
            Logger.i(TAG, "callFunction()");
            if (context != null) {
                Toast.makeText(context, TAG + " callFunction", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
