/*
 * Checks two start-up paths. The first is PluginFactory reading plugin classes from an asset
 * config_plugins.xml. The second is GameUSDKApplicationProxy loading the listeners named in the
 * APPLICATION_PROXY_NAME meta-data. Helpers build a context whose assets hold one chosen file:
 * they write a temporary zip and add it to a new AssetManager by reflection. pluginClass then asks
 * the factory for a type and reports the class name of what it gets. The nested classes are the
 * targets that the config and the meta-data name; ProxyListener records the proxy calls it
 * receives in a static list.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import com.game.usdk.interfaces.IApplicationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** C1, application start: the plugin config (asset config_plugins.xml) and the proxy listener names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsdkCoreConfigTest {

    /**
     * Target for type 1 in the config; its Context constructor does nothing, since only the
     * created plugin's class name is checked.
     */
    public static class UserPlugin {
        public UserPlugin(Context context) {
        }
    }

    /**
     * Target for type 2 in the config; like UserPlugin, only its class name matters.
     */
    public static class PayPlugin {
        public PayPlugin(Context context) {
        }
    }

    public static class ProxyListener implements IApplicationListener {
        /**
         * Static so that the instance the proxy creates and the test read the same record; it
         * outlives each test, so the test clears it before use.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public void onProxyAttachBaseContext(Context base) {
            calls.add("attach");
        }

        @Override
        public void onProxyCreate() {
            calls.add("create");
        }

        @Override
        public void onProxyConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onProxyTerminate() {
        }
    }

    /** Assets holding just one file with the given text. */
    static AssetManager assetsWith(String name, String text) throws Exception {
        // The entry path starts with "assets/", the layout AssetManager reads from an added
        // package file, so the file is found as an asset under its bare name.
        File zip = File.createTempFile("usdkcore_assets", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/" + name));
            out.write(text.getBytes("UTF-8"));
            out.closeEntry();
        }
        // Neither this constructor nor addAssetPath is public API, so both are reached by
        // reflection.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getPath());
        return assets;
    }

    /** A context whose assets hold just config_plugins.xml with the given text. */
    private static Context withPluginConfig(String xml) throws Exception {
        final AssetManager assets = assetsWith("config_plugins.xml", xml);
        // Only getAssets is overridden; every other call goes to the test application.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /**
     * The class name pluginClass is expected to return for any type the config leaves without a
     * usable plugin.
     */
    private static final String DEFAULT = "com.game.usdk.platform.SQPlatformSDK";

    private static String pluginClass(int type) {
        // A type with no plugin gives null instead of a class name.
        Object plugin = PluginFactory.getInstance().initPlugin(type);
        return plugin == null ? null : plugin.getClass().getName();
    }

    @Test
    public void pluginConfigIsReadByPositionAndFallsBackToDefaults() throws Exception {
        String user = UserPlugin.class.getName();
        String pay = PayPlugin.class.getName();
        // The three cases below run on the same singleton factory, and each loadPluginInfo call is
        // expected to replace what the earlier one read.
        PluginFactory factory = PluginFactory.getInstance();

        // name first, type second: each type gets its class
        factory.loadPluginInfo(withPluginConfig("<plugins><plugin name=\"" + user + "\" type=\"1\"/>"
                + "<plugin name=\"" + pay + "\" type=\"2\"/></plugins>"));
        assertEquals(user, pluginClass(1));
        assertEquals(pay, pluginClass(2));

        // type written first is read as the name, so the type is not a number: both types go back to the default
        factory.loadPluginInfo(withPluginConfig("<plugins><plugin type=\"2\" name=\"" + pay + "\"/></plugins>"));
        assertEquals(DEFAULT, pluginClass(1));
        assertEquals(DEFAULT, pluginClass(2));

        // no config file: the defaults
        factory.loadPluginInfo(withPluginConfig("<plugins><plugin name=\"" + user + "\" type=\"1\"/></plugins>"));
        // The test application has no config_plugins.xml asset, so loading from it must drop the
        // type 1 entry the line above set, not keep it.
        factory.loadPluginInfo(RuntimeEnvironment.getApplication());
        assertEquals(DEFAULT, pluginClass(1));
        assertEquals(DEFAULT, pluginClass(2));
    }

    @Test
    public void proxyNamesResolveLeadingDotAndSkipMissingClasses() {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data of the package info held by the shadow package manager is edited in place,
        // so the proxy sees the new value when it reads it.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Two comma-separated names: the first names no class and must be skipped without stopping
        // the load; the second starts with a dot and is expected to resolve within com.game.usdk
        // to UsdkCoreConfigTest$ProxyListener.
        info.metaData.putString("APPLICATION_PROXY_NAME",
                "com.game.usdk.NoSuchListener,.UsdkCoreConfigTest$ProxyListener");
        ProxyListener.calls.clear();

        // Attach is called before create, as Android does for an application, and the recorded
        // list must show the same order.
        GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(app, app);
        GameUSDKApplicationProxy.getInstance().onAppCreate(app);

        assertEquals(Arrays.asList("attach", "create"), ProxyListener.calls);
        // This is an identity check, not equality: the proxy must keep the very application passed
        // to it.
        assertTrue(app == GameUSDKApplicationProxy.getInstance().getApplication());
    }
}
