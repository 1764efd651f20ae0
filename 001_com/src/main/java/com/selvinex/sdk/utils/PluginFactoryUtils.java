/*
 * Reads the plugin list from an XML asset and registers each entry's type and class name in the
 * PluginFactory singleton, where initPlugin later looks plugins up by type. init has to run before
 * any plugin is created, or initPlugin finds no type and returns null.
 */
package com.selvinex.sdk.utils;

import android.app.Application;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the plugin configuration asset, entries of the form
 * {@code <plugin name="com.example.User" type="1"/>}, into PluginFactory.
 */
public class PluginFactoryUtils {
    public static final String CONFIG_FILE_NAME = "yq_plugins.xml";

    public static void init(Application application) throws Exception {
        InputStream in = application.getAssets().open(CONFIG_FILE_NAME);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    // A missing or non-numeric type attribute makes parseInt throw and ends init,
                    // so entries after it are never registered.
                    int type = Integer.parseInt(parser.getAttributeValue(null, "type"));
                    PluginFactory.getInstance().putPlugin(type, name);
                    YqLog.d("PluginFactoryUtils", "plugin " + type + ": " + name);
                }
                event = parser.next();
            }
        } finally {
            in.close();
        }
    }
}
