/*
 * Redirects intents aimed at plugin components to stub proxy components, and hands out the
 * plugin's class loader, resources and assets once a plugin is loaded, falling back to the
 * caller's own objects otherwise. The proxy Application and Activity classes call getAssets,
 * getClassLoader and getResources from their overrides, and call beforeStartActivity or
 * beforeHandleService before each start, bind or stop. The shared state is the singleton and the
 * host class loader recorded by the latest getClassLoader call, which getStoredClassLoader reuses
 * to load the target class while no plugin is loaded.
 */
package com.sq.plugin.core.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.sq.mobile.standard.component.IActivityInterface;
import com.sq.mobile.standard.component.IServiceInterface;
import com.sq.plugin.core.plugin.PluginManager;

import sdk.plugin.util.Logger;

/**
 * 实现四大组件和资源的代理分发
 */
public class ComponentHelper {

    /**
     * Lazily created by getInstance and shared by every caller in the process, so the recorded
     * class loader is shared as well.
     */
    public static ComponentHelper instance;
    //最近一次传入的宿主类加载器，插件未加载时用它来加载组件类
    public ClassLoader classLoader;

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test under the class lock keeps two threads that both saw null from each creating one.
     */
    public static ComponentHelper getInstance() {
        if (instance == null) {
            synchronized (ComponentHelper.class) {
                if (instance == null) {
                    instance = new ComponentHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 启动、绑定或停止Service前的检测处理
     */
    public void beforeHandleService(Context context, Intent intent) {
        // Only explicit intents are inspected; a null intent or one without a component passes
        // through unchanged.
        if (intent != null && intent.getComponent() != null) {
            try {
                String className = intent.getComponent().getClassName();
                // The class is only loaded to test its type and is never instantiated here. If no
                // plugin is loaded and no host loader was recorded, or the class is not found, the
                // exception is caught below and the intent is left as it was.
                Class<?> clazz = getStoredClassLoader().loadClass(className);
                if (IServiceInterface.class.isAssignableFrom(clazz)) {
                    //如果是需要代理实现的Service，则通过ProxyService完成具体的启动处理
                    intent.putExtra("service", className);
                    intent.setClass(context, ProxyService.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动Activity前的检测处理
     */
    public void beforeStartActivity(Context context, Intent intent) {
        if (intent == null || intent.getComponent() == null) {
            return;
        }
        try {
            String className = intent.getComponent().getClassName();
            Class<?> clazz = getStoredClassLoader().loadClass(className);
            if (IActivityInterface.class.isAssignableFrom(clazz)) {
                //发现即将启动的Activity是需要代理实现的Activity
                //将实际的处理交给占坑的Activity完成
                intent.putExtra("activity", className);
                //-5 表示intent中没有传入orientation
                int orientation = intent.getIntExtra("orientation", -5);
                Logger.log("准备打开Activity，className=" + className + "，orientation=" + orientation + "，context=" + context);
                // Example: a landscape Activity starts a plugin Activity with no "orientation"
                // extra, so getRequestedOrientation returns SCREEN_ORIENTATION_LANDSCAPE and,
                // outside Android O, the intent goes to ProxyLandscapeActivity.
                if (orientation == -5) {
                    //未设定的orientation
                    try {
                        // A non-Activity context, such as ProxyApplication, makes this cast fail.
                        orientation = ((Activity) context).getRequestedOrientation();
                    } catch (Exception e) {
                        e.printStackTrace();
                        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    }
                    Logger.log("准备打开Activity，最终的orientation=" + orientation);
                }
                //先忽略O版本的问题，跟随系统自动旋转
                boolean shouldProxy = Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
                // On Android O shouldProxy is false, so landscape and portrait values both fall
                // through to ProxyUnspecifiedActivity; only BEHIND still gets its own stub there.
                if (shouldProxy && (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)) {
                    intent.setClass(context, ProxyLandscapeActivity.class);
                } else if (shouldProxy && (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)) {
                    intent.setClass(context, ProxyPortraitActivity.class);
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
                    intent.setClass(context, ProxyBehindActivity.class);
                } else {
                    //默认是unspecified
                    intent.setClass(context, ProxyUnspecifiedActivity.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plugin assets are used only when the plugin, its Resources and their AssetManager are all
     * non-null; any missing link returns the caller's assets.
     */
    public AssetManager getAssets(AssetManager assetManager) {
        if (PluginManager.getInstance().getPlugin() != null && PluginManager.getInstance().getPlugin().getResources() != null && PluginManager.getInstance().getPlugin().getResources().getAssets() != null) {
            return PluginManager.getInstance().getPlugin().getResources().getAssets();
        } else {
            return assetManager;
        }
    }

    /**
     * 接管类加载器，同时记下传入的类加载器
     *
     * @param classLoader 正常的宿主的类加载器
     * @return 插件已加载时返回插件的类加载器，否则返回传入的类加载器
     */
    public ClassLoader getClassLoader(ClassLoader classLoader) {
        // Every call overwrites the recorded loader, so the field holds the one from the proxy
        // component that asked most recently.
        this.classLoader = classLoader;
        if (PluginManager.getInstance().getPlugin() != null && PluginManager.getInstance().getPlugin().getClassLoader() != null) {
            return PluginManager.getInstance().getPlugin().getClassLoader();
        } else {
            return classLoader;
        }
    }

    public Resources getResources(Resources resources) {
        if (PluginManager.getInstance().getPlugin() != null && PluginManager.getInstance().getPlugin().getResources() != null) {
            return PluginManager.getInstance().getPlugin().getResources();
        } else {
            return resources;
        }
    }

    /**
     * Feeds the recorded loader back through getClassLoader, which returns the plugin loader once
     * a plugin exists and otherwise the recorded host loader, or null if none was recorded.
     */
    public final ClassLoader getStoredClassLoader() {
        return getClassLoader(classLoader);
    }
}
