/*
 * Holds the process-wide SDK state: the current Activity, a callback manager, a result listener,
 * and the pay, user and resource-lifecycle plugins, each asked of PluginFactory and replaced by a
 * Simple default when the factory yields null. getInstance builds the single instance on first use
 * and runs init, which creates the callback manager and listener. doInit then stores the Activity
 * and loads the user plugin before the pay plugin, so the factory sees the Activity only once it
 * has been set. destroy drops the static instance, so the next getInstance builds a fresh one with
 * no cached plugins and a new listener. runOnMainThread routes work through the stored Activity
 * or, lacking one, a main-looper Handler.
 */
package com.selvinex.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.selvinex.sdk.base.plugin.IPay;
import com.selvinex.sdk.base.plugin.IResLifecycleCallback;
import com.selvinex.sdk.base.plugin.IUser;
import com.selvinex.sdk.impl.ActivityCallbackMgr;
import com.selvinex.sdk.impl.MyResultListener;
import com.selvinex.sdk.impl.SimpleDefaultPay;
import com.selvinex.sdk.impl.SimpleDefaultResLifecycle;
import com.selvinex.sdk.impl.SimpleDefaultUser;
import com.selvinex.sdk.utils.PluginFactory;
import com.selvinex.sdk.utils.SDKTools;
import com.selvinex.sdk.utils.YqLog;

import java.io.File;

/**
 * sdk入口例
 */
public class DrataVan {
    private Activity activity;
    private ActivityCallbackMgr activityCallbackMgr;
    private MyResultListener myResultListener;
    private IPay payPlugin;
    private IUser userPlugin;
    private IResLifecycleCallback resLifecycleCallback;
    private final Handler mainThreadHandler =
            new Handler(Looper.getMainLooper());

    private static DrataVan instance;

    private DrataVan() {
    }

    public static DrataVan getInstance() {
        if (instance == null) {
            instance = new DrataVan();
            // init runs only when the instance is created, so the callback manager and listener
            // live exactly as long as this instance.
            instance.init();
            YqLog.d("DrataVan -> new：instance");
        }
        return instance;
    }

    /**
     * sdk退出
     */
    public void destroy() {
        // Plugin fields stay on the old object, but with instance nulled the next getInstance
        // starts over with empty plugin fields.
        activity = null;
        instance = null;
    }

    /**
     * 初始化SDK
     *
     * @param context 上下文
     */
    public void doInit(Activity context) {
        //设置上下文
        setContext(context);
        //1、初始化用户插件
        initUserPlugin();
        //2、初始化支付插件
        initPayPlugin();
    }

    public Activity getActivity() {
        return activity;
    }

    public ActivityCallbackMgr getActivityCallbackMgr() {
        return activityCallbackMgr;
    }

    public Activity getContext() {
        return activity;
    }

    public MyResultListener getMyResultListener() {
        return myResultListener;
    }

    public IPay getPayPlugin() {
        if (payPlugin == null) {
            // Before doInit the Activity is null and is passed to the factory as null; a null
            // result leaves the field empty, so every later call asks the factory again.
            payPlugin = (IPay) PluginFactory.getInstance().initPlugin(
                    2, getInstance().getContext());
        }
        // 插件不存在时返回默认实现，但不缓存
        if (payPlugin == null) {
            return new SimpleDefaultPay();
        }
        return payPlugin;
    }

    public IResLifecycleCallback getResLifecyclePlugin() {
        if (resLifecycleCallback == null) {
            // Unlike the pay and user getters, the default is stored here, so once a default is
            // cached the factory is never asked again.
            resLifecycleCallback = (IResLifecycleCallback) PluginFactory.getInstance().initPlugin(9, activity);
        }
        if (resLifecycleCallback == null) {
            resLifecycleCallback = new SimpleDefaultResLifecycle();
        }
        return resLifecycleCallback;
    }

    public Uri getUri(Activity activity, String authority, File file) {
        // Reads the field rather than getUserPlugin, so this is null until initUserPlugin or a
        // successful getUserPlugin lookup has set it.
        if (null != userPlugin)
            return userPlugin.getUriForFile(activity, authority, file);
        return null;
    }

    public IUser getUserPlugin() {
        if (userPlugin == null) {
            userPlugin = (IUser) PluginFactory.getInstance().initPlugin(
                    1, getInstance().getContext());
        }
        // 插件不存在时返回默认实现，但不缓存
        if (userPlugin == null) {
            return new SimpleDefaultUser();
        }
        return userPlugin;
    }

    public void init() {
        activityCallbackMgr = new ActivityCallbackMgr();
        myResultListener = new MyResultListener();
        YqLog.d("init activityCallbackMgr myResultListener");
    }

    public void initPayPlugin() {
        // Always overwrites the field and, unlike getPayPlugin, caches the default, so after
        // doInit getPayPlugin never reaches the factory again.
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2, getInstance().getContext());
        if (payPlugin == null) {
            payPlugin = new SimpleDefaultPay();
        }
    }

    public void initUserPlugin() {
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1, getInstance().getContext());
        if (userPlugin == null) {
            userPlugin = new SimpleDefaultUser();
        }
    }

    /**
     * 是否支持当前SDK，未配置时默认不支持
     *
     * @return true 支持，false 不支持
     */
    public boolean isSupportSDK() {
        boolean isSupport = false;
        try {
            // Only the exact string "1" enables support; any other value, a missing key or an
            // exception (printed) all give false.
            String supportSDK = SDKTools.getMetaData(getInstance().getContext(), "YanQu.support.sdk");
            if ("1".equals(supportSDK)) {
                isSupport = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSupport;
    }

    public void runOnMainThread(Runnable action) {
        if (getContext() != null) {
            // With an Activity, runOnUiThread runs the action at once when already on the UI
            // thread; the Handler path below always queues it.
            getContext().runOnUiThread(action);
        } else {
            if (mainThreadHandler != null) {
                mainThreadHandler.post(action);
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContext(Activity context) {
        // Alias of setActivity; both write the same field that getActivity and getContext return.
        setActivity(context);
    }
}
