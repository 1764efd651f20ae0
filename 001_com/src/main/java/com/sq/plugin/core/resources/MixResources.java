package com.sq.plugin.core.resources;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import app.plugin.resources.ResourcesWrapper;

/**
 * The plugin's Resources (the host's asset path with the plugin APK added). Plugin code asks it
 * for its resource ids by name: first in the plugin's package, then in the host's.
 */
public class MixResources extends ResourcesWrapper {

    public final Context hostContext;
    public final String apkPath;
    // 插件包名，读不到插件 APK 时为 null
    public String pluginPackageName;

    public MixResources(Resources pluginResources, Context hostContext, String apkPath) {
        super(pluginResources);
        this.hostContext = hostContext;
        this.apkPath = apkPath;
        try {
            PackageInfo info = hostContext.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                pluginPackageName = info.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按名字查找资源 id，先查插件包，再查宿主包
     *
     * @return 资源 id，找不到时为 -1
     */
    public int getIdentifierFromPlugin(String name, String type) {
        int id = 0;
        if (pluginPackageName != null) {
            id = getIdentifier(name, type, pluginPackageName);
        }
        if (id == 0) {
            id = getIdentifier(name, type, hostContext.getPackageName());
        }
        return id == 0 ? -1 : id;
    }
}
