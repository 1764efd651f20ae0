/*
 * Android Application that creates a YqApplicationImpl and forwards each lifecycle callback to it
 * after calling the matching super method. The delegate is created in attachBaseContext, the
 * earliest callback, so it exists before onCreate, onConfigurationChanged or onTerminate use it.
 */
package com.selvinex.sdk.myApplication;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selvinex.sdk.base.IApplication;

public class YqApplication extends Application {
    IApplication iApplication;

    @Override
    protected void attachBaseContext(Context context) {
        // Created before super.attachBaseContext. The delegate's own attach runs only after super,
        // so the base context is already set when the delegate works.
        this.iApplication = new YqApplicationImpl();
        super.attachBaseContext(context);
        this.iApplication.attachBaseContext(this, context);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.iApplication.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Delegation after super.onCreate relies on attachBaseContext having assigned
        // iApplication.
        this.iApplication.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        this.iApplication.onTerminate();
    }
}
