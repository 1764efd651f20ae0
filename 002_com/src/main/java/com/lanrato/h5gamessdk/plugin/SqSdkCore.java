/*
 * Implements the plugin's full-function interface by forwarding each call to the SQGamesSDK
 * singleton and turning its SQSDKCallback results into calls on the plugin listeners. It is a
 * lazily created singleton that remembers the last Activity passed to init or onCreate. Logout,
 * pay, exit, reportData, the web and user-center pages and bindPhone use that stored Activity
 * rather than any Context argument, so init or onCreate should run first. Lifecycle methods pass
 * straight through to the SDK, several interface methods have empty bodies, and the dispatch
 * methods only log.
 */
package com.lanrato.h5gamessdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.branefen.baselibs.utils.Logger;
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

import java.util.HashMap;

/**
 * 全功能示例
 */
public class SqSdkCore implements ISdkFullFunction {
    private static final String TAG = SqSdkCore.class.getSimpleName();

    /**
     * The single shared instance, built on the first getInstance call.
     */
    private static SqSdkCore instance;
    /**
     * Used by every SDK call that does not take an Activity parameter; set by init and onCreate
     * and never cleared here, so it holds the last Activity given.
     */
    private Activity activity;

    /**
     * Double-checked locking: the outer null check skips the class lock once the instance exists,
     * and the inner one stops two threads that both saw null from creating two instances.
     */
    public static SqSdkCore getInstance(){
        if (instance==null) {
            synchronized (SqSdkCore.class){
                if (instance == null) {
                    instance = new SqSdkCore();
                }
            }
        }
        return instance;
    }
    private SqSdkCore() {}

    @Override
    public void performFeature(int type, SQPluginGoPageListener sqPluginGoPageListener) {

    }

    @Override
    public boolean isFeatureSupported(int type) {
        return true;
    }

    @Override
    public void init(final Activity activity, final SQPluginInitListener listener) {
        Logger.setDebugLevel(Log.DEBUG);
        this.activity = activity;
        // The SDK's onCreate runs before sqSDKInit; the init result arrives through the callback,
        // which maps success to initSuccess and failure to initFail with the SDK's code and
        // message.
        SQGamesSDK.getInstance().onCreate(activity);
        SQGamesSDK.getInstance().sqSDKInit(activity, new SQSDKCallback() {
            @Override
            public void onSuccess(int requestCode, Bundle data) {
                Log.i(TAG, "初始化成功");
                listener.initSuccess();
            }

            @Override
            public void onFailure(int requestCode, String msg) {
                Log.e(TAG, "初始化失败：" + msg);
                listener.initFail(requestCode, msg);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        SQGamesSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onCreate(Activity activity) {
        // Only stores the Activity; init is the path that calls the SDK's onCreate.
        this.activity = activity;
    }

    /**
     * Not marked as overrides; they forward the start and restart events like the other
     * pass-through methods.
     */
    public void onStart(Activity activity) {
        SQGamesSDK.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        SQGamesSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        SQGamesSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SQGamesSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        SQGamesSDK.getInstance().onStop(activity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onDestroy(Activity activity) {
        SQGamesSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SQGamesSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SQGamesSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void login(Activity activity, final SQPluginLoginListener listener) {
        SQGamesSDK.getInstance().sqSDKLogin(activity, new SQSDKCallback() {
            @Override
            public void onSuccess(int requestCode, Bundle data) {
                Log.i(TAG, "登录成功");
                Object code = data.get("code");
                Object msg = data.get("msg");
                String appPst = data.getString("app_pst");
                Object expireTime = data.get("expire_time");
                // The full result bundle, which may hold code, msg, app_pst and expire_time
                // entries, is handed to loginSuccess unchanged.
                listener.loginSuccess(data);
            }

            @Override
            public void onFailure(int requestCode, String msg) {
                Log.e(TAG, "登录失败：" + msg);
                listener.loginFail(requestCode, msg);
            }
        });
    }

    @Override
    public void logout(final SQPluginLogoutListener listener) {
        // Uses the Activity stored by init or onCreate rather than a parameter.
        SQGamesSDK.getInstance().sqSDKLogout(activity, new SQSDKCallback() {
            @Override
            public void onSuccess(int requestCode, Bundle data) {
                listener.logoutSuccess();
            }

            @Override
            public void onFailure(int requestCode, String msg) {
                listener.logoutFail(requestCode, msg);
            }
        });
    }

    @Override
    public void reportData(Bundle cpData) {
        // Role data from the game goes to the SDK's role report as-is, with the stored Activity.
        SQGamesSDK.getInstance().sqSDKReportRoleInfo(activity, cpData);
    }

    @Override
    public void exit(Context context, final SQPluginExitListener listener) {
        // Runs against the stored Activity instead of the Context argument; success calls
        // exitSuccess, and a failure produces no listener call.
        SQGamesSDK.getInstance().sqSDKExit(activity, new BaseGameSDKCallback() {
            @Override
            public void onSuccess(int requestCode, Bundle data) {
                listener.exitSuccess();
            }

            @Override
            public void onFailure(int requestCode, String msg) {

            }
        });
    }

    @Override
    public void openWebView(String url, SQPluginGoPageListener sqPluginGoPageListener) {
        // Loads the URL with an empty second argument and an empty Bundle; the page listener
        // passed in is not called.
        SQGamesSDK.getInstance().sqLoadUrl(activity, url, "", new Bundle());
    }

    @Override
    public void pay(Context context, String payInfo, final SQPluginPayListener listener) {
        // The payInfo string is passed through unparsed with the stored Activity; success and
        // failure map to paySuccess and payFail.
        SQGamesSDK.getInstance().sqSDKGamePay(activity, payInfo, new SQSDKCallback() {
            @Override
            public void onSuccess(int requestCode, Bundle data) {
                listener.paySuccess();
            }

            @Override
            public void onFailure(int requestCode, String msg) {
                listener.payFail(requestCode, msg);
            }
        });
    }

    @Override
    public void postGiftCode(String giftCode) {

    }

    @Override
    public void setFromH5(boolean isFromH5) {
        SQGamesSDK.getInstance().setFromH5(isFromH5);
    }

    @Override
    public void setSwitchListener(final SQPluginLogoutListener listener) {
        // The SDK's back-to-login event is reported as a logout, so a return to the login view
        // reaches the logout listener's success or failure method.
        SQGamesSDK.getInstance().sqSDKBackLoginViewListener(new SQSDKCallback() {
            @Override
            public void onSuccess(int requestCode, Bundle data) {
                listener.logoutSuccess();
            }

            @Override
            public void onFailure(int requestCode, String msg) {
                listener.logoutFail(requestCode, msg);
            }
        });
    }

    @Override
    public void setShareCallback(final SQPluginShareListener callback) {
        // The lambda adapts the SDK share callback to the plugin listener, forwarding context and
        // data.
        SQGamesSDK.getInstance().setShareCallback((context, data) -> callback.onShare(context, data));
    }

    /**
     * 跳转到相应的界面
     */
    public void openUserCenter(int viewId){
        SQGamesSDK.getInstance().sqOpenUserCenter(activity, viewId);
    }

    /**
     * 打开客服
     */
    public void openCustomerService() {
        // Returns without action when no Activity has been stored yet, so a call before init or
        // onCreate opens nothing.
        if (activity == null) {
            return;
        }
        SQGamesSDK.getInstance().sqOpenCustomerService(activity);
    }

    @Override
    public void bindPhone(final SQPluginGoPageListener listener) {
        SQGamesSDK.getInstance().sqBindPhone(activity, new SQSDKCallback() {
            @Override
            public void onSuccess(int requestCode, Bundle data) {
                // Only the request code reaches performSuccess; the result bundle is not passed
                // on.
                listener.performSuccess(requestCode);
            }

            @Override
            public void onFailure(int requestCode, String msg) {
                listener.performFail(requestCode, msg);
            }
        });

    }

    @Override
    public void reportScene(String serverName) {

    }

    @Override
    public void openUserCenterViewByType(int viewType) {
        SQGamesSDK.getInstance().sqOpenUserCenterViewByType(activity, viewType);
    }

    @Override
    public void addEventCallback(final SQPluginEventListener eventListerner) {
        // Wraps the plugin listener in an SDK event callback that forwards the event type and
        // result map unchanged.
        SQGamesSDK.getInstance().addEventCallback(new SQEventManager.EventCallback() {
            @Override
            public void onEventCall(int type, HashMap<String, String> results) {
                eventListerner.onEventCall(type, results);
            }
        });
    }

    @Override
    public String dispatch(String funcName, String data) {
        // Only logs the function name and data, and returns an empty string for every call.
        Logger.i("call dispatch(), funcName:" + funcName + ",data:" + data);
        return "";
    }

    @Override
    public void dispatchAsync(String funcName, String data, SQPluginDispatchListener sqPluginDispatchListener) {
        // Logs the request; the dispatch listener is not invoked.
        Logger.i("call dispatchAsync(), funcName:" + funcName + ",data:" + data);
    }

}
