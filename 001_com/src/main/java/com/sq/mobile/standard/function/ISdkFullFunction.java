/*
 * Defines the account SDK's whole surface as the host calls it: init, login, logout, pay and exit
 * with result listeners, user-center and web pages, data reporting, and the host activity's
 * lifecycle events. Results come back through the listener interfaces. The only return values are
 * from dispatch, isFeatureSupported and, at the service layer, none.
 */
package com.sq.mobile.standard.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sq.mobile.standard.listener.SQPluginDispatchListener;
import com.sq.mobile.standard.listener.SQPluginEventListener;
import com.sq.mobile.standard.listener.SQPluginExitListener;
import com.sq.mobile.standard.listener.SQPluginGoPageListener;
import com.sq.mobile.standard.listener.SQPluginInitListener;
import com.sq.mobile.standard.listener.SQPluginLoginListener;
import com.sq.mobile.standard.listener.SQPluginLogoutListener;
import com.sq.mobile.standard.listener.SQPluginPayListener;
import com.sq.mobile.standard.listener.SQPluginShareListener;

/**
 * The calls of the account SDK that the host makes through the plugin. The plugin's API class
 * implements it and has a static getInstance().
 */
public interface ISdkFullFunction {
    void addEventCallback(SQPluginEventListener listener);

    void bindPhone(SQPluginGoPageListener listener);

    /**
     * A generic entry point keyed by function name with string data that answers synchronously.
     * dispatchAsync takes the same input but answers through a listener.
     */
    String dispatch(String funcName, String data);

    void dispatchAsync(String funcName, String data, SQPluginDispatchListener listener);

    void exit(Context context, SQPluginExitListener listener);

    void init(Activity activity, SQPluginInitListener listener);

    boolean isFeatureSupported(int type);

    void login(Activity activity, SQPluginLoginListener listener);

    void logout(SQPluginLogoutListener listener);

    /**
     * The activity lifecycle calls mirror the host activity's callbacks of the same names.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onWindowFocusChanged(boolean hasFocus);

    void openCustomerService();

    void openUserCenter(int type);

    void openUserCenterViewByType(int type);

    void openWebView(String url, SQPluginGoPageListener listener);

    void pay(Context context, String payInfo, SQPluginPayListener listener);

    void performFeature(int type, SQPluginGoPageListener listener);

    void postGiftCode(String giftCode);

    void reportData(Bundle data);

    void reportScene(String scene);

    void setFromH5(boolean fromH5);

    void setShareCallback(SQPluginShareListener listener);

    /**
     * The switch-account callback reuses the logout listener type.
     */
    void setSwitchListener(SQPluginLogoutListener listener);
}
