package com.selvinex.sdk.utils;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the plugins of the Unity SDK layer by type: 1 user, 2 pay, 8 application, 9 resource
 * lifecycle. The type to class mapping comes from PluginFactoryUtils.
 */
public class PluginFactory {
    private static PluginFactory instance;

    private final Map<Integer, String> supportedPlugins = new HashMap<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    void putPlugin(int type, String className) {
        supportedPlugins.put(type, className);
    }

    /**
     * A new instance of the plugin configured for the type, made with its (Activity) constructor
     * or else its no-argument one; null when the type is not configured or the class cannot be
     * created.
     */
    public Object initPlugin(int type, Activity ctx) {
        String name = supportedPlugins.get(type);
        if (name == null) {
            YqLog.d("PluginFactory", "no plugin of type " + type);
            return null;
        }
        try {
            Class<?> clazz = Class.forName(name);
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor(Activity.class);
                return constructor.newInstance(ctx);
            } catch (NoSuchMethodException e) {
                return clazz.getDeclaredConstructor().newInstance();
            }
        } catch (Throwable e) {
            YqLog.e("PluginFactory", "load plugin " + name + " failed", e);
            return null;
        }
    }
}
