/*
 * Hosts plugin service objects inside this one real Android service and relays lifecycle callbacks
 * to them. An incoming intent names a plugin service class in its "service" string extra.
 * initService loads that class through the plugin class loader as an IServiceInterface, hands it
 * this service as context, calls its onCreate and caches it in the services map, so each name is
 * created once per proxy lifetime. Start and bind callbacks create or reuse the named instance;
 * rebind, unbind and task removal only reach an instance already cached; configuration, memory,
 * dump and destroy events go to every cached instance. Outgoing activity and service calls, the
 * class loader, assets and resources all pass through ComponentHelper.
 */
package com.sq.plugin.core.component;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.sq.mobile.standard.component.IServiceInterface;

import app.plugin.loader.PluginClassLoader;
import sdk.plugin.util.Logger;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 代理占坑 {@link android.app.Service}
 */
public class ProxyService extends Service {
    public final String TAG = "ProxyService";
    /**
     * Plugin service instances keyed by the class name from the intent's "service" extra; entries
     * are added only by initService and all are removed in onDestroy.
     */
    public Map<String, IServiceInterface> services = new HashMap<>();

    @Override
    public boolean bindService(Intent service, int flags, Executor executor, ServiceConnection conn) {
        // 是否拦截以及修改 service intent
        ComponentHelper.getInstance().beforeHandleService(this, service);
        // 不拦截
        return super.bindService(service, flags, executor, conn);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // 是否拦截以及修改 service intent
        ComponentHelper.getInstance().beforeHandleService(this, service);
        // 不拦截
        return super.bindService(service, conn, flags);
    }

    @Override
    public PluginClassLoader getClassLoader() {
        // The helper's loader is cast to PluginClassLoader because initService needs its
        // createInstance method.
        return (PluginClassLoader) ComponentHelper.getInstance().getClassLoader(super.getClassLoader());
    }

    /**
     * Returns an empty string, never null, when the intent is null or carries no non-empty
     * "service" extra. Because initService never stores an empty key, lookups with "" find no
     * instance.
     */
    public final String getServiceName(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("service"))) {
            return "";
        }
        return intent.getStringExtra("service");
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // The proxy's own dump output comes first, followed by each cached plugin's output.
        super.dump(fd, writer, args);
        for (IServiceInterface iServiceInterface : services.values()) {
            iServiceInterface.dump(fd, writer, args);
        }
    }

    @Override
    public AssetManager getAssets() {
        return ComponentHelper.getInstance().getAssets(super.getAssets());
    }

    @Override
    public Resources getResources() {
        return ComponentHelper.getInstance().getResources(super.getResources());
    }

    public final String initService(Intent intent) {
        String serviceName = getServiceName(intent);
        Logger.logInfo(TAG, "initService(), serviceName=" + serviceName);
        // An empty name is returned unchanged so callers can detect the missing extra and fall
        // back.
        if (TextUtils.isEmpty(serviceName)) {
            return serviceName;
        }
        // A cached instance is reused, so a second start or bind for the same name does not run
        // the plugin's onCreate again.
        if (!services.containsKey(serviceName)) {
            IServiceInterface iServiceInterface = getClassLoader().createInstance(IServiceInterface.class, serviceName);
            // The context is attached before onCreate, so the plugin's onCreate can already use
            // the proxy as its context.
            iServiceInterface.insertContext(ProxyService.this);
            iServiceInterface.onCreate();
            // The instance is stored only after onCreate returns; if loading or onCreate throws,
            // nothing is cached and the next call tries again.
            services.put(serviceName, iServiceInterface);
        }
        return serviceName;
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            // 初始化加载 serviceClassName 对应的插件 Service
            String serviceName = initService(intent);
            if (TextUtils.isEmpty(serviceName)) {
                Logger.logError(TAG, "intent 中没有插件 Service 的信息");
                // No plugin name means no binder is returned to the client.
                return null;
            }
            // 执行插件 Service 的 onBind() 方法
            return services.get(serviceName).onBind(intent);
        } catch (Exception e) {
            // Any failure while loading the plugin or running its onBind also ends in a null
            // binder.
            e.printStackTrace();
            Logger.logError(TAG, "插件 Service 的 onBind() 调用异常，e=" + e.getMessage());
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IServiceInterface iServiceInterface : services.values()) {
            iServiceInterface.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        // Each phase reaches every instance before the next begins: onDestroyBefore runs before
        // the proxy's own super.onDestroy, and onDestroy and onDestroyAfter run after it.
        for (IServiceInterface iServiceInterface : services.values()) {
            iServiceInterface.onDestroyBefore();
        }
        super.onDestroy();
        for (IServiceInterface iServiceInterface : services.values()) {
            iServiceInterface.onDestroy();
        }
        for (IServiceInterface iServiceInterface : services.values()) {
            iServiceInterface.onDestroyAfter();
        }
        // Emptying the map stops later callbacks from reaching destroyed instances.
        services.clear();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IServiceInterface iServiceInterface : services.values()) {
            iServiceInterface.onLowMemory();
        }
    }

    @Override
    public void onRebind(Intent intent) {
        String serviceName = getServiceName(intent);

        // Rebind never creates an instance; with no cached match, the plugin hooks are skipped and
        // only the base onRebind runs.
        if (services.get(serviceName) != null) {
            services.get(serviceName).onRebindBefore(intent);
        }
        super.onRebind(intent);
        if (services.get(serviceName) != null) {
            services.get(serviceName).onRebind(intent);
        }
        if (services.get(serviceName) != null) {
            services.get(serviceName).onRebindAfter(intent);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        try {
            // 初始化加载 serviceClassName 对应的插件 Service
            String serviceName = initService(intent);
            if (TextUtils.isEmpty(serviceName)) {
                Logger.logError(TAG, "intent 中没有插件 Service 的信息");
                // Without a plugin name, the start is handled by the base implementation alone.
                super.onStart(intent, startId);
                return;
            }
            // 执行插件 Service 的 onStart() 方法
            services.get(serviceName).onStart(intent, startId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "插件 Service 的 onStart() 调用异常，e=" + e.getMessage());
            // A failure while loading or starting the plugin also falls back to the base onStart.
            super.onStart(intent, startId);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // 初始化加载 serviceClassName 对应的插件 Service
            String serviceName = initService(intent);
            if (TextUtils.isEmpty(serviceName)) {
                Logger.logError(TAG, "intent 中没有插件 Service 的信息");
                // The base class supplies the restart mode when no plugin service is named.
                return super.onStartCommand(intent, flags, startId);
            }
            // 执行插件 Service 的 onStartCommand() 方法
            return services.get(serviceName).onStartCommand(intent, flags, startId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "插件 Service 的 onStartCommand() 调用异常，e=" + e.getMessage());
        }
        // Reached only after an exception, so a failing plugin still yields the base class's
        // return value.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        // Task removal is only passed on to an instance already cached under the intent's name.
        String serviceName = getServiceName(intent);

        if (services.get(serviceName) != null) {
            services.get(serviceName).onTaskRemoved(intent);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (IServiceInterface iServiceInterface : services.values()) {
            iServiceInterface.onTrimMemory(level);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        String serviceName = getServiceName(intent);

        // A cached plugin's onUnbind result replaces the base result, which decides whether
        // onRebind is called later.
        if (services.get(serviceName) == null) {
            return super.onUnbind(intent);
        } else {
            return services.get(serviceName).onUnbind(intent);
        }
    }
    
    @Override
    public void startActivity(Intent intent) {
        // The intent is passed to the helper before the base class starts the activity.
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
        // 是否拦截以及修改 service intent
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startForegroundService(service);
    }

    @Override
    public ComponentName startService(Intent service) {
        // 是否拦截以及修改 service intent
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        // 是否拦截以及修改 service intent
        ComponentHelper.getInstance().beforeHandleService(this, name);
        // Stop requests pass through the same beforeHandleService call as start and bind requests.
        return super.stopService(name);
    }
}
