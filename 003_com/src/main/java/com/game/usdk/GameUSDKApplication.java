/*
 * Application entry point that sets up SDK managers and forwards lifecycle callbacks to
 * GameUSDKApplicationProxy. attachBaseContext runs first and reads ALLOW_MULTIPLE_PROCESSES, and
 * that flag decides whether later callbacks in a non-main process reach the proxy. The main
 * process is identified by comparing the process name with the package name.
 */
package com.game.usdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.ace.gshell.AceApplication;
import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.manager.DataStatisticsManager;
import com.game.usdk.manager.EventManager;
import com.game.usdk.manager.SelfCheckManager;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.galrotor.base.common.util.ResourceUtils;

/**
 * <p>描述：SDK 的 Application 实现类，继承自 AceApplication</p>
 */
public class GameUSDKApplication extends AceApplication {
    /**
     * Stays false until attachBaseContext reads the meta-data. Android calls attachBaseContext
     * before onCreate, so onCreate sees the value that was read.
     */
    private boolean allowMultipleProcesses;//是否允许多进程

    @Override
    public void onCreate() {
        super.onCreate();
        // Posted before the process filter, so this event fires in every process, as does 1003 in
        // onTerminate.
        EventManager.postEvent(1002, null);
        if (!allowMultipleProcesses && !isMainApplication()) return;
        GameUSDKApplicationProxy.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        // The context is replaced before super, so the superclass and the proxy both get the
        // font-size-adjusted context.
        base = ResourceUtils.createDefaultFontSizeConfigurationContext(base);
        super.attachBaseContext(base);
        AppQualityManager.init(this);
        DataStatisticsManager.init(this);

        //初始化自检功能
        SelfCheckManager.init(this);

        EventManager.postEvent(EventManager.Event.EVENT_APPLICATION_ATTACH, null);

        Bundle metaData = SDKTools.getMetaData(this);
        // Bundle.getBoolean returns false for a missing key, so child processes are skipped unless
        // the manifest enables them.
        allowMultipleProcesses = metaData.getBoolean("ALLOW_MULTIPLE_PROCESSES");
        // 分包
        try {
            MultiDex.install(this);
        } catch (Exception e) {
            Log.e("GameUSDK", "MultiDex error! please check MultiDex jar");
        }

        if (isMainApplication()) {//主进程
            GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(this, base);
        } else {//子进程
            if (allowMultipleProcesses) {
                GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(this, base);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!allowMultipleProcesses && !isMainApplication()) {//非多进程和非主进程
            return;
        }
        GameUSDKApplicationProxy.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        EventManager.postEvent(1003, null);
        if (!allowMultipleProcesses && !isMainApplication()) {//非多进程和非主进程
            return;
        }
        GameUSDKApplicationProxy.getInstance().onTerminate();
    }

    /**
     * For example, a process named "com.pkg:push" differs from package "com.pkg" and counts as a
     * child process.
     */
    private boolean isMainApplication() {
        //通过包名判断当前进程是否是主进程
        String pkgName = getPackageName();
        String pid = SDKTools.getProcessName(android.os.Process.myPid());
        boolean bMainApp = pkgName.equals(pid);
        LoggerU.i("isMainApp:" + bMainApp);
        return bMainApp;
    }

}
