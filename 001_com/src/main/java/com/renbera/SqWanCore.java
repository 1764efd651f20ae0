/*
 * A lazily created singleton that implements ISdkFullFunction by handing each call to the function
 * object PluginManager currently holds. Every interface method re-checks that object at call time,
 * so a call arrives only if the object already exists. A call made before then, such as init or a
 * lifecycle callback, is dropped with no queue and no listener call; the two value methods return
 * an empty string or false instead. The last four methods skip PluginManager and pass the caller's
 * own context, intent, assets, resources or class loader to ComponentHelper, returning whatever it
 * gives back.
 */
package com.renbera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.sq.mobile.standard.function.ISdkFullFunction;
import com.sq.mobile.standard.listener.SQPluginDispatchListener;
import com.sq.mobile.standard.listener.SQPluginEventListener;
import com.sq.mobile.standard.listener.SQPluginExitListener;
import com.sq.mobile.standard.listener.SQPluginGoPageListener;
import com.sq.mobile.standard.listener.SQPluginInitListener;
import com.sq.mobile.standard.listener.SQPluginLoginListener;
import com.sq.mobile.standard.listener.SQPluginLogoutListener;
import com.sq.mobile.standard.listener.SQPluginPayListener;
import com.sq.mobile.standard.listener.SQPluginShareListener;
import com.sq.plugin.core.component.ComponentHelper;
import com.sq.plugin.core.plugin.PluginManager;

/**
 * Holds no state of its own besides the singleton reference, so every result comes from
 * PluginManager's function object or from ComponentHelper.
 */
public class SqWanCore implements ISdkFullFunction {
    /**
     * Set once, on the first getInstance call, and never replaced or cleared afterwards.
     */
    private static SqWanCore instance;
    private static final String TAG = "SqWanCore";
    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private SqWanCore(){}

    /**
     * The outer null check skips locking once the object exists; the inner check under the class
     * lock stops two threads that both saw null from each building an instance.
     */
    public static SqWanCore getInstance(){
        if(instance == null){
            synchronized (SqWanCore.class){
                if(instance == null){
                    instance = new SqWanCore();
                }
            }
        }
        return instance;
    }

    @Override
    public void addEventCallback(SQPluginEventListener pluginEventListener) {
        // This guard repeats in every forwarding method: when PluginManager has no function object
        // yet, the listener is neither stored nor passed on, so it must be registered again after
        // the object appears.
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().addEventCallback(pluginEventListener);
        }
    }

    @Override
    public void bindPhone(SQPluginGoPageListener pluginGoPageListener) {
        // With no function object present, the listener is never called, so a caller waiting on it
        // gets no result and no error.
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().bindPhone(pluginGoPageListener);
        }
    }

    @Override
    public String dispatch(String funName, String data) {
        // Both the function name and data string pass through untouched; their meaning is decided
        // by the receiving object.
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
          return PluginManager.getInstance().getSdkFunctionInstance().dispatch(funName,data);
        }
        // An empty string is the result whenever no function object is present at call time.
        return "";
    }

    @Override
    public void dispatchAsync(String funName, String data, SQPluginDispatchListener pluginDispatchListener) {
        // Unlike dispatch, nothing is returned; the result can only reach the caller through the
        // listener, which is not called when no function object is present.
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().dispatchAsync(funName, data,pluginDispatchListener);
        }
    }

    @Override
    public void exit(Context context, SQPluginExitListener exitListener) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().exit(context, exitListener);
        }
    }

    @Override
    public void init(Activity activity, SQPluginInitListener pluginInitListener) {
        // If this runs before PluginManager holds a function object, initialization is skipped and
        // the init listener is never called.
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().init(activity, pluginInitListener);
        }
    }

    @Override
    public boolean isFeatureSupported(int type) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            // Support is decided by the function object, and the type number is passed on
            // unchanged.
            return PluginManager.getInstance().getSdkFunctionInstance().isFeatureSupported(type);
        }
        // With no function object present, every feature type reads as unsupported.
        return false;
    }

    @Override
    public void login(Activity activity, SQPluginLoginListener pluginLoginListener) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().login(activity, pluginLoginListener);
        }
    }

    @Override
    public void logout(SQPluginLogoutListener pluginLogoutListener) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().logout(pluginLogoutListener);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request and result codes reach the function object unchanged, so it must match them
        // against its own requests.
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            // Lifecycle calls are forwarded only while the function object exists; if it appears
            // after onCreate, it sees later callbacks such as onResume but never this one.
            PluginManager.getInstance().getSdkFunctionInstance().onCreate(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            // Unlike most lifecycle calls here, no activity is passed, only the new intent.
            PluginManager.getInstance().getSdkFunctionInstance().onNewIntent(intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().onPause(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            // The permissions and grantResults arrays are handed over as given, index-aligned as
            // the platform delivers them.
            PluginManager.getInstance().getSdkFunctionInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().onResume(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().onStop(activity);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            // Runs only when a function object is present, like the other lifecycle forwards.
            PluginManager.getInstance().getSdkFunctionInstance().onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void openCustomerService() {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().openCustomerService();
        }
    }

    @Override
    public void openUserCenter(int type) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            // The type number is not checked here; any value goes straight to the function object.
            PluginManager.getInstance().getSdkFunctionInstance().openUserCenter(type);
        }
    }

    @Override
    public void openUserCenterViewByType(int type) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().openUserCenterViewByType(type);
        }
    }

    @Override
    public void openWebView(String pluginUrl, SQPluginGoPageListener pluginGoPageListener) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            // The URL is forwarded unchanged, and the listener is not called when no function
            // object is present.
            PluginManager.getInstance().getSdkFunctionInstance().openWebView(pluginUrl, pluginGoPageListener);
        }
    }

    @Override
    public void pay(Context context, String data, SQPluginPayListener pluginPayListener) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            // Order data travels as an opaque string; with no function object present, no payment
            // starts and the pay listener is never called.
            PluginManager.getInstance().getSdkFunctionInstance().pay(context,data,pluginPayListener);
        }
    }

    @Override
    public void performFeature(int type, SQPluginGoPageListener pluginGoPageListener) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().performFeature(type, pluginGoPageListener);
        }

    }

    @Override
    public void postGiftCode(String code) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            // The code is forwarded as given, with no check for null or empty values.
            PluginManager.getInstance().getSdkFunctionInstance().postGiftCode(code);
        }
    }

    @Override
    public void reportData(Bundle bundle) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            // The Bundle is handed over as given, so later changes by the caller may be seen by
            // the receiver.
            PluginManager.getInstance().getSdkFunctionInstance().reportData(bundle);
        }
    }

    @Override
    public void reportScene(String json) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().reportScene(json);
        }
    }

    @Override
    public void setFromH5(boolean fromH5) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            PluginManager.getInstance().getSdkFunctionInstance().setFromH5(fromH5);
        }
    }

    @Override
    public void setShareCallback(SQPluginShareListener pluginShareListener) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            // Because the callback is dropped when no function object exists, registering before
            // PluginManager is ready leaves sharing with no callback.
            PluginManager.getInstance().getSdkFunctionInstance().setShareCallback(pluginShareListener);
        }
    }

    @Override
    public void setSwitchListener(SQPluginLogoutListener pluginLogoutListener) {
        if(PluginManager.getInstance().getSdkFunctionInstance() != null){
            // Stored only through the function object; a listener set before that object exists is
            // lost.
            PluginManager.getInstance().getSdkFunctionInstance().setSwitchListener(pluginLogoutListener);
        }
    }

    /**
     * Not guarded by the PluginManager check, so this always reaches ComponentHelper whether or
     * not a function object has been loaded.
     */
    public void beforeStartActivity(Context context, Intent intent) {
        ComponentHelper.getInstance().beforeStartActivity(context, intent);
    }

    public AssetManager getAssets(AssetManager superManager) {
        // The caller's own AssetManager goes in, and whatever ComponentHelper returns is handed
        // back in its place.
        return ComponentHelper.getInstance().getAssets(superManager);
    }

    public Resources getResources(Resources superResources){
        // Works like getAssets: the caller's Resources are passed in and ComponentHelper's result
        // is returned unchanged.
        return ComponentHelper.getInstance().getResources(superResources);
    }

    public ClassLoader getClassLoader(ClassLoader superClassLoader) {
        // The caller's class loader is passed in and ComponentHelper decides which loader comes
        // back.
        return ComponentHelper.getInstance().getClassLoader(superClassLoader);
    }
}
