package com.selvinex.sdk.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application lifecycle forwarded by YqApplication / Yq2Application to YqApplicationImpl and to
 * the type-8 application plugin.
 */
public interface IApplication {
    void attachBaseContext(Application application, Context context);

    void onConfigurationChanged(Configuration configuration);

    void onCreate();

    void onTerminate();
}
