package com.lanrato.h5gamessdk.plugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.branefen.baselibs.utils.Logger;

/**
 * Demo receiver that PluginActivity registers at run time; it shows the action it got.
 */
public class PluginDynamicBroadcast extends BroadcastReceiver {

    private static final String TAG = PluginDynamicBroadcast.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "onReceive(), action=" + intent.getAction());
        Toast.makeText(context, "收到动态广播：" + intent.getAction(), Toast.LENGTH_SHORT).show();
    }
}
