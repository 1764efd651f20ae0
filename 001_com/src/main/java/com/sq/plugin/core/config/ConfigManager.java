/*
 * Reads plugin.cfg from the app assets into a Properties object and derives three settings from
 * it: the asset file name prefix of the plugin APK, an application class name and the class name
 * of the SDK entry point. Any key missing from the file falls back to a built-in default. One
 * shared instance is created lazily by getInstance, and init must run with a Context first,
 * because the three fields stay null until it does.
 */
package com.sq.plugin.core.config;

import android.content.Context;

import sdk.plugin.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * ConfigManager 统一管理插件与 SDK 加载参数
 */
public class ConfigManager {
    public static final String TAG = ConfigManager.class.getSimpleName();

    public Properties pluginConfig;

    public String pluginApkNamePrefix;
    public String applicationName;
    public String sdkApiClassName;

    public static ConfigManager instance;

    /**
     * The lock is taken only while instance is still null, so later calls return the stored object
     * without synchronizing.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * A missing or unreadable asset is only logged, and the caller gets an empty Properties, so
     * every getProperty lookup in init then uses its default.
     */
    public final Properties loadProperties(Context context, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getResources().getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            Logger.warn(fileName + " 未配置，使用默认值");
        }
        return properties;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getPluginApkNamePrefix() {
        return pluginApkNamePrefix;
    }

    public String getSdkApiClassName() {
        return sdkApiClassName;
    }

    public void init(Context context) {
        pluginConfig = loadProperties(context, "plugin.cfg");
        pluginApkNamePrefix = pluginConfig.getProperty("PLUGIN_APK_NAME_PREFIX", "sq_sdk_plugin");
        applicationName = pluginConfig.getProperty("APPLICATION_NAME", "com.lanrato.h5gamessdk.GameSDKApplication");
        sdkApiClassName = pluginConfig.getProperty("SDK_API_CLASS_NAME", "com.lanrato.h5gamessdk.plugin.SqSdkCore");
        Logger.logInfo(TAG, "init() 初始化插件参数：" + "pluginApkNamePrefix="
                + pluginApkNamePrefix + ", applicationName=" + applicationName
                + ", sdkApiClassName=" + sdkApiClassName);
    }

}
