package com.sq.plugin.core.plugin;

/**
 * Told of each stage of loading the plugin (see {@link PluginManager#setPluginReport}).
 */
public interface IPluginReport {
    void preloadingStart();

    void downloadVerifyStart();

    void downloadVerifySuccess();

    void downloadVerifyFail(String msg);

    void loadPluginLoadedApk();

    void copyAssetsApk();

    void pluginLoadStart();

    void pluginLoadSuccess();

    void pluginLoadFail(String msg);
}
