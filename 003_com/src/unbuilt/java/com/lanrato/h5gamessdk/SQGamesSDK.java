/*
 * Gives the host game one singleton entry point for the SDK: init, login, role reports, payment,
 * logout, exit, user center, web pages and float view control. Most calls pass straight through to
 * a static SQGamesSDKImpl that the private constructor creates; customer service, activity
 * results, permissions, events and sharing go to their own managers instead. Init first stores the
 * Activity as the shared context, then reads game.cfg into AccountManager flags and optional
 * WeChat setup before the implementation starts, and reports launch data last. The lifecycle hooks
 * also switch the float view on in onResume and off in pause, stop and destroy.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.ActivityResultManager;
import com.lanrato.h5gamessdk.manager.CustomerServiceManager;
import com.lanrato.h5gamessdk.manager.PayManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.ShareManager;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;
import com.galrotor.component.deviceinfo.DeviceInfo;
import com.galrotor.component.third.wechat.wechat.Wechat;

import java.util.Properties;

/**
 * 描述：h5gamessdk具体实现类
 * 使用：可以直接调用该类方法
 */
public class SQGamesSDK implements IGameSDK {
    /**
     * Short class name, usable as a log tag.
     */
    public static final String TAG = SQGamesSDK.class.getSimpleName();

    private static SQGamesSDK instance;
    /**
     * Static, yet assigned in the instance constructor, so it stays null until getInstance has run
     * once; every facade call below depends on that first call.
     */
    private static SQGamesSDKImpl h5gamessdkImpl;

    /**
     * Last Activity or Context passed to setContext; the singleton keeps it reachable until the
     * next call replaces it.
     */
    private Context context;
    /**
     * Mirrored into PayManager by setFromH5, so the two flags change together only through that
     * setter.
     */
    private boolean isFromH5 = false; //是否与H5交互

    private SQGamesSDK() {
        h5gamessdkImpl = new SQGamesSDKImpl();
    }

    /**
     * Creates the singleton lazily, checking again inside the class lock so that two threads
     * racing past the first check still create only one instance.
     */
    public static SQGamesSDK getInstance() {
        if (instance == null) {
            synchronized (SQGamesSDK.class) {
                if (instance == null) {
                    instance = new SQGamesSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     * @param context
     */
    public void sqSDKInit(Activity context, BaseGameSDKCallback callback) {
        // Stores the context first so SDKAppManager already has it when the device info, config
        // and implementation steps below run.
        setContext(context);
        DeviceInfo.init(context.getApplicationContext(), "");
        //预加载手机信息，避免后边流程中多处调用getSystemService
        UserInformation.getInstance().initCellPhoneInfo(context.getApplicationContext());

        // A failure inside initSDKModel is logged and swallowed so init still goes on. For
        // example, a non-numeric WeChat model value throws from parseInt after the guest flag is
        // set but before the logo, BS, phone-only and fast-registration flags, which then keep
        // their earlier values.
        try {
            // SDK 根据参数配置初始化，需要在 第三方sdk初始化之前执行
            initSDKModel(this.context);
        } catch (Exception ex) {
            Logger.e("initSDKModel failed, please check!");
            ex.printStackTrace();
        }

        // Runs after the config flags are set, so the implementation starts with the login style
        // already chosen.
        h5gamessdkImpl.sdkInit(context, callback);

        //同意隐私协议，调用第三方采集，隐私合规需要
        ThirdDataReportManager.getInstance().agreePrivacy();
        // Comes after agreePrivacy, so the launch report is sent only once consent has been
        // recorded.
        ThirdDataReportManager.getInstance().reportLaunch();
    }

    /**
     * SDK 初始化需要的宏开关和参数
     * @param context
     */
    private void initSDKModel(Context context) {
        // getProperty falls back to its default only when a key is missing; a key present with an
        // empty value returns an empty string, which the isEmpty checks below handle.
        final Properties gameProps = SDKUtil.readPropertites(context, IGameSDK.CONFIG_GAME_NAME);
        String hasGuestConfig = gameProps.getProperty(IGameSDK.CONFIG_KEY_SDK_CONFIG_LOGIN_GUEST, "0");
        Logger.d("parse hasGuestConfig:" + hasGuestConfig);
        // Guest mode is on for any non-empty value other than "0", so "1" and "yes" both turn it
        // on, while a missing key gives "0" and leaves it off.
        AccountManager.getInstance().setGuestModel(!TextUtils.isEmpty(hasGuestConfig) && !"0".equals(hasGuestConfig));

        String hasLogoConfig = gameProps.getProperty(IGameSDK.CONFIG_KEY_SDK_CONFIG_SDK_HASLOGO, "0");
        Logger.d("parse hasLogoConfig:" + hasLogoConfig);

        // The default "1" equals SDK_UI_STYLE_BS_MODEL, so when the key is absent the BS flag
        // below is set to false.
        String bsModel = gameProps.getProperty(IGameSDK.CONFIG_KEY_SDK_CONFIG_AGREEMENT, "1");
        Logger.d("parse isBSModel:" + bsModel);

        //微信登录方式。0:无微信登录 1:微信授权登录 2:微信闪验登录
        String wechatModelStr = gameProps.getProperty(IGameSDK.CONFIG_KEY_SDK_CONFIG_WECHAT_MODEL, "0");
        @WeChatModel int wechatModel = IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_NONE;
        // An empty value leaves the mode at NONE; a non-numeric value throws
        // NumberFormatException, which is not caught here but by the caller.
        if (!wechatModelStr.isEmpty()) {
            wechatModel = Integer.parseInt(wechatModelStr);
        }
        Logger.d("parse wechatModel:" + wechatModel);

        // Stays 0 if parsing fails, so a value such as "abc" behaves like the default and turns on
        // no logo style.
        int logoFlag = 0;
        try {
            logoFlag = Integer.parseInt(hasLogoConfig);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Worked values: "1" gives logo on; "-1" gives the no-logo, no-float style; "2" and "3"
        // also set phone-only login or no fast registration, and their logo flag is cleared again
        // at the end of this method.
        AccountManager.getInstance().setLogoModel(!TextUtils.isEmpty(hasLogoConfig) && logoFlag > 0);
        AccountManager.getInstance().setNoLogoAndFloatStyle(logoFlag == -1);
        // True whenever the agreement text is anything but "1", including an empty value.
        AccountManager.getInstance().setBSModel(!bsModel.equals(SDK_UI_STYLE_BS_MODEL));
        AccountManager.getInstance().setOnlyPhoneLogin(logoFlag == SDK_UI_STYLE_ONLY_PHONE_LOGIN);
        AccountManager.getInstance().setNoFastReg(logoFlag == SDK_UI_STYLE_NO_FAST_REG);

        // Only modes 1 and 2 are acted on; 0, 3 and any other number fall to default, so
        // setWechatModel and the other-login flag are not called for them.
        switch (wechatModel) {
            case IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX:
            case IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX_SHANYAN: {
                AccountManager.getInstance().setWechatModel(wechatModel);
                ThirdLoginManager.getInstance().setHasOtherLoginWay(true);
                // The WeChat mode and the other-login flag are already set at this point, so an
                // empty app id still leaves the mode on, just without Wechat.init.
                String wechatAppid = gameProps.getProperty(IGameSDK.CONFIG_KEY_SDK_CONFIG_WECHAT_APPID, "");
                if (!TextUtils.isEmpty(wechatAppid)) {
                    Wechat.init(context, wechatAppid);
                } else {
                    Logger.e("wechat appid is null");
                }
                break;
            }
            default: {
                break;
            }
        }

        //需要隐藏logo时，标题logo的模式不显示。
        if (logoFlag == SDK_UI_STYLE_ONLY_PHONE_LOGIN || logoFlag == SDK_UI_STYLE_NO_FAST_REG) {
            // Must stay after the setLogoModel call above: with a value of "2" that call first
            // sets the logo on, and this line turns it back off.
            AccountManager.getInstance().setLogoModel(false);
        }
    }

    /**
     * 登录
     * @param context
     */
    public void sqSDKLogin(Activity context, BaseGameSDKCallback callback) {
        // The context is updated before the fast-click check, so a dropped tap still replaces it;
        // when isFastClick reports true, the method returns without calling the callback.
        setContext(context);
        if (SDKUtil.isFastClick()) {
            return;
        }
        h5gamessdkImpl.sdkLogin(context, callback);
    }

    /**
     * 上报角色信息
     * @param context
     */
    public void sqSDKReportRoleInfo(Activity context, Bundle extras) {
        // Unlike login and pay, this call does not update the stored context.
        h5gamessdkImpl.sdkReportRoleInfo(context, extras);
    }

    /**
     * 充值
     * @param context
     * @param data 充值数据（json数据）
     */
    public void sqSDKGamePay(Activity context, String data, BaseGameSDKCallback callback) {
        setContext(context);
        // Same fast-click guard as login: a dropped call returns without invoking the callback, so
        // a caller waiting on it gets no reply.
        if (SDKUtil.isFastClick()) {
            return;
        }
        h5gamessdkImpl.sdkGamePay(context, data, callback);
    }
    /**
     *退出萨尔登陆框
     *
     * @param callback
     */
    public void sqSDKBackLoginViewListener(BaseGameSDKCallback callback) {
        h5gamessdkImpl.sdkBackLoginViewListener(callback);
    }
    /**
     * 注销
     * @param context
     */
    public void sqSDKLogout(Activity context, BaseGameSDKCallback callback) {
        h5gamessdkImpl.sdkLogout(context, callback);
    }

    /**
     * 退出游戏
     */
    public void sqSDKExit(Activity context, BaseGameSDKCallback callback) {
        h5gamessdkImpl.exit(context, callback);
    }

    /**
     * 用户中心
     * @param context
     * @param userCenterType 用户中心类型 对应type 1：用户中心 2：礼包列表 3：客服列表
     */
    public void sqOpenUserCenter(Activity context, int userCenterType) {
        // Type 1 opens the user page, 2 the gift list and 3 customer service, matching the
        // USER_CENTER_TYPE constants.
        h5gamessdkImpl.sdkOpenUserCenter(context, userCenterType);
    }

    /**
     * 打开客服 WebView 页面
     * @param context
     */
    public void sqOpenCustomerService(final Activity context) {
        // Goes straight to CustomerServiceManager and skips the implementation object.
        CustomerServiceManager.gotoCustomerService(context);
    }

    /**
     * 打开H5链接
     * @param context
     * @param agreementUrl
     * @param title
     * @param defalutUrls
     */
    public void sqLoadUrl(Activity context, String agreementUrl, String title, Bundle defalutUrls) {
        h5gamessdkImpl.sdkLoadUrl(context, agreementUrl, title, defalutUrls);
    }

    public void sqAntiBrush(Activity context, boolean forceShow) {
    }

    /**
     * 绑定手机号
     * @param context
     */
    public void sqBindPhone(Activity context, BaseGameSDKCallback callback) {
        h5gamessdkImpl.sqBindPhone(context, callback);
    }


    @Override
    public void onCreate(Activity activity) {
        h5gamessdkImpl.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Logger.i("sdk onStart ~");
        h5gamessdkImpl.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Logger.i("sdk onRestart ~");
        h5gamessdkImpl.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Logger.i("sdk onResume ~");
        // Allows the float view again before the implementation's onResume runs; pause, stop and
        // destroy each clear this flag before their own forwarding.
        FloatViewManager.getInstance().setCanShowFloat(true);
        h5gamessdkImpl.onResume(activity);
        ThirdDataReportManager.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        Logger.i("sdk onPause ~");
        FloatViewManager.getInstance().setCanShowFloat(false);
        h5gamessdkImpl.onPause(activity);
        ThirdDataReportManager.getInstance().onPause();
    }

    @Override
    public void onStop(Activity activity) {
        Logger.i("sdk onStop ~");
        FloatViewManager.getInstance().setCanShowFloat(false);
        h5gamessdkImpl.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        FloatViewManager.getInstance().setCanShowFloat(false);
        Logger.i("sdk onDestroy ~");
        h5gamessdkImpl.onDestroy(activity);
    }

    @Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.i("sdk onActivityResult ~");
        // Results are routed to ActivityResultManager by request code; the activity argument is
        // not used here.
        ActivityResultManager.getInstance().process(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.i("sdk onNewIntent ~");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.i("sdk onRequestPermissionsResult,requestCode:" + requestCode);
        // Permission results go only to the third-party report manager, not to the implementation.
        ThirdDataReportManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void displayFloatView(Activity activity) {
        h5gamessdkImpl.displayFloatView(activity);
    }

    public void hideFloatView(Activity activity) {
        h5gamessdkImpl.hideFloatView(activity);
    }

    /**
     * Keeps this object's context and SDKAppManager's in step, so the context should be changed
     * only through this method.
     */
    public void setContext(Context context) {
        this.context = context;
        SDKAppManager.getInstance().setContext(context);
    }
    /**
     * 设置是否与H5交互
     * @param fromH5 true：与H5交互，false：不与H5交互
     */
    public void setFromH5(boolean fromH5) {
        // Also pushes the flag into PayManager, so payment sees the same H5 setting as this
        // object.
        isFromH5 = fromH5;
        PayManager.getInstance().setFromH5(fromH5);
    }

    public Context getContext() {
        return context;
    }

    public boolean isFromH5() {
        return isFromH5;
    }

    /**
     * 注册SDK事件回调
     * @param eventCallback
     */
    public void addEventCallback(SQEventManager.EventCallback eventCallback) {
        // Registered on SQEventManager through a static call, so callbacks are kept there, not on
        // this instance.
        SQEventManager.addEventCallback(eventCallback);
    }
    
    // 游戏分享回调
    public void setShareCallback(ShareManager.ShareCallback shareCallback) {
        // Replaces the share callback held by ShareManager rather than adding another one
        // alongside it.
        ShareManager.getInstance().setShareCallback(shareCallback);
    }

}
