/*
 * Checks that the game's application loads the account SDK as a plugin. At start, the plugin's
 * class loader, SDK core object, application reference, platform URLs and resource class names are
 * in place. A plugin screen started from the game's AppActivity is redirected to a
 * ProxyBaseActivity subclass named by the intent, and the plugin's service runs inside
 * ProxyService.
 */
package com.sq.plugin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;

import com.cocos.game.AppActivity;
import com.lanrato.h5gamessdk.GameSDKApplication;
import com.lanrato.h5gamessdk.ResConstant;
import com.lanrato.h5gamessdk.SQPlatformUrl;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.plugin.SqSdkCore;
import com.lanrato.h5gamessdk.plugin.activity.PluginActivity;
import com.lanrato.h5gamessdk.plugin.service.PluginService;
import com.sq.plugin.core.component.ProxyBaseActivity;
import com.sq.plugin.core.component.ProxyService;
import com.sq.plugin.core.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.plugin.loader.PluginClassLoader;

/** C1, C19: the account SDK runs as a plugin of the game: its Application at start, its screens and services in the proxies. */
@RunWith(RobolectricTestRunner.class)
public class SqPluginHostTest {

    @Test
    public void appStartRunsPluginApplication() {
        // No @Config application is given, so Robolectric uses the manifest's application, and
        // these checks depend on its start having already run.
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(PluginManager.getInstance().getPlugin().getClassLoader() instanceof PluginClassLoader);
        assertSame(SqSdkCore.getInstance(), PluginManager.getInstance().getSdkFunctionInstance());
        assertSame(app, GameSDKApplication.application);
        assertTrue(UrlManager.getPlatformUrl() instanceof SQPlatformUrl);
        // Resource names resolved through SDKAppManager give ResConstant's values, so the resource
        // class was registered at start.
        assertEquals(ResConstant.SDK_PLUGIN_ACTIVITY_LAYOUT, SDKAppManager.getInstance().getResName("SDK_PLUGIN_ACTIVITY_LAYOUT"));
    }

    /** Starts a plugin screen from the game's activity as 002 does and opens the proxy that the intent now names. */
    @SuppressWarnings("unchecked")
    private static ProxyBaseActivity openFromGame(Class<?> screen) throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The intent names the plugin class; the host rewrites it so that the plugin's class moves
        // to the "activity" extra and the component becomes a proxy.
        game.startActivity(new Intent(game, screen));
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), started.getStringExtra("activity"));
        Class<?> proxy = Class.forName(started.getComponent().getClassName());
        assertTrue(proxy.getName(), ProxyBaseActivity.class.isAssignableFrom(proxy));
        // The proxy is built with the rewritten intent, so its setup can read the extra and create
        // the plugin screen inside it.
        return Robolectric.buildActivity((Class<ProxyBaseActivity>) proxy, started).setup().get();
    }

    private static View view(ProxyBaseActivity proxy, String id) {
        // Looks the id up by name at runtime because the test has no generated id constant for it.
        return proxy.findViewById(proxy.getResources().getIdentifier(id, "id", proxy.getPackageName()));
    }

    @Test
    public void loginScreenFromGameShowsInProxyActivity() throws Exception {
        ProxyBaseActivity proxy = openFromGame(SDKLoginActivity.class);

        assertTrue(proxy.pluginActivity instanceof SDKLoginActivity);
        // Closing the plugin screen must finish the proxy that hosts it.
        view(proxy, "iv_close_icon").performClick();
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void pluginServiceRunsInProxyService() throws Exception {
        ProxyBaseActivity proxy = openFromGame(PluginActivity.class);
        view(proxy, "btn_start_service").performClick();
        // The plugin's start of its own service comes out as an intent whose component is
        // ProxyService.
        Intent start = shadowOf(proxy).getNextStartedService();
        assertEquals(ProxyService.class.getName(), start.getComponent().getClassName());

        // Only create runs here; onStartCommand is called directly so its return value can be
        // checked.
        ProxyService service = Robolectric.buildService(ProxyService.class, start).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start, 0, 1));
        // The proxy keeps each plugin service in its services map, keyed by class name.
        PluginService plugin = (PluginService) service.services.get(PluginService.class.getName());
        // The plugin service's base context is the proxy, so its context calls go through the host
        // service.
        assertSame(service, plugin.getBaseContext());
        // Binding the proxy returns the plugin's own binder interface.
        assertTrue(service.onBind(start) instanceof PluginService.IPluginService);
    }
}
