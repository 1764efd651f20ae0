package com.sq.mobile.standard.component;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The plugin's Application. The host's Application creates it and hands on its own lifecycle.
 */
public interface IApplicationInterface {
    void setApplication(Application application);

    void insertApplication(Application application);

    void attachBaseContext(Context context);

    void onCreateBefore();

    void onCreate();

    void onCreateAfter();

    void onTerminate();

    void onConfigurationChanged(Configuration config);

    void onLowMemory();

    void onTrimMemory(int level);
}
