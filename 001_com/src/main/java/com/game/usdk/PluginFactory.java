/*
 * Maps integer plugin types to class names and creates plugin instances from them by reflection.
 * loadPluginInfo fills the map from the asset config_plugins.xml. If that file is missing or fails
 * to parse, types 1 and 2 get a default class. initPlugin needs a constructor that takes a Context
 * and passes it the GameUSDK context. Before loadPluginInfo runs the map is empty and initPlugin
 * returns null for every type.
 */
package com.game.usdk;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.game.usdk.xutils.SDKTools;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * @describe：各个功能插件的工厂类
 */

public class PluginFactory {

    private static final String TAG = "PluginFactory";
    private static final String CONFIG_FILE_NAME_PLUGS = "config_plugins.xml";
    public final static String CONFIG_FILE_NAME_PARAMS = "config_sdk.properties";

    private static final String PLUGIN_NODE_NAME = "plugin";
    private static final String USER_PLUGIN_DEFAULT_CLASS_NAME = "com.game.usdk.platform.SQPlatformSDK";
    private static final String PAY_PLUGIN_DEFAULT_CLASS_NAME = "com.game.usdk.platform.SQPlatformSDK";


    private static PluginFactory instance;

    /**
     * A later entry for the same type overwrites the earlier one. The map is never cleared, so
     * repeated loads add to it.
     */
    private Map<Integer, String> supportedPlugins = new HashMap<>();


    private PluginFactory() {

    }

    public static PluginFactory getInstance() {

        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Returns null for an unknown type. initPlugin calls it only after isSupportPlugin has passed.
     */
    private String getPluginName(int type) {

        if (supportedPlugins.containsKey(type)) {
            return supportedPlugins.get(type);
        }
        return null;
    }

    private boolean isSupportPlugin(int type) {
        return supportedPlugins.containsKey(type);
    }


    private void resetPayPluginConfig() {
        if (supportedPlugins == null)
            return;
        // 2：支付插件
        supportedPlugins.put(2, PAY_PLUGIN_DEFAULT_CLASS_NAME);


    }

    /**
     * User (1) and pay (2) both point to the same default class name.
     */
    private void resetUserAndPayPluginConfig() {


        if (supportedPlugins == null)
            return;
        // 1：用户插件
        supportedPlugins.put(1, USER_PLUGIN_DEFAULT_CLASS_NAME);

        //重置支付插件设定
        resetPayPluginConfig();
    }

    /**
     * 加载已支持的插件
     *
     * @param type 插件类型
     * @return 插件实例
     */
    @SuppressWarnings("rawtypes")
    public Object initPlugin(int type) {

        Class<?> clazz;
        // An unconfigured type returns null before any class loading is attempted.
        try {
            if (!isSupportPlugin(type)) {
                Log.e(TAG, "The config of the USDK is not support plugin type:" + type);
                return null;
            }

            String name = getPluginName(type);
            Log.e(TAG, "load plugin:" + name);
            clazz = Class.forName(name);

        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        Constructor constructor;
        try {
            // The class must declare a constructor whose only parameter is Context. If it has
            // none, or the constructor throws, the exception is caught and null is returned. There
            // is no caching, so each call builds a new instance.
            constructor = clazz.getDeclaredConstructor(Context.class);
            return constructor.newInstance(GameUSDK.getInstance().getContext());
        } catch (final Exception e) {

            e.printStackTrace();
            return null;
        }

    }

    /**
     * 加载插件信息
     *
     * @param ctx 上下文
     */
    public void loadPluginInfo(Context ctx) {

        String xmlPlugins = SDKTools.getAssetConfigs(ctx, CONFIG_FILE_NAME_PLUGS);

        Log.d(TAG, "load xmlPlugins:" + xmlPlugins);

        // A null asset result means the defaults are used and no parsing is attempted.
        if (xmlPlugins == null) {
            Log.e(TAG, "load *DEFAULT* SDK");
            resetUserAndPayPluginConfig();
            return;
        }

        XmlPullParser parser = Xml.newPullParser();

        try {
            parser.setInput(new StringReader(xmlPlugins));
            int event = parser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // Attributes are read by position, not by name: the first is the class
                        // name and the second the type. For example, <plugin name="a.B" type="1"/>
                        // maps 1 to "a.B". A missing attribute or a non-numeric type throws and
                        // falls into the catch.
                        if (PLUGIN_NODE_NAME.equals(parser.getName())) {
                            String name = parser.getAttributeValue(0);
                            int type = Integer.parseInt(parser.getAttributeValue(1));
                            supportedPlugins.put(type, name);
                            Log.d(TAG, "Curr Supported Plugin: " + type + "; name:" + name);
                        }
                        break;
                }

                event = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "load config exception,be set *DEFAULT* SDK");
            // Defaults are written over whatever was parsed before the error. Types 1 and 2 are
            // replaced, while other types read before the failure stay in the map.
            resetUserAndPayPluginConfig();

        }

    }

}
