/*
 * Forwards Application lifecycle callbacks to listener objects whose class names come from the
 * manifest metadata key APPLICATION_PROXY_NAME. onAppAttachBaseContext stores the Application, has
 * PluginFactory load the plugin config, builds the listener list by reflection and calls each
 * listener's attach hook. onAppConfigurationChanged, onAppCreate and onTerminate then walk that
 * same list in insertion order. Attach must therefore run first; until it does, the list is empty
 * and the later callbacks reach no listener.
 */
package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.ArrayList;
import java.util.List;

public class GameUSDKApplicationProxy {

    private static final String APP_PROXY_NAME = "APPLICATION_PROXY_NAME";
    private static final String APP_NAME_SPLITE_CAHR = ",";
    private static final String DEFAULT_PKG_NAME = "com.game.usdk";


    private static GameUSDKApplicationProxy instance;
    /**
     * Call order follows the order of names in the metadata. The list is cleared at the start of
     * each attach, so a repeated attach rebuilds it rather than adding duplicates.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<>(2);


    /**
     * The instance is created lazily on the first call, and every later call returns it, so all
     * callers in a process share one listener list and one stored Application.
     */
    public static GameUSDKApplicationProxy getInstance() {
        if (instance == null)
            instance = new GameUSDKApplicationProxy();
        return instance;
    }

    /**
     * Builds one listener from a class name through its no-argument constructor. A name starting
     * with "." is prefixed with the package, so ".MyApp" becomes "com.game.usdk.MyApp". A class
     * that does not implement IApplicationListener throws ClassCastException, which is not caught
     * here. It reaches the catch in onAppAttachBaseContext and ends the rest of that method.
     */
    private IApplicationListener newApplicationInstance(String appName) {

        if (appName == null || SDKTools.isNullOrEmpty(appName))
            return null;
        else {
            if (appName.startsWith(".")) {
                appName = DEFAULT_PKG_NAME + appName;
                Log.e("GameUSDK", "[APPLICATION_PROXY_NAME] must NOT NULL");
            }
        }
        Class<?> clazz;
        try {
            LoggerU.i("the newApplication created,name:" + appName);
            clazz = Class.forName(appName);
            return (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reached only after one of the three caught reflection exceptions; the caller skips a
        // null result.
        return null;
    }

    private GameUSDKApplicationProxy() {
    }

    /**
     * Set only by onAppAttachBaseContext and null before that call.
     */
    private Application application;

    public Application getApplication() {
        return application;
    }

    /**
     * Listeners receive context, the base context passed in, not the Application. Plugin info is
     * loaded before the metadata is read, so it is loaded even when no listener is configured.
     */
    public void onAppAttachBaseContext(Application pApplication, Context context) {
        application = pApplication;
        try {
            LoggerU.i("onAppAttachBaseContext，go init [config] ");
            applicationListeners.clear();
            // 加载插件配置信息
            PluginFactory.getInstance().loadPluginInfo(context);

            // 初始化Application插件
            Bundle metaData = SDKTools.getMetaData(context);
            if (metaData.containsKey(APP_PROXY_NAME)) {

                String proxyAppNames = metaData.getString(APP_PROXY_NAME);
                if (TextUtils.isEmpty(proxyAppNames)) {
                    return;
                }
                // Split on commas with no trimming. "com.x.A,,.B" gives "com.x.A", an empty entry
                // that is skipped, and ".B", which becomes "com.game.usdk.B". A name with a
                // leading space would fail Class.forName and be dropped.
                String[] names = proxyAppNames.split(APP_NAME_SPLITE_CAHR);
                for (String appName : names) {
                    if (TextUtils.isEmpty(appName)) {
                        continue;
                    }
                    LoggerU.i("add a new application listener:" + appName);
                    IApplicationListener listener = newApplicationInstance(appName);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }

            // If one listener throws, the outer catch stops the loop, so the listeners after it
            // are never attached.
            for (IApplicationListener listener : applicationListeners) {
                listener.onProxyAttachBaseContext(context);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAppConfigurationChanged(Application pApplication, Configuration newConfig) {

        // Unlike attach and create, this has no try block, so an exception from a listener reaches
        // the caller.
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig);

        }
    }

    public void onAppCreate(Application pApplication) {
        try {
            // If attach never ran, application is null and toString throws. The catch below then
            // swallows it, so no listener's onProxyCreate is called.
            LoggerU.i("the application is " + application.toString());

            for (IApplicationListener listener : applicationListeners) {
                listener.onProxyCreate();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTerminate() {

        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyTerminate();
        }
    }
}
