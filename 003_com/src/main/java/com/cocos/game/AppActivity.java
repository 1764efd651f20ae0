/*
 * Each lifecycle and result callback runs the Cocos base first and then passes the same arguments
 * on to the GameUSDK singleton, so the SDK sees each event after the engine. startActivity is the
 * exception: the SDK gets the intent before the base starts it. getResources, getAssets and
 * getClassLoader return whatever GameUSDK hands back for the base's value, so lookups through this
 * activity go through the SDK.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.game.usdk.GameUSDK;

/**
 * The game's activity, started by the splash through the action "<package>.Main". It opens the
 * script bridge and hands its lifecycle to GameUSDK.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge dispatches on this activity, and its init registers the switch-account
        // listener that GameUSDK.init needs, so both come before any script call.
        SDK37.appActivity = this;
        NativeManager.inst().init();
        // Set before the SDK's onCreate is called, so when the SDK's onCreate runs it already has
        // this activity as its context.
        GameUSDK.getInstance().setContext(this);
        GameUSDK.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameUSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameUSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameUSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameUSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameUSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameUSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameUSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameUSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameUSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameUSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void startActivity(Intent intent) {
        // Runs before the base launches the intent, so any change the SDK makes to the intent
        // object applies to this launch.
        GameUSDK.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent);
    }

    @Override
    public Resources getResources() {
        // The framework may call this before onCreate reaches setContext, so GameUSDK can be asked
        // for resources before it has been given a context.
        return GameUSDK.getInstance().getResources(super.getResources());
    }

    @Override
    public AssetManager getAssets() {
        return GameUSDK.getInstance().getAssets(super.getAssets());
    }

    @Override
    public ClassLoader getClassLoader() {
        // Every class this activity loads through getClassLoader comes from the loader that
        // GameUSDK returns.
        return GameUSDK.getInstance().getClassLoader(super.getClassLoader());
    }
}
