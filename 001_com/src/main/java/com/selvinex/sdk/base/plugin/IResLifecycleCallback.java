package com.selvinex.sdk.base.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * Resource plugin (type 9): may replace the host's base context, resources, assets and class
 * loader.
 */
public interface IResLifecycleCallback {
    Context attachBaseContext(Context base);

    Resources getResources(Resources resources);

    AssetManager getAssets(AssetManager assets);

    ClassLoader getClassLoader(ClassLoader classLoader);

    boolean isSupportMethod(String methodName);
}
