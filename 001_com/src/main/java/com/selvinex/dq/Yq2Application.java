/*
 * Application class that extends GameUSDKApplication and forwards each lifecycle callback to a
 * YqApplicationImpl after the superclass handles it. attachBaseContext creates that delegate, and
 * the later callbacks use it.
 */
package com.selvinex.dq;

import android.content.Context;
import android.content.res.Configuration;

import com.game.usdk.GameUSDKApplication;
import com.selvinex.sdk.base.IApplication;
import com.selvinex.sdk.myApplication.YqApplicationImpl;

public class Yq2Application extends GameUSDKApplication {

    IApplication iApplication;

    @Override
    public void attachBaseContext(Context baseContext) {
        // The delegate is created here because Android calls attachBaseContext before onCreate.
        // The other callbacks dereference iApplication without a null check.
        iApplication = new YqApplicationImpl();
        super.attachBaseContext(baseContext);
        iApplication.attachBaseContext(this, baseContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        iApplication.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        iApplication.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        iApplication.onTerminate();
    }
}
