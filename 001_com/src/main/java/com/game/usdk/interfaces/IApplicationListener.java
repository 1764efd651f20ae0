package com.game.usdk.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application lifecycle seen by the classes that GameUSDKApplicationProxy creates from the
 * configured proxy names. The optional callbacks do nothing unless a class overrides them.
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();

    default void onProxyCreateBefore() {
        IApplicationListener$_CC.$default$onProxyCreateBefore(this);
    }

    default void onProxyCreateAfter() {
        IApplicationListener$_CC.$default$onProxyCreateAfter(this);
    }

    default void onProxyLowMemory() {
        IApplicationListener$_CC.$default$onProxyLowMemory(this);
    }

    default void onProxyTrimMemory(int level) {
        IApplicationListener$_CC.$default$onProxyTrimMemory(this, level);
    }

    default void insertApplication(Application app) {
        IApplicationListener$_CC.$default$insertApplication(this, app);
    }
}
