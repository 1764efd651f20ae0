/*
 * Bridges the host Application lifecycle into a plugin Application. On attach it installs an
 * event-posting reporter for plugin loading stages, loads the plugin, and creates the plugin's
 * Application class by name through the plugin's class loader. The create, trim-memory,
 * configuration and terminate callbacks first run the host's own super method and then pass the
 * call on to that plugin instance. pluginApplication is assigned only in onProxyAttachBaseContext,
 * so callbacks that come before it, or after a failed instantiation, skip the plugin.
 */
package com.game.usdk.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.game.usdk.GameUSDKApplicationProxy;
import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.manager.EventManager;
import com.sq.mobile.standard.component.IApplicationInterface;
import com.sq.plugin.core.config.ConfigManager;
import com.sq.plugin.core.plugin.IPluginReport;
import com.sq.plugin.core.plugin.PluginManager;

import java.util.HashMap;

public class SQProxyApplication extends Application implements IApplicationListener {
    private static final String TAG = SQProxyApplication.class.getSimpleName();
    /**
     * Stays null if loading or instantiation throws, which is why most forwarding calls check it
     * before use.
     */
    private IApplicationInterface pluginApplication;

    //初始化插件的埋点对象，使用Event机制进行埋点
    private void initPluginReport() {
        // Each loading stage maps to a fixed event code posted through EventManager; the two
        // failure stages also attach the error text under the "message" key.
        PluginManager.getInstance().setPluginReport(new IPluginReport() {
            //插件前置
            @Override
            public void preloadingStart() {
                EventManager.postEvent(6200, null);
            }

            //下载校验阶段
            @Override
            public void downloadVerifyStart() {
                EventManager.postEvent(6201, null);
            }

            @Override
            public void downloadVerifySuccess() {
                EventManager.postEvent(6202, null);
            }

            @Override
            public void downloadVerifyFail(String errorMsg) {
                // Failure events carry the error text; success and start events post a null
                // parameter map.
                HashMap<String, String> params = new HashMap<>();
                params.put("message", errorMsg);
                EventManager.postEvent(6203, params);
            }

            //加载阶段
            @Override
            public void loadPluginLoadedApk() {
                EventManager.postEvent(6204, null);
            }

            @Override
            public void copyAssetsApk() {
                EventManager.postEvent(6205, null);
            }

            @Override
            public void pluginLoadStart() {
                EventManager.postEvent(6206, null);
            }

            @Override
            public void pluginLoadSuccess() {
                EventManager.postEvent(6207, null);
            }

            @Override
            public void pluginLoadFail(String errorMsg) {
                HashMap<String, String> params = new HashMap<>();
                params.put("message", errorMsg);
                EventManager.postEvent(6208, params);
            }
        });
    }

    @Override
    public void onProxyTerminate() {
        // The host's own terminate runs before the plugin's.
        super.onTerminate();
        if (pluginApplication != null) {
            pluginApplication.onTerminate();
        }
    }

    public void onProxyCreateBefore() {
    }

    public void onProxyCreateAfter() {
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The reporter is installed before loadPlugin so that the stages of this load are reported
        // through it.
        initPluginReport();
        //【插件初始化】加载插件文件
        PluginManager.getInstance().loadPlugin(this);
        //【插件初始化】实例化插件Application
        try{
            Log.i(TAG, "attachBaseContext(), 准备实例化插件Application");
            // The class name comes from ConfigManager and is loaded through the plugin's own class
            // loader. A missing class, a missing no-arg constructor, or a class that does not
            // implement IApplicationInterface throws here; the catch below only logs it and leaves
            // pluginApplication null.
            pluginApplication = (IApplicationInterface) PluginManager.getInstance().getPlugin()
                    .getClassLoader().loadClass(ConfigManager.getInstance().getApplicationName())
                    .newInstance();
            //把当前Application插入插件Application
            pluginApplication.insertApplication(this);
            //触发插件 app 的 onattach 的方法
            pluginApplication.attachBaseContext(base);
            Log.i(TAG, "attachBaseContext(), 插件Application实例化完成, pluginApplication=" + pluginApplication);
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "attachBaseContext(), 插件Application实例化失败, e=" + e.getMessage());
        }
    }

    @Override
    public void onProxyCreate() {
        // The plugin's onCreateBefore runs before the host's super.onCreate; its onCreate and
        // onCreateAfter run after it.
        if (pluginApplication != null) {
            pluginApplication.onCreateBefore();
        }
        super.onCreate();

        try {
            // Replaces the host reference passed in at attach time with the application held by
            // GameUSDKApplicationProxy. Any exception is only printed, so the plugin's onCreate
            // below still runs.
            pluginApplication.insertApplication(GameUSDKApplicationProxy.getInstance().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate();
        //【插件初始化】插件Application的onCreate
        if (pluginApplication != null) {
            pluginApplication.onCreate();
        }

        //【插件初始化】插件Application的onCreate完成调用创建后的onCreateAfter
        if (pluginApplication != null) {
            pluginApplication.onCreateAfter();
        }


    }

    public void onProxyLowMemory() {
        // 应用内存不足时
    }

    public void onProxyTrimMemory(int level) {
        // Like the other forwarding methods, the host handles the trim level first and then hands
        // the same level to the plugin.
        super.onTrimMemory(level);
        //【插件初始化】插件Application的onTrimMemory
        if (pluginApplication != null) {
            pluginApplication.onTrimMemory(level);
        }
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pluginApplication != null) {
            pluginApplication.onConfigurationChanged(newConfig);
        }
    }
}
