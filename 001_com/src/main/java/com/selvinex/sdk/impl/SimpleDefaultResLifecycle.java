/*
 * Pass-through resource hooks: each method returns the object it receives unchanged. The resource,
 * asset and class-loader hooks also log a debug line. isSupportMethod returns false for every
 * method name.
 */
package com.selvinex.sdk.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.selvinex.sdk.base.plugin.IResLifecycleCallback;
import com.selvinex.sdk.utils.YqLog;

public class SimpleDefaultResLifecycle implements IResLifecycleCallback {
    @Override
    public Context attachBaseContext(Context base) {
        // Returns base itself, so the caller keeps its original context.
        return base;
    }

    @Override
    public Resources getResources(Resources resources) {
        YqLog.d("===SimpleDefaultResLifecycle===getResources===");
        return resources;
    }

    @Override
    public AssetManager getAssets(AssetManager assets) {
        YqLog.d("===SimpleDefaultResLifecycle===getAssets===");
        return assets;
    }

    @Override
    public ClassLoader getClassLoader(ClassLoader classLoader) {
        YqLog.d("===SimpleDefaultResLifecycle===getClassLoader===");
        return classLoader;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
