/*
 * Hosts the plugin's Application: attachBaseContext first has PluginManager load the plugin, then
 * builds the plugin Application from the name ConfigManager gives, using the plugin's class
 * loader. Later lifecycle callbacks run the framework's handling and then forward to that object.
 * Assets, class loader and resources go through ComponentHelper, so they switch to the plugin's
 * once it is loaded, and intents for activities and services are rewritten to proxies before they
 * are started.
 */
package com.sq.plugin.core.component;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.sq.mobile.standard.component.IApplicationInterface;
import com.sq.plugin.core.config.ConfigManager;
import com.sq.plugin.core.plugin.PluginManager;

import sdk.plugin.util.Logger;

/**
 * 如果插件有Application，那么在这里实例化
 */
public class ProxyApplication extends Application {
    public static final String TAG = "ProxyApplication";

    /**
     * Stays null if creation fails, so each forwarding method checks it and then runs only the
     * framework side.
     */
    public IApplicationInterface pluginApplication;

    @Override
    public void attachBaseContext(Context base) {
        // super runs first so this Application already wraps base when it is handed to loadPlugin.
        super.attachBaseContext(base);
        Logger.logInfo(TAG, "attachBaseContext(), 准备加载插件, base=" + base);
        //插件管理大总管，必须先初始化加载
        PluginManager.getInstance().loadPlugin(this);
        //真实的Application在这里加载
        try {
            Logger.logInfo(TAG, "attachBaseContext(), 准备实例化插件Application");
            // If loading produced no plugin, or the class is missing, lacks an accessible
            // no-argument constructor or does not implement IApplicationInterface, the exception
            // is caught below and pluginApplication stays null.
            ClassLoader loader = PluginManager.getInstance().getPlugin().getClassLoader();
            String applicationName = ConfigManager.getInstance().getApplicationName();
            //使用插件的类加载器创建实例
            pluginApplication = (IApplicationInterface) loader.loadClass(applicationName).newInstance();
            //注入当前实例
            pluginApplication.insertApplication(this);
            //调用插件Application生命周期
            pluginApplication.attachBaseContext(base);
            Logger.logInfo(TAG, "attachBaseContext(), 插件Application实例化完成, pluginApplication=" + pluginApplication);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "attachBaseContext(), 插件Application实例化失败, e=" + e.getMessage());
        }
    }

    @Override
    public AssetManager getAssets() {
        return ComponentHelper.getInstance().getAssets(super.getAssets());
    }

    @Override
    public ClassLoader getClassLoader() {
        // Besides choosing the plugin loader, this call records the host loader in
        // ComponentHelper, which its intent checks reuse later.
        return ComponentHelper.getInstance().getClassLoader(super.getClassLoader());
    }

    @Override
    public Resources getResources() {
        return ComponentHelper.getInstance().getResources(super.getResources());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.logInfo(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        if (pluginApplication != null) {
            pluginApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        Logger.logInfo(TAG, "onCreate()");
        // The plugin object gets onCreateBefore before the framework's onCreate, and then onCreate
        // and onCreateAfter after it.
        if (pluginApplication != null) {
            pluginApplication.onCreateBefore();
        }
        super.onCreate();
        if (pluginApplication != null) {
            pluginApplication.onCreate();
        }
        if (pluginApplication != null) {
            pluginApplication.onCreateAfter();
        }
    }

    @Override
    public void onLowMemory() {
        Logger.logInfo(TAG, "onLowMemory()");
        super.onLowMemory();
        if (pluginApplication != null) {
            pluginApplication.onLowMemory();
        }
    }


    @Override
    public void onTerminate() {
        Logger.logInfo(TAG, "onTerminate()");
        super.onTerminate();
        if (pluginApplication != null) {
            pluginApplication.onTerminate();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.logInfo(TAG, "onTrimMemory(), level=" + level);
        super.onTrimMemory(level);
        if (pluginApplication != null) {
            pluginApplication.onTrimMemory(level);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // If the target implements IActivityInterface, the intent is redirected to a proxy
        // Activity before the framework resolves it.
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent, options);
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        // Services implementing IServiceInterface are sent to ProxyService instead.
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startForegroundService(service);
    }

    @Override
    public ComponentName startService(Intent service) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startService(service);
    }
}
