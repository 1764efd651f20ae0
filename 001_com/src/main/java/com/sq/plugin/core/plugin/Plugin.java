/*
 * Holds the state of one loaded plugin APK: its class loader, resources, on-disk path, MD5 hash,
 * version code and version name, which the loader fills in through the setters. The constants name
 * the private directories and the fixed file name the loader works with.
 */
package com.sq.plugin.core.plugin;

import android.content.res.Resources;

import app.plugin.loader.PluginClassLoader;

import java.io.File;

/**
 * 插件信息
 */
public class Plugin {
    /** 插件默认所在文件夹名字 ，插件加载的时候要从这个目录 */
    public static final String PLUGIN_DEFAULT_DIR_NAME = "plugin";
    /** optimizedDirectory 的名字 */
    public static final String PLUGIN_OPT_DIR_NAME = "plugin_opti";
    /** 提前下载的插件目录 */
    public static final String PLUGIN_DOWNLOAD_DIR_NAME = "plugin_d";
    /** 加载的插件的文件名 */
    public static final String PLUGIN_LOADED_FILE_NAME = "plugin_loaded.apk";

    /**
     * 插件路径：pluginsDirPath 下的 plugin_loaded.apk
     *
     * @param pluginsDirPath 插件所在文件夹路径
     */
    public static String getDefaultPluginPath(String pluginsDirPath) {
        // With a "/" separator, a directory path "/data/x/app_plugin" gives
        // "/data/x/app_plugin/plugin_loaded.apk", whether or not that file exists.
        return pluginsDirPath + File.separator + PLUGIN_LOADED_FILE_NAME;
    }


    // 插件的ClassLoader
    public PluginClassLoader classLoader;
    // 插件的Resources
    public Resources resources;
    // 插件缓存路径
    public String path;
    // 插件Hash值
    public String hash;
    // 插件版本号
    public int versionCode;
    // 插件版本名字
    public String versionName;

    /**
     * Returns the field widened to ClassLoader, so a caller that needs PluginClassLoader's own
     * methods has to read the field directly.
     */
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * Holds the MD5 the loader computes from the APK; when the loader finds no file at the path,
     * it stays null and the version fields stay 0 and null.
     */
    public String getHash() {
        return hash;
    }

    public String getPath() {
        return path;
    }

    public Resources getResources() {
        return resources;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setClassLoader(PluginClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
