/*
 * Base Application for the host app that starts the SDK and forwards lifecycle callbacks to
 * GameUSDKApplicationProxy. attachBaseContext wraps the base context with a default font-size
 * configuration, initializes the quality and self-check managers, posts event 1001, reads
 * ALLOW_MULTIPLE_PROCESSES and installs MultiDex. Only then does it attach the proxy. Every
 * callback forwards only in the main process, unless that metadata flag is true.
 */
package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.manager.EventManager;
import com.game.usdk.manager.SelfCheckManager;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.galrotor.base.common.util.ResourceUtils;

public class GameUSDKApplication extends Application {

    /**
     * Bundle.getBoolean returns false when the key is absent, so the default is main-process only.
     */
    private boolean allowMultipleProcesses;

    /**
     * 检查当前是否为Host App
     *
     * @return true: Host
     */
    private boolean isMainApplication() {

        // 获取当前进程的processName
        String processName = SDKTools.getProcessName(android.os.Process.myPid());
        // 主进程的 processName 为包名
        boolean isMainApp = getPackageName().equals(processName);
        // The main process name equals the package name. For package "com.foo", a component in
        // process ":push" runs as "com.foo:push" and gets false.
        LoggerU.i("isMainApp:" + isMainApp);
        return isMainApp;
    }

    @Override
    public void attachBaseContext(Context base) {
        // newBase goes both to super and to the proxy, so listeners get the font-size-adjusted
        // context.
        final Context newBase = ResourceUtils.createDefaultFontSizeConfigurationContext(base);
        super.attachBaseContext(newBase);

        // 第一时间初始化APP质量上报管理器和APP自检管理器
        AppQualityManager.init(this);
        SelfCheckManager.init(this);
        // 上报SDK初始化事件
        EventManager.postEvent(1001, null);

        // Read in attachBaseContext, which runs before onCreate, so the flag is already set when
        // the later callbacks check it.
        allowMultipleProcesses = SDKTools.getMetaData(this).getBoolean("ALLOW_MULTIPLE_PROCESSES");
        //初始化MultiDex，防止65535方法数超上限
        try {
            // Installed before the proxy loads listener and plugin classes by name, so those
            // classes can live in secondary dex files.
            MultiDex.install(this);
        } catch (Exception e) {
            Log.e("GameUSDK","MultiDex error! please check MultiDex jar");
        }
        // Equivalent to allowMultipleProcesses || isMainApplication(), the same test used in the
        // other callbacks.
        if (isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(this, newBase);
        } else {
            if (allowMultipleProcesses) {
                GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(this, newBase);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (allowMultipleProcesses || isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onAppConfigurationChanged(this, newConfig);
        } else {
            return;
        }
    }

    // 注意：仅在模拟器上，调用onTerminate()。在实际部署中，并不会调用此方法
    @Override
    public void onTerminate() {

        super.onTerminate();
        if (allowMultipleProcesses || isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onTerminate();
        } else {
            return;
        }
    }

    // 在多进程场景下，该方法可能会多次调用的
    // 如果仅有主进程下，才进行Application创建的话，根据宿主的配置，需要在此进行判断
    @Override
    public void onCreate() {
        super.onCreate();
        // Each process has its own statics and its own proxy singleton, so this can run once per
        // allowed process.
        if (allowMultipleProcesses || isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onAppCreate(this);
        } else {
            return;
        }
    }
}
