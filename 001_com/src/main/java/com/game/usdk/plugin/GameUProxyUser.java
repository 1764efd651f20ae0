/*
 * Forwards lifecycle, login, logout, anti-addiction, reporting and page calls to a user plugin,
 * through a single lazily created instance. The plugin is either obtained from PluginFactory by
 * initPlugin or injected with setUserPlugin. Every interface override except isSupportMethod first
 * runs checkUserPlugin. When no plugin is set, that check logs an error and the call is skipped:
 * void methods do nothing, listeners get no callback, and isFeatureSupported returns false. To ask
 * the plugin which methods it supports, callers must use isSupport, because isSupportMethod on
 * this proxy returns false without consulting the plugin.
 */
package com.game.usdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.game.usdk.PluginFactory;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;

import java.util.HashMap;

/**
 * 用户插件动态代理
 *
 */
public class GameUProxyUser implements IGameUserPluginApi {
    /**
     * Built on the first getInstance call; the private constructor keeps other code from making a
     * second proxy.
     */
    private static GameUProxyUser instance;

    private GameUProxyUser() {

    }

    public static String TAG = "GameUProxyUser";

    /**
     * 获取单例引用
     *
     * @return GameUProxyUser
     */
    public static synchronized GameUProxyUser getInstance() {

        // getInstance is synchronized, so two threads calling it first still share one object.
        if (null == instance) {
            instance = new GameUProxyUser();
        }

        return instance;
    }

    /**
     * The target of all forwarding. It is null until initPlugin or setUserPlugin assigns it, and
     * either can later replace or clear it.
     */
    private IGameUserPluginApi userPlugin;
    /**
     * Guard used before every forwarded call. It writes an error log each time it is called while
     * no plugin is set, so a missing plugin produces one log line per proxied call.
     */
    private boolean checkUserPlugin() {
        if (null == userPlugin) {
            Log.e(TAG, "initPlugin , Plugin is NULL" + ",Don't support [User] Plugin,use DEFAULT");
            return false;
        }
        return true;
    }


    /**
     * 根据版本获取插件
     */
    public void initPlugin() {
        userPlugin = (IGameUserPluginApi) PluginFactory.getInstance().initPlugin(IGameUserPluginApi.PLUGIN_TYPE);
        // The result is ignored here; the check only records in the log that no user plugin is
        // available.
        checkUserPlugin();

    }

    /**
     * Overrides the factory result and accepts null, after which all forwarded calls are skipped.
     */
    public void setUserPlugin(IGameUserPluginApi userPlugin) {
        this.userPlugin = userPlugin;
    }

    /**
     * Asks the plugin whether it supports a named method, and answers false while no plugin is
     * set.
     */
    public boolean isSupport(String fun) {


        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(fun);
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The one-argument form forwards to the plugin's two-argument onCreate with a null
        // Activity, so the plugin must accept a missing activity here.
        if(checkUserPlugin())userPlugin.onCreate(null, savedInstanceState);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if(checkUserPlugin())userPlugin.onCreate(activity,savedInstanceState);
    }

    @Override
    public void onStart() {
        if(checkUserPlugin())userPlugin.onStart();
    }

    @Override
    public void onResume() {
        if(checkUserPlugin())userPlugin.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(checkUserPlugin())userPlugin.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        if(checkUserPlugin())userPlugin.onPause();
    }

    @Override
    public void onStop() {
        if(checkUserPlugin())userPlugin.onStop();
    }

    @Override
    public void onDestroy() {
        if(checkUserPlugin())userPlugin.onDestroy();
    }

    @Override
    public void onRestart() {
        if(checkUserPlugin())userPlugin.onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes and the intent pass through unchanged, so the plugin must
        // recognise its own request codes.
        if(checkUserPlugin())userPlugin.onActivityResult(requestCode,resultCode,data);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(checkUserPlugin())userPlugin.onConfigurationChanged(newConfig);
    }
    @Override
    public void init(Context context, GameUInitListener listener) {
        if(checkUserPlugin())userPlugin.init(context, listener);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permission, int[] grantResults) {
        // Permission names and grant results reach the plugin as given, in matching order.
        if(checkUserPlugin())userPlugin.onRequestPermissionResult(requestCode,permission,grantResults);
    }

    /**
     * Returns false regardless of the plugin; feature queries that need the plugin's answer go
     * through isSupport.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void login(Context context, GameULoginListener listener) {
        if(checkUserPlugin())userPlugin.login(context, listener);
    }

    @Override
    public boolean isFeatureSupported(int feature_type) {
        // Without a plugin, every feature type reports as unsupported.
        if(checkUserPlugin())return userPlugin.isFeatureSupported(feature_type);
        return false;
    }

    @Override
    public void postGiftCode(String code) {
        if(checkUserPlugin())userPlugin.postGiftCode(code);
    }

    @Override
    public void logout(Context context, GameULogoutListener listener) {

        if(checkUserPlugin())userPlugin.logout(context, listener);
    }

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
        if(checkUserPlugin())userPlugin.queryAntiAddiction(context, listener);
    }

    @Override
    public void realNameRegister() {
        if(checkUserPlugin())userPlugin.realNameRegister();
    }

    @Override
    public void exit(Context context, GameUExitListener listener) {

        if(checkUserPlugin())userPlugin.exit(context, listener);
    }

    @Override
    public void performFeature(int feature_code, GameUGoPageListener listener) {
        if(checkUserPlugin())userPlugin.performFeature(feature_code, listener);
    }

    @Override
    public void reportData(GameUGameData data) {

        if(checkUserPlugin()) userPlugin.reportData(data);
    }

    @Override
    public void reportEvent(int parentType, int childType, String eventName, HashMap<String, String> params4Event) {
        // The event map is passed on as the same object, not copied, so changes the caller makes
        // afterwards are visible to the plugin.
        if(checkUserPlugin())userPlugin.reportEvent(parentType, childType,eventName,params4Event);
    }

    @Override
    public void reportScene(String from) {
        if(checkUserPlugin())userPlugin.reportScene(from);
    }

    @Override
    public void openWebView(String url, GameUGoPageListener listener) {
        // The URL is handed over unchecked; a null or empty value is left to the plugin to handle.
        if(checkUserPlugin())userPlugin.openWebView(url, listener);
    }
}
