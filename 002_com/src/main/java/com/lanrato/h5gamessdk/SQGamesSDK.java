/*
 * Serves as the single entry point a game calls into: it reads channel switches from the
 * "game.cfg" properties file into the account, login and WeChat managers, then hands login, pay,
 * logout, user-center and URL requests to one shared SQGamesSDKImpl. sqSDKInit should run first,
 * since it stores the context and applies the configuration that later login screens read from
 * AccountManager. Activity lifecycle callbacks are forwarded to the implementation and also switch
 * whether the floating view may be shown. Login and pay record the calling Activity as the current
 * context and drop rapid repeated taps.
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

public class SQGamesSDK implements IGameSDK {

    public static final String TAG = SQGamesSDK.class.getSimpleName();
    /**
     * Lazily created by getInstance; the constructor also creates the static implementation
     * object, so both exist together after the first call.
     */
    private static SQGamesSDK instance = null;
    private static SQGamesSDKImpl h5gamessdkImpl = null;

    private boolean isFromH5 = false;

    private SQGamesSDK() {
        h5gamessdkImpl = new SQGamesSDKImpl();
    }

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
     * The order matters: setContext must come first because initSDKModel reads the stored context
     * field rather than the act parameter.
     */
    public void sqSDKInit(Activity act, final BaseGameSDKCallback aCallback) {
        setContext(act);
        DeviceInfo.init(act.getApplicationContext(), "");
        /**
         * init 添加收集手机号码信息和卡信息
         */
        UserInformation.getInstance().initCellPhoneInfo(act.getApplicationContext());
        //初始化渠道对应的一些开关信息
        try {
            // Any configuration error is logged and swallowed, so the implementation init and
            // launch reporting below still run, possibly with only part of the switches applied.
            initSDKModel(context);
        } catch (Exception e) {
            Logger.e("initSDKModel failed, please check!");
            e.printStackTrace();
        }

        h5gamessdkImpl.sdkInit(act, aCallback);
        // Privacy agreement is reported before the launch event, and both come after the
        // implementation has been initialised.
        ThirdDataReportManager.getInstance().agreePrivacy();
        ThirdDataReportManager.getInstance().reportLaunch();
    }

    /**
     * Each switch falls back to a default when its key is absent: guest "0", logo "0", agreement
     * "1", WeChat "0".
     */
    private void initSDKModel(Context ctx) {
        Properties aProperty;

        aProperty = SDKUtil.readPropertites(ctx, "game.cfg");
        String hasGuestConfig = aProperty.getProperty("SDK_CONFIG_LOGIN_GUEST", "0");
        Logger.d("parse hasGuestConfig:" + hasGuestConfig);
        // Guest login is on for any value other than empty or "0"; for example "1" or "yes" both
        // enable it.
        AccountManager.getInstance().setGuestModel(!(TextUtils.isEmpty(hasGuestConfig) || "0".equals(hasGuestConfig)));

        String hasLogoConfig = aProperty.getProperty("SDK_CONFIG_HASLOGO", "0");
        Logger.d("parse hasLogoConfig:" + hasLogoConfig);

        String isBSModelConfig = aProperty.getProperty("SDK_CONFIG_AGREEMENT", "1");
        Logger.d("parse isBSModel:" + isBSModelConfig);

        //wechat model: 1 or 2 enables WeChat
        String wechatModelConfig = aProperty.getProperty("SDK_CONFIG_WECHAT_MODEL", "0");
        int wechatModel = 0;
        if (!wechatModelConfig.isEmpty()) {
            // A non-numeric value throws NumberFormatException here, which reaches sqSDKInit's
            // catch, so the logo, agreement and WeChat settings below are never applied, although
            // guest mode already was.
            wechatModel = Integer.parseInt(wechatModelConfig);
        }
        Logger.d("parse wechatModel:" + wechatModel);
        int logoModel = 0;
        try {
            // If the logo value is not a number, logoModel stays 0, which below means no logo and
            // none of the special UI styles.
            logoModel = Integer.parseInt(hasLogoConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example "2" parses to 2 and turns the logo on, while "0", "-1" or text turn it off;
        // the same number also selects at most one of the UI styles on the next lines.
        AccountManager.getInstance().setLogoModel(!(TextUtils.isEmpty(hasLogoConfig) || logoModel <= 0));
        AccountManager.getInstance().setNoLogoAndFloatStyle(logoModel == SDK_UI_STYLE_NOLOGO_NOFLOAT);
        // With the default "1" this is false; any other agreement value, including an empty
        // string, sets it to true.
        AccountManager.getInstance().setBSModel(!isBSModelConfig.equals("1"));
        AccountManager.getInstance().setOnlyPhoneLogin(logoModel == SDK_UI_STYLE_ONLY_PHONE_LOGIN);
        AccountManager.getInstance().setNoFastReg(logoModel == SDK_UI_STYLE_NO_FAST_REG);
        // WeChat is registered as another login way only for these two model values; for any other
        // value WeChat is neither recorded nor initialised.
        if (wechatModel == SDK_UI_STYLE_WECHAT_MODEL_FX || wechatModel == SDK_UI_STYLE_WECHAT_MODEL_FX_SHANYAN) {
            AccountManager.getInstance().setWechatModel(wechatModel);
            ThirdLoginManager.getInstance().setHasOtherLoginWay(true);
            String wechatKey = aProperty.getProperty("SDK_CONFIG_WECHAT_APPID", "");
            // An empty app id leaves WeChat uninitialised even though it is already marked as a
            // login way.
            if (!TextUtils.isEmpty(wechatKey)) {
                Wechat.init(ctx, wechatKey);
            } else {
                Logger.e("wechat appid is null");
            }
        }
        // This runs after the logo switch was set from the parsed number, so these two styles
        // always end with the logo off whatever value enabled it.
        if (logoModel == SDK_UI_STYLE_ONLY_PHONE_LOGIN || logoModel == SDK_UI_STYLE_NO_FAST_REG) {
            //no logo model when only phone login or no fast registration
            AccountManager.getInstance().setLogoModel(false);
        }
    }

    public void sqSDKLogin(Activity act, BaseGameSDKCallback aCallback) {
        setContext(act);
        // A repeated tap returns without calling the callback, so callers get no answer for the
        // dropped request.
        if (SDKUtil.isFastClick()) {
            return;
        }
        h5gamessdkImpl.sdkLogin(act, aCallback);
    }

    public void sqSDKReportRoleInfo(Activity act, Bundle bundle) {
        h5gamessdkImpl.sdkReportRoleInfo(act, bundle);
    }

    public void sqSDKGamePay(Activity act, String aProduct, BaseGameSDKCallback aCallback) {
        setContext(act);
        // The context is updated before the fast-click check, so even a dropped pay request
        // changes the current Activity.
        if (SDKUtil.isFastClick()) {
            return;
        }
        h5gamessdkImpl.sdkGamePay(act, aProduct, aCallback);
    }

    public void sqSDKBackLoginViewListener(BaseGameSDKCallback aCallback) {
        h5gamessdkImpl.sdkBackLoginViewListener(aCallback);
    }

    public void sqSDKLogout(Activity act, BaseGameSDKCallback aCallback) {
        h5gamessdkImpl.sdkLogout(act, aCallback);
    }


    public void sqSDKExit(Activity act, BaseGameSDKCallback aCallback) {
        h5gamessdkImpl.exit(act, aCallback);
    }

    public void sqOpenUserCenter(Activity act, int type) {
        h5gamessdkImpl.sdkOpenUserCenter(act, type);
    }

    public void sqOpenUserCenterViewByType(Activity act, int thirdType) {
        h5gamessdkImpl.sdkOpenUserCenterViewByType(act, thirdType);
    }

    public void sqOpenCustomerService(Activity act) {
        CustomerServiceManager.gotoCustomerService(act);
    }

    public void sqLoadUrl(Activity act, String url, String orientation, Bundle p) {
        h5gamessdkImpl.sdkLoadUrl(act, url, orientation, p);
    }
    public void sqBindPhone(Activity act, BaseGameSDKCallback aCallback){
        h5gamessdkImpl.sqBindPhone(act, aCallback);
    }

    @Override
    public void onCreate(Activity act) {
        h5gamessdkImpl.onCreate(act);
    }

    @Override
    public void onStart(Activity act) {
        Logger.i("sdk onStart ~");
        h5gamessdkImpl.onStart(act);
    }

    @Override
    public void onRestart(Activity act) {
        Logger.i("sdk onRestart ~");
        h5gamessdkImpl.onRestart(act);
    }

    @Override
    public void onResume(Activity act) {
        Logger.i("sdk onResume ~");
        // The floating view may be shown only while the Activity is resumed; pause, stop and
        // destroy all turn this off again.
        FloatViewManager.getInstance().setCanShowFloat(true);
        h5gamessdkImpl.onResume(act);
        ThirdDataReportManager.getInstance().onResume();
    }

    @Override
    public void onPause(Activity act) {
        Logger.i("sdk onPause ~");
        FloatViewManager.getInstance().setCanShowFloat(false);
        h5gamessdkImpl.onPause(act);
        ThirdDataReportManager.getInstance().onPause();
    }

    @Override
    public void onStop(Activity act) {
        Logger.i("sdk onStop ~");
        FloatViewManager.getInstance().setCanShowFloat(false);
        h5gamessdkImpl.onStop(act);
    }

    @Override
    public void onDestroy(Activity act) {
        FloatViewManager.getInstance().setCanShowFloat(false);
        Logger.i("sdk onDestroy ~");
        h5gamessdkImpl.onDestroy(act);
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        Logger.i("sdk onActivityResult ~");
        // The act argument is not used; results are dispatched only by request code to whatever
        // handlers ActivityResultManager holds.
        ActivityResultManager.getInstance().process(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The intent is only logged and not forwarded anywhere.
        Logger.i("sdk onNewIntent ~");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.i("sdk onRequestPermissionsResult,requestCode:" + requestCode);
        ThirdDataReportManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void displayFloatView(Activity act) {
        h5gamessdkImpl.displayFloatView(act);
    }

    public void hideFloatView(Activity act) {
        h5gamessdkImpl.hideFloatView(act);
    }

    public void sqAntiBrush(Activity act, boolean b) {
    }

    /**
     * Holds whichever Activity last passed through init, login or pay, so it keeps a reference to
     * that Activity until another one replaces it.
     */
    private Context context;

    public void setContext(Context ctx) {
        context = ctx;
        // The same context is shared with SDKAppManager so other managers can reach it without
        // going through this class.
        SDKAppManager.getInstance().setContext(ctx);
    }

    public Context getContext() {
        return context;
    }

    public boolean isFromH5() {
        return isFromH5;
    }

    public void setFromH5(boolean fromH5) {
        this.isFromH5 = fromH5;
        // The flag is mirrored into PayManager so that pay handling sees the same source as this
        // class.
        PayManager.getInstance().setFromH5(fromH5);
    }

    public void addEventCallback(SQEventManager.EventCallback aCallback) {
        SQEventManager.addEventCallback(aCallback);
    }

    public void setShareCallback(ShareManager.ShareCallback aCallback) {
        ShareManager.getInstance().setShareCallback(aCallback);
    }
}
