/*
 * Resource lifecycle hooks that pass the host's AssetManager, ClassLoader and Resources to the
 * SDK37Tools singleton. Each hook returns whatever object that singleton hands back.
 */
package com.selvinex.dq;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.selvinex.sdk.impl.SimpleDefaultResLifecycle;

public class SDK37Lifecycle extends SimpleDefaultResLifecycle {
    @Override
    public AssetManager getAssets(AssetManager assets) {
        return SDK37Tools.getInstance().getAssets(assets);
    }

    @Override
    public ClassLoader getClassLoader(ClassLoader classLoader) {
        return SDK37Tools.getInstance().getClassLoader(classLoader);
    }

    @Override
    public Resources getResources(Resources resources) {
        return SDK37Tools.getInstance().getResources(resources);
    }
}
