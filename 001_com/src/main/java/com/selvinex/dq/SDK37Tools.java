/*
 * Connects the game host to GameUSDK. JSON strings from the game become GameUSDK model objects
 * (orders, role data, share options), GameUSDK is called, and the outcomes go back through
 * ReturnData as numeric result codes, mostly from the listener fields. A singleton holds the
 * Activity passed to initSDK, so initSDK must run before login, logout, exit, pay, share and the
 * other calls that use it. initSDK loads four optional modules by class name, and the methods that
 * rely on one do nothing or return a default when it is absent. MyActivityCallback passes host
 * lifecycle events on to GameUSDK and to the ITP2SdkListener module.
 */
package com.selvinex.dq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;
import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;
import com.selvinex.sdk.DrataVan;
import com.selvinex.sdk.base.plugin.IAdVideoListener;
import com.selvinex.sdk.base.plugin.ICnExtensionFeature;
import com.selvinex.sdk.base.plugin.IPermissionListener;
import com.selvinex.sdk.base.plugin.ITP2SdkListener;
import com.selvinex.sdk.impl.ActivityCallbackAdapter;
import com.selvinex.sdk.model.PayExtraData;
import com.selvinex.sdk.model.ReturnData;
import com.selvinex.sdk.model.ShareExtraData;
import com.selvinex.sdk.model.UserExtraData;
import com.selvinex.sdk.utils.JsonMapConvert;
import com.selvinex.sdk.utils.SDKTools;
import com.selvinex.sdk.utils.YqLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK37Tools {


    private final static String TAG = SDK37Tools.class.getName();
    /**
     * Set only by initSDK and null until then. login, logout, exit(), pay, share,
     * queryAntiAddiction and manageAllSubscriptions pass it to GameUSDK, and the static
     * performFeature reads it for its toast.
     */
    private Activity activity;


    /**
     * Handed to GameUSDK.init in SDKInit. Success reports code 1 with the app-level JSON. Failure
     * reports code 2 with the SDK's message and then asks GameUSDK to exit; the process ends only
     * if mGameUExitListener.exitSuccess is called.
     */
    GameUInitListener mGameUInitListener = new GameUInitListener() {
        @Override
        public void initSuccess() {
            // Passing null leaves out the token, puid, uid and uname keys, so the init result
            // carries only the app and device identifiers.
            String json = initInfo2JSON(null);
            LoggerU.i("37SDK-获取到：" + json);
            ReturnData.setResultSuccess(1, "success", json);
        }

        @Override
        public void initFail(int code, String msg) {
            YqLog.i("37SDK初始化失败，code:" + code + ",msg:" + msg);
            ReturnData.setResultFailed(2, msg);
            exit();
        }
    };

    /**
     * Created by the first getInstance call and returned unchanged after that, so every listener
     * field, module reference and the activity live on this one object.
     */
    private static SDK37Tools instance;

    public static SDK37Tools getInstance() {
        if (instance == null) {
            instance = new SDK37Tools();
        }
        return instance;
    }



    /**
     * Entry point, and it must be called before any other instance method. The activity is stored
     * first because initClass and SDKInit both read it.
     */
    public void initSDK(Activity context) {
        activity = context;
        //初始化反外挂模块等
        initClass(activity);
        // initClass runs before this call so that itp2SdkListener is already set when SDKInit
        // calls initTP2Sdk at its end. Any Throwable from GameUSDK setup is only printed, so a
        // failed init leaves the object in place with no ReturnData result from this path.
        try {
            SDKInit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    private void SDKInit() {
        /*
         *   GameUSDK初始化
         */
        LoggerU.setDebug(false);
        LoggerU.setDebugLevel(Log.WARN);
        // The switch-account listener is registered before init. Its success reports the same code
        // 8 as a normal logout.
        GameUSDK.getInstance().setSwitchAccountListener(mGameUSwitchAccountListener);
        GameUSDK.getInstance().init(activity, mGameUInitListener);
        /*
         *   注册Activity生命周期回调
         */
        DrataVan.getInstance().getActivityCallbackMgr().setActivityCallback(new MyActivityCallback(activity));
        // GameUSDK.onCreate is called here with the launch intent's extras because
        // MyActivityCallback.onCreate is empty. getExtras returns null when the intent has no
        // extras, and that null is passed on as is.
        GameUSDK.getInstance().onCreate(activity, activity.getIntent().getExtras());
        // Does nothing when the ITP2SdkListener module could not be loaded.
        initTP2Sdk();
    }

    /**
     * Loads four optional modules in separate try blocks, so a missing class for one does not stop
     * the others. An object is kept only if it implements the expected interface. A class that
     * loads but implements something else leaves the field null without any log line, while a
     * thrown Throwable prints and logs a short message.
     */
    private void initClass(Activity context) {
        try {
            Object obj = SDKTools.newInstance("com.tordeno.v4.support.PermissionTools", context);
            if (obj instanceof IPermissionListener) {
                this.mIPermissionListener = (IPermissionListener) obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            YqLog.d("缺少获取安装权限模块");
        }
        try {
            Object obj = SDKTools.newInstance("com.selvinex.mylibrary.AdVideoMgr", context);
            if (obj instanceof IAdVideoListener) {
                this.mIAdVideoListener = (IAdVideoListener) obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            YqLog.d("缺少广告模块");
        }
        try {
            Object obj = SDKTools.newInstance("com.tordeno.support.TP2SdkTools", context);
            if (obj instanceof ITP2SdkListener) {
                this.itp2SdkListener = (ITP2SdkListener) obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            YqLog.d("缺少腾讯反外挂模块");
        }
        try {
            Object obj = SDKTools.newInstance("com.tordeno.support.CnExtensionFeature", context);
            if (obj instanceof ICnExtensionFeature) {
                this.m_CnExtensionFeature = (ICnExtensionFeature) obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            YqLog.d("缺少扩展api");
        }
    }

    /**
     * This method and the ad methods down to validateIntegration forward to the ad module. Each is
     * a silent no-op when initClass could not load it.
     */
    public void initAd() {
        if (mIAdVideoListener != null) {
            mIAdVideoListener.initAd();
        }
    }

    public void initV2Ad(String json) {
        if (mIAdVideoListener != null) {
            mIAdVideoListener.initV2Ad(json);
        }
    }

    public void loadVideo() {
        if (mIAdVideoListener != null) {
            mIAdVideoListener.loadVideo();
        }
    }

    /*
     *   查询视频广告是否可用
     */
    public boolean isVideoAvailable() {
        // status starts at 0, so the missing-module case and the JSONException case both report
        // failure.
        int status = 0;
        JSONObject jsonObject = new JSONObject();
        if (mIAdVideoListener != null) {
            try {
                boolean isVideoAvailable = mIAdVideoListener.isVideoAvailable();
                status = isVideoAvailable ? 1 : 0;
                // Example: the module answers true, so status becomes 1 and the payload is
                // {"available":true}.
                jsonObject.put("available", isVideoAvailable);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Code 71 is reported on every call, even without an ad module; that case sends status 0,
        // "failed" and an empty JSON object. The boolean return matches the reported status.
        ReturnData.setMessageResult(71, status, status == 1 ? "success" : "failed", jsonObject);
        return status == 1;
    }

    /*
     *   设置动态广告
     */
    public void setDynamicUserId(String id) {
        // A null or empty id is dropped before it reaches the module.
        if (!TextUtils.isEmpty(id)) {
            if (mIAdVideoListener != null) {
                mIAdVideoListener.setDynamicUserId(id);
            }
        }
    }

    /*
     *   设置静态广告
     */
    public void setAdUserId(String id) {
        // Same guard as setDynamicUserId: a null or empty id is ignored.
        if (!TextUtils.isEmpty(id)) {
            if (mIAdVideoListener != null) {
                mIAdVideoListener.setAdUserId(id);
            }
        }
    }

    public void showAd() {
        if (mIAdVideoListener != null) {
            mIAdVideoListener.showAd();
        }
    }

    public void showV2Ad(String json) {
        if (mIAdVideoListener != null) {
            mIAdVideoListener.showV2Ad(json);
        }
    }

    public void validateIntegration() {
        if (mIAdVideoListener != null) {
            mIAdVideoListener.validateIntegration();
        }
    }

    /**
     * Returns an empty string instead of null when no ad module was loaded.
     */
    public String getAdPlatform() {
        if (mIAdVideoListener != null) {
            return mIAdVideoListener.getAdPlatform();
        } else {
            return "";
        }
    }

    /**
     * Filled by initClass only when the extension class loads and implements ICnExtensionFeature.
     */
    private ICnExtensionFeature m_CnExtensionFeature = null;

    /**
     * Defaults to false when the extension module is absent, and setPersonalizedAd is then a
     * no-op.
     */
    public boolean getPersonalizedAd() {
        if (m_CnExtensionFeature != null) {
            return m_CnExtensionFeature.getPersonalizedAd();
        }
        return false;
    }

    public void setPersonalizedAd(boolean state) {
        if (m_CnExtensionFeature != null) {
            m_CnExtensionFeature.setPersonalizedAd(state);
        }
    }

    /*
     *   登录
     */
    public void login() {
        // The outcome arrives asynchronously in mGameULoginListener as code 4 or 5; nothing is
        // returned here.
        GameUSDK.getInstance().login(activity, mGameULoginListener);
    }

    /**
     * jsonParam is not read; this behaves exactly like login().
     */
    public void loginCustom(String jsonParam) {
        login();
    }

    /*
     *   登出
     */
    public void logout() {
        GameUSDK.getInstance().logout(activity, mGameULogoutListener);
    }

    /**
     * Only logs out. The result comes back as code 8 through mGameULogoutListener, and no new
     * login is started here.
     */
    public void switchLogin() {
        logout();
    }

    /*
     *   退出SDK
     */
    public void exit() {
        GameUSDK.getInstance().exit(activity, mGameUExitListener);
    }

    /**
     * Passes the given activity to GameUSDK, but exitSuccess still finishes the stored field
     * activity, not this parameter.
     */
    public void exit(Activity activity) {
        GameUSDK.getInstance().exit(activity, mGameUExitListener);
    }

    public void pay(String json) {
        YqLog.i(TAG, "pay");
        try {
            // A null result from parsing reports code 11 and stops before any order is built.
            PayExtraData payExtraData = ReturnData.json2object(json, PayExtraData.class);
            if (payExtraData == null) {
                ReturnData.setResultFailed(11, "PayExtraData is null");
                YqLog.d(PayExtraData.class.getName(), "newInstance object is null");
                return;
            }
            // setGameUOrder parses roleLevel and serverId. A NumberFormatException from either
            // falls into the catch below and is reported as code 11 with the exception message.
            GameUOrder Order = setGameUOrder(payExtraData);
            // The order becomes a subscription only when purchaseType is 2 and GameUSDK reports
            // feature 13 as supported. A type-2 purchase on an SDK without that feature goes
            // through as an ordinary order.
            if (payExtraData.purchaseType == 2) {
                if (GameUSDK.getInstance().isFeatureSupported(13)) {
                    Order.setSubscription(true);
                }
            }
            // Success and failure come back through mGameUPayListener as codes 10 and 11.
            GameUSDK.getInstance().pay(activity, Order, mGameUPayListener);
        } catch (Exception e) {
            ReturnData.setResultFailed(11, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Copies the payload field by field into a new GameUOrder. Integer.parseInt on roleLevel and
     * serverId throws for null or non-numeric text such as "12a"; pay catches that, but other
     * callers get the exception. The child game id comes from GameUSDK, not from the payload.
     */
    public static GameUOrder setGameUOrder(PayExtraData payExtraData) {
        YqLog.d("=========前往37支付=========");
        YqLog.d("==OrderID==：" + payExtraData.cpOrderId);
        YqLog.d("==ProductId==：" + payExtraData.productId);
        YqLog.d("==ProductName==：" + payExtraData.productName);
        YqLog.d("==Price==：" + payExtraData.realPayMoney);
        YqLog.d("==Ratio==：" + payExtraData.radio);
        YqLog.d("==GameCoin==：" + payExtraData.gameCoin);
        YqLog.d("==ServerId==：" + payExtraData.serverId);
        YqLog.d("==ServerName==：" + payExtraData.serverName);
        YqLog.d("==getRoleId==：" + payExtraData.roleId);
        YqLog.d("==getRoleName==：" + payExtraData.roleName);
        YqLog.d("==OrderTime==：" + payExtraData.orderTime);
        YqLog.d("==Sign==：" + payExtraData.sign);
        YqLog.d("=========前往37支付=========");
        GameUOrder Order = new GameUOrder();
        Order.setRoleType(payExtraData.roleType);
        Order.setRoleLevel(Integer.parseInt(payExtraData.roleLevel));//角色等级
        Order.setRoleBronLevel(payExtraData.roleBronLevel);
        Order.setRoleLevelMTime(payExtraData.roleLevelMTime);
        Order.setPartyName(payExtraData.partyName);
        Order.setCpOrderId(payExtraData.cpOrderId);
        Order.setProductId(payExtraData.productId);
        Order.setProductName(payExtraData.productName);
        Order.setRealPayMoney(payExtraData.realPayMoney);
        Order.setRadio(payExtraData.radio);
        Order.setGameCoin(payExtraData.gameCoin);
        // The server id travels as text in the payload but is stored on the order as an int, so it
        // must be a plain decimal number.
        Order.setServerId(Integer.parseInt(payExtraData.serverId));
        Order.setServerName(payExtraData.serverName);
        Order.setRoleId(payExtraData.roleId);
        Order.setRoleName(payExtraData.roleName);
        Order.setOrderTime(payExtraData.orderTime);
        Order.setSign(payExtraData.sign);
        // Taken from the SDK at build time, so any child game id supplied by the game is not used.
        Order.setChildGameId(GameUSDK.getInstance().getChildGameId());
        Order.setExt(payExtraData.ext);
        return Order;
    }

    /**
     * Builds the fields shared by every reportData type; submitExtraData adds the type-specific
     * fields and the data type code afterwards.
     */
    public static GameUGameData createGameUserData(final UserExtraData gameUserData) {
        final GameUGameData gameData = new GameUGameData();
        try {
            YqLog.d("=========数据上报=========");
            // Appending "" turns the server id into text; a null id becomes the text "null".
            gameData.setZoneId(gameUserData.getServerId() + "");
            gameData.setZoneName(gameUserData.getServerName());
            gameData.setRoleId(gameUserData.getRoleId());
            gameData.setRoleName(gameUserData.getRoleName());
            gameData.setPartyName(gameUserData.getPartyName());
            gameData.setVipLevel(gameUserData.getVipLevel());
            gameData.setBalance(gameUserData.getBalance());
            gameData.setRoleType(gameUserData.getRoleType());
            gameData.setRoleBronLevel(gameUserData.getRoleBronLevel());
            // The level is parsed before the power, so a bad level such as "abc" skips both
            // setters. A bad power such as "" leaves the level set and only skips power and the
            // two log lines.
            try {
                int roleLevel = Integer.parseInt(gameUserData.getRoleLevel());
                gameData.setRoleLevel(roleLevel);
                long power = Long.parseLong(gameUserData.getPower());
                gameData.setPower(power);
                YqLog.d("==Power==：" + power);
                YqLog.d("==RoleLevel==：" + roleLevel);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // As with the zone id, appending "" turns null values into the text "null".
            gameData.setRoleCTime(gameUserData.getRoleCTime() + "");//角色创建时间
            gameData.setRoleLevelMTime(gameUserData.getRoleLevelMTime() + "");//角色等级变化时间
            gameData.setExtData(gameUserData.getExtData());

            YqLog.d("==dataType==：" + gameUserData.getDataType());
            YqLog.d("==ServerID==：" + gameUserData.getServerId());
            YqLog.d("==ServerName==：" + gameUserData.getServerName());
            YqLog.d("==RoleID==：" + gameUserData.getRoleId());
            YqLog.d("==RoleName==：" + gameUserData.getRoleName());
            YqLog.d("==RoleType==：" + gameUserData.getRoleType());
            YqLog.d("==RoleBronLevel==：" + gameUserData.getRoleBronLevel());
            YqLog.d("==PartyName==：" + gameUserData.getPartyName());
            YqLog.d("==Vip==：" + gameUserData.getVipLevel());
            YqLog.d("==DeviceOS==：" + gameUserData.getDeviceOS());
            YqLog.d("==MoneyNum==：" + gameUserData.getBalance());
            YqLog.d("==RoleCreateTime==：" + gameUserData.getRoleCTime());//角色创建时间
            YqLog.d("==RoleLevelUpTime==：" + gameUserData.getRoleLevelMTime());//角色升级时间
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return gameData;
    }

    /*
     *   提交额外数据
     */
    public void submitExtraData(String json) {
        // An unparsable or empty payload is only logged, and the game receives no ReturnData
        // result.
        final UserExtraData gameUserData = ReturnData.json2object(json, UserExtraData.class);
        if (gameUserData == null) {
            YqLog.d(UserExtraData.class.getName(), "newInstance object is null");
            return;
        }
        // Built once before the switch. Each case adds its own fields and sets a GameUSDK data
        // type before calling reportData.
        final GameUGameData gameData = createGameUserData(gameUserData);
        int type = gameUserData.getDataType();
        // Mapping: 8→1001, 3→1002, 4→1003, 10→1004, 11→1006 and 12→1007, each sent through
        // reportData and then returned. 31 goes to reportScene. 101 and 9 break out to the event
        // report below. Any other type returns without reporting anything.
        switch (type) {
            case 8: {//选择服务器
                try {
                    String totleCoin = gameUserData.getTotleCoin();
                    String consumeCoin = gameUserData.getConsumeCoin();
                    YqLog.d(TAG, "==TotleCoin==：" + totleCoin);
                    YqLog.d(TAG, "==ConsumeCoin==：" + consumeCoin);
                    YqLog.d(TAG, "=========选择服务器上报=========");
                    // Coin totals arrive as strings. Appending "" keeps them as text, so a missing
                    // value is reported as "null".
                    gameData.setTotleCoin(totleCoin + "");
                    gameData.setConsumeCoin(consumeCoin + "");
                    gameData.setDataType(1001);
                    GameUSDK.getInstance().reportData(gameData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This return sits after the case block and prevents falling through into case 10.
            return;
            case 10: {//角色升级
                try {
                    //角色升级向服务器上传的数据和角色登录一样
                    String totleCoin = gameUserData.getTotleCoin();
                    String consumeCoin = gameUserData.getConsumeCoin();
                    YqLog.d(TAG, "==TotleCoin==：" + totleCoin);
                    YqLog.d(TAG, "==ConsumeCoin==：" + consumeCoin);

                    YqLog.d(TAG, "=========角色升级上报=========");
                    gameData.setTotleCoin(totleCoin + "");
                    gameData.setConsumeCoin(consumeCoin + "");
                    // Same fields as the server-selection case; only the data type differs (1004
                    // instead of 1001).
                    gameData.setDataType(1004);

                    GameUSDK.getInstance().reportData(gameData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;

            case 4:
            {//角色登录
                try {
                    String totleCoin = gameUserData.getTotleCoin();
                    String consumeCoin = gameUserData.getConsumeCoin();
                    YqLog.d(TAG, "==TotleCoin==：" + totleCoin);
                    YqLog.d(TAG, "==ConsumeCoin==：" + consumeCoin);

                    YqLog.d(TAG, "=========角色登录上报=========");
                    gameData.setTotleCoin(totleCoin + "");
                    gameData.setConsumeCoin(consumeCoin + "");
                    // Same coin fields again, with data type 1003.
                    gameData.setDataType(1003);

                    GameUSDK.getInstance().reportData(gameData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;

            case 12: {//战力变化
                try {
                    // This type sends ranking and power-change time instead of coin totals. The
                    // power itself was already set by createGameUserData.
                    String Ranking = gameUserData.getRanking();
                    String PowerChangeTime = gameUserData.getPowerChangeTime();
                    YqLog.d(TAG, "==Ranking==：" + Ranking);
                    YqLog.d(TAG, "==PowerChangeTime==：" + PowerChangeTime);

                    YqLog.d(TAG, "=========战力变化上报=========");
                    gameData.setRanking(Ranking);
                    gameData.setPowerChangeTime(PowerChangeTime + "");//战力变化时间
                    gameData.setDataType(1007);

                    GameUSDK.getInstance().reportData(gameData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;


            case 11: {//消耗游戏币上报
                try {
                    // setConsumeTime receives the value read from getConsumeTime, held in Item_id.
                    // The product id, name, price and remaining coin are copied straight from the
                    // payload.
                    String Item_id = gameUserData.getConsumeTime();
                    String Item_name = gameUserData.getProductId();
                    String Item_total_price = gameUserData.getProductPrice();
                    String Item_remain_coin = gameUserData.getRemainCoin();
                    String Item_consume_time = gameUserData.getConsumeTime();

                    YqLog.d(TAG, "==Item_id==：" + Item_id);
                    YqLog.d(TAG, "==Item_name==：" + Item_name);
                    YqLog.d(TAG, "==Item_total_price==：" + Item_total_price);
                    YqLog.d(TAG, "==Item_remain_coin==：" + Item_remain_coin);
                    YqLog.d(TAG, "==Item_consume_time==：" + Item_consume_time);

                    YqLog.d(TAG, "=========游戏币消耗上报=========");
                    gameData.setConsumeTime(Item_id + "");
                    gameData.setProductId(gameUserData.getProductId());
                    gameData.setProductName(gameUserData.getProductName());
                    gameData.setProductPrice(gameUserData.getProductPrice());//游戏内购买道具所用虚拟币
                    gameData.setRemainCoin(gameUserData.getRemainCoin());
                    gameData.setDataType(1006);

                    GameUSDK.getInstance().reportData(gameData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
            case 31://场景变化
                // Only the event value is sent; the gameData built above is not used for this
                // type.
                GameUSDK.getInstance().reportScene(gameUserData.getEventValue());
                return;
            case 101:
                // Falls back to 0 when the server id is not numeric; for example "s1" makes
                // parseInt throw and leaves serverId at 0.
                int serverId = 0;
                try {
                    serverId = Integer.parseInt(gameUserData.getServerId());
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Does nothing without the ITP2SdkListener module. The break that follows means
                // type 101 also reaches the event report at the end of this method.
                onUserLogin(gameUserData.getAccountType(), serverId, gameUserData.getOpenId(), gameUserData.getRoleId());
                break;
            case 3:
            {//角色创建
                try {
                    String totleCoin = gameUserData.getTotleCoin();
                    String consumeCoin = gameUserData.getConsumeCoin();
                    YqLog.d(TAG, "==TotleCoin==：" + totleCoin);
                    YqLog.d(TAG, "==ConsumeCoin==：" + consumeCoin);
                    YqLog.d(TAG, "=========创建角色上报=========");
                    gameData.setTotleCoin(totleCoin + "");
                    gameData.setConsumeCoin(consumeCoin + "");
                    // Role creation uses the same coin fields with data type 1002.
                    gameData.setDataType(1002);
                    GameUSDK.getInstance().reportData(gameData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
            // Type 9 skips reportData and goes straight to the event report.
            case 9:
                break;
            default:
                return;
        }
        // 事件上报
        HashMap params = null;
        try {
            // extData must be a JSON object string. A null, empty or invalid value leaves params
            // null, and reportEvent is still called with that null map.
            params = JsonMapConvert.jsonToMap(new JSONObject(gameUserData.getExtData()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Parent id, event id and name come from the payload unchanged.
        GameUSDK.getInstance().reportEvent(gameUserData.getEventParentId(),
                gameUserData.getEventId(),
                gameUserData.getEventName(),
                params);
    }

    /**
     * x and y are not used. The method only reports code 113 with an empty data string.
     */
    public static void screenChanged(int x, int y) {
        YqLog.i("----screenChanged");
        ReturnData.setResultSuccess(113, "success", "");
    }

    /*
     *   打开扩展界面
     */
    public static void performFeature(int type) {
        // Checks support before opening. An unsupported type shows a toast on the singleton's
        // activity instead, and exceptions are only printed, so the caller gets no ReturnData
        // result either way.
        YqLog.i("zh37SDK", "开始打开扩展界面-" + type);
        try {
            if (GameUSDK.getInstance().isFeatureSupported(type)) {
                GameUSDK.getInstance().performFeature(type);
            } else {
                ToastUtil.toast(SDK37Tools.getInstance().activity, "not support perform feature type: " + type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * faq, ShowUserCenter, openRegister, showBbs, showGift and openAgreement each pass a fixed
     * type number to performFeature, so all of them go through the same support check and toast.
     */
    public void faq() {
        performFeature(17);
    }


    /*
     *   用户中心
     */
    public void ShowUserCenter() {
        YqLog.i(TAG, "打开用户中心");
        performFeature(3);
    }

    /*
     *   绑定手机号码
     */
    public void bindPhone() {
        YqLog.i(TAG, "开始绑定手机号");
        // Unlike the other features, this skips the isFeatureSupported check and passes a
        // listener, so the game receives code 60 or 61 from mGameUGoPageListener.
        GameUSDK.getInstance().performFeature(7, mGameUGoPageListener);
    }

    /*
     *   注册
     */
    public void openRegister() {
        YqLog.i(TAG, "开始打开扩展界面-隐私协议界面");
        performFeature(9);
    }

    /*
     *   社区
     */
    public void showBbs() {
        YqLog.i("开始打开扩展界面-BBS");
        performFeature(1);
    }

    /*
     *   实名认证查询
     */
    public void queryAntiAddiction() {
        YqLog.i(TAG, "调用了realNameRegister");
        try {
            // The answer arrives in mGameURealNameListener. An exception thrown while starting the
            // query is reported right away as code 29 with status 2.
            GameUSDK.getInstance().queryAntiAddiction(activity, mGameURealNameListener);
        } catch (Exception e) {
            ReturnData.setMessageResult(29, 2, e.getMessage());
            YqLog.i(TAG, "查询失败：\n" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void openLink(String url) {
        YqLog.i(TAG, "打开活动,url是:" + url);
        try {
            // The url is passed through without any check, and a thrown exception is only printed.
            GameUSDK.getInstance().openWebView(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *   礼包
     */
    public void showGift() {
        YqLog.i(TAG, "开始打开扩展界面-礼包");
        performFeature(2);
    }

    public void openAgreement() {
        //隐私协议
        YqLog.i(TAG, "开始打开扩展界面-隐私协议界面");
        performFeature(10);
    }

    public void manageAllSubscriptions() {
        // Feature 14 gates subscription management; without it only a log line is written and the
        // game gets no result.
        if (GameUSDK.getInstance().isFeatureSupported(14)) {
            GameUSDK.getInstance().manageAllSubscriptions(activity);
        } else {
            YqLog.i(TAG, "不\u2f40持管理所有已订阅的商品");
        }
    }

    public void startRequestPermission(Activity activity, String[] permissionList, int requestCode) {
        // A silent no-op when the permission module is absent, so no permission result comes back
        // in that case.
        if (mIPermissionListener != null) {
            mIPermissionListener.startRequestPermission(activity, permissionList, requestCode);
        }
    }

    public int checkSelfPermission(Context activity, String permissionName) {
        // Unlike the other module facades, this throws IllegalArgumentException when the
        // permission module was not loaded, so a caller must either handle that or be sure the
        // module is present.
        if (mIPermissionListener == null) {
            throw new IllegalArgumentException("mIPermissionListener is null");
        }
        return mIPermissionListener.checkSelfPermission(activity, permissionName);
    }


    /**
     * Share results map to code 23 on success and 24 with the error message on failure; the error
     * code is only logged.
     */
    IShareCallback mIShareCallback = new IShareCallback() {
        @Override
        public void shareSuccess() {
            YqLog.i(TAG, "[shareSuccess]");
            ReturnData.setResultSuccess(23);
        }

        @Override
        public void shareFail(int erroCode, String errorMsg) {
            YqLog.i(TAG, "[" + erroCode + "] " + errorMsg);
            ReturnData.setResultFailed(24, errorMsg);
        }

    };

    /**
     * Builds the ShareOptions in two steps: the target scene from useType, then the content from
     * contentType. A null useType or contentType makes the string switch throw
     * NullPointerException.
     */
    public ShareOptions shareObject(final ShareExtraData shareExtraData) {
        ShareOptions.Builder b = new ShareOptions.Builder();
        b.model(shareExtraData.getModel());
        switch (shareExtraData.getUseType()) {
            // The four known keys map to scenes 1 to 4. Example: "qq" sets scene 3.
            case "chat":
                b.scene(1);//1 微信聊天
                break;
            case "moments":
                b.scene(2);   //2 微信朋友圈
                break;
            case "qq":
                b.scene(3);            //3 QQ聊天
                break;
            case "qqZone":
                b.scene(4);         //4 QQ空间
                break;
            default:
                // Any other useType falls back to the numeric scene from the payload.
                b.scene(shareExtraData.getScene());
                break;
        }
        switch (shareExtraData.getContentType()) {
            case "img":      //2 分享图片
                ImageShareConfig imageShareConfig = new ImageShareConfig();
                imageShareConfig.setImageDesc(shareExtraData.getImageDesc());    //图片描述
                // A local file path wins over a remote URL. BitmapFactory.decodeFile returns null
                // for an unreadable file, and that null bitmap is set as it is.
                if (!TextUtils.isEmpty(shareExtraData.getImage())) {
                    //分享本地图片
                    Bitmap bitmap = BitmapFactory.decodeFile(shareExtraData.getImage());
                    imageShareConfig.setBitmap(bitmap);      //需要分享的bitmap
                } else {
                    //分享联网图片
                    imageShareConfig.setImageUrl(shareExtraData.getImageURLString());    //图片路径
                }
                YqLog.i(TAG, "===分享" + imageShareConfig.toString());
                b.type(2, imageShareConfig);
                break;
            case "text":     //1 分享文字
                TextShareConfig textShareConfig = new TextShareConfig();
                textShareConfig.setContent(shareExtraData.getContentString());   //文字内容
                textShareConfig.setDesc(shareExtraData.getDescString());            //文字描述
                YqLog.i(TAG, "===分享" + textShareConfig.toString());
                // Content type numbers passed to the builder: 1 for text, 2 for image, 3 for link.
                b.type(1, textShareConfig);
                break;
            case "link":     //3 分享网页链接
                UrlShareConfig urlShareConfig = new UrlShareConfig();
                urlShareConfig.setTitle(shareExtraData.getTitleString());            //分享标题
                urlShareConfig.setDesc(shareExtraData.getDescString());              //分享描述
                urlShareConfig.setShareUrl(shareExtraData.getUrlString());  //链接url
                // Thumbnail priority: local thumbnail file, then the thumbnail URL, then the main
                // image URL. If all three are empty, no thumbnail is set.
                if (!TextUtils.isEmpty(shareExtraData.getThubmImage())) {
                    //分享本地缩略图
                    Bitmap bitmap = BitmapFactory.decodeFile(shareExtraData.getThubmImage());         //缩略图Bmp
                    urlShareConfig.setThumbBmp(bitmap);
                } else if (!TextUtils.isEmpty(shareExtraData.getThumbImageURLString())) {
                    //分享联网缩略图
                    urlShareConfig.setThumbUrl(shareExtraData.getThumbImageURLString());  //显示的缩略图url
                } else if (!TextUtils.isEmpty(shareExtraData.getImageURLString())) {
                    //分享联网缩略图
                    urlShareConfig.setThumbUrl(shareExtraData.getImageURLString());  //显示的缩略图url
                }
                YqLog.i(TAG, "===分享" + urlShareConfig.toString());
                b.type(3, urlShareConfig);
                break;
            default:
                YqLog.i(TAG, "===分享contentType类型错误");
                // An unknown contentType returns null, and share passes that null straight to the
                // plugin.
                return null;
        }
        return b.build();
    }

    public void share(String json) {
        YqLog.i(TAG, "分享:" + json);
        ShareExtraData shareExtraData = ReturnData.json2object(json, ShareExtraData.class);
        // A payload that cannot be parsed returns silently, with no call to mIShareCallback.
        if (shareExtraData == null) {
            return;
        }
        // The result comes back through mIShareCallback as code 23 or 24.
        GameUSDK.getInstance().getSharePlugin().share(activity, shareObject(shareExtraData), mIShareCallback);
    }

    /**
     * Called only from the type-101 branch of submitExtraData.
     */
    private void onUserLogin(int accountType, int serverId, String openId, String roleId) {
        if (itp2SdkListener != null) {
            itp2SdkListener.onUserLogin(accountType, serverId, openId, roleId);
        }
    }

    /**
     * These three methods hand the host's own object to GameUSDK and return whatever GameUSDK
     * gives back.
     */
    public AssetManager getAssets(AssetManager asset) {
        return GameUSDK.getInstance().getAssets(asset);
    }

    public Resources getResources(Resources res) {
        return GameUSDK.getInstance().getResources(res);
    }

    public ClassLoader getClassLoader(ClassLoader classLoader) {
        return GameUSDK.getInstance().getClassLoader(classLoader);
    }

    /*
     *   回调函数
     */

    /*
     *   去绑定手机号回调
     */
    GameUGoPageListener mGameUGoPageListener = new GameUGoPageListener() {
        @Override
        public void performSuccess(int i) {
            // The integer codes in both callbacks are only logged; the game receives fixed
            // messages with code 60 or 61.
            YqLog.i(TAG, "绑定手机成功:" + i);
            ReturnData.setResultSuccess(60, "绑定手机号成功");
        }

        @Override
        public void performFail(int i, String s) {
            YqLog.i(TAG, "绑定手机成功:" + i);
            YqLog.i(TAG, "绑定手机失败 [" + s + "]");
            ReturnData.setResultFailed(61, "绑定手机号失败");
        }
    };

    /*
     *   实名认证回调
     */
    GameURealNameListener mGameURealNameListener = new GameURealNameListener() {
        @Override
        public void onResult(int authCode, String authMsg) {
            YqLog.i(TAG, "实名认证查询成功");
            YqLog.i(TAG, " \n authCode:" + authCode + "\n authMsg:" + authMsg);
            // Status mapping under code 29: authCode -1 gives 0, 0 gives 1, 1 gives 2, and any
            // other value also gives 2. Example: authCode 5 reports status 2 with the SDK's
            // message.
            if (authCode == -1) {
                YqLog.i(TAG, "未实名认证");
                ReturnData.setMessageResult(29, 0, authMsg);
            } else if (authCode == 0) {
                YqLog.i(TAG, "已实名认证，用户未成年");
                ReturnData.setMessageResult(29, 1, authMsg);
            } else if (authCode == 1) {
                YqLog.i(TAG, "已实名认证，用户已成年");
                ReturnData.setMessageResult(29, 2, authMsg);
            } else {
                YqLog.i(TAG, "查询实名出现了其他情况-按照已实名已成年处理");
                YqLog.i(TAG, "已实名认证，用户已成年");//-1 未实名认证；0 已实名认证，用户不成年；1:已实名认证，用户已成年
                ReturnData.setMessageResult(29, 2, authMsg);
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            YqLog.i(TAG, "实名认证查询失败-按照已实名已成年处理");
            YqLog.i(TAG, "查询失败：\n" + msg);
            YqLog.e(TAG, "onError,code=" + errorCode + ",msg:" + msg);
            // A query error is also reported as status 2, the same status as authCode 1.
            ReturnData.setMessageResult(29, 2, msg);
        }
    };

    /**
     * Filled by initClass from the permission tools class; startRequestPermission and
     * checkSelfPermission depend on it.
     */
    private IPermissionListener mIPermissionListener = null;
    /****
     *  广告模块
     */
    private IAdVideoListener mIAdVideoListener = null;

    GameUSwitchAccountListener mGameUSwitchAccountListener = new GameUSwitchAccountListener() {
        @Override
        public void logoutSuccess() {
            // Reports code 8, the same result as mGameULogoutListener.logoutSuccess, so the game
            // cannot tell an account switch from a logout.
            ReturnData.setResultSuccess(8, "success");
        }

        @Override
        public void logoutFail(int code, String message) {
            // Failure is only logged; the game receives no ReturnData result.
            YqLog.e(TAG, "logoutFail,code=" + code + "msg:" + message);
        }
    };

    /**
     * 登录回调
     */
    GameULoginListener mGameULoginListener = new GameULoginListener() {
        @Override
        public void loginSuccess(GameUser userInfo) {/// 登录成功回调
            // Same JSON as init plus token, puid, uid and uname from the logged-in user, reported
            // with code 4; login failure reports code 5.
            String json = initInfo2JSON(userInfo);
            ReturnData.setResultSuccess(4, "success", json);
        }

        @Override
        public void loginFail(int errorCode, String msg) {
            YqLog.e(TAG, "loginFail,code=" + errorCode + "msg:" + msg);
            ReturnData.setResultFailed(5, msg);
        }
    };

    /**
     * 登出回调
     */
    GameULogoutListener mGameULogoutListener = new GameULogoutListener() {
        @Override
        public void logoutSuccess() {
            ReturnData.setResultSuccess(8, "success");
        }

        @Override
        public void logoutFail(int errorCode, String msg) {
            // As with the switch-account listener, a logout failure reaches the log only.
            YqLog.e(TAG, "logoutFail,code=" + errorCode + "msg:" + msg);
        }
    };

    /**
     * 退出游戏回调
     */
    GameUExitListener mGameUExitListener = new GameUExitListener() {
        @Override
        public void exitSuccess() {
            // Finishes the activity stored by initSDK, then System.exit(0) ends the whole process.
            activity.finish();
            System.exit(0);
        }
    };

    /*
     *   支付回调
     */
    GameUPayListener mGameUPayListener = new GameUPayListener() {
        @Override
        public void paySuccess() {
            YqLog.i(TAG, "购买成功");
            // Success carries no order data, only code 10; failure sends the SDK's message with
            // code 11, the same code pay uses for its own errors.
            ReturnData.setResultSuccess(10);
        }

        @Override
        public void payFail(int errorCode, String msg) {
            YqLog.i(TAG, "购买失败-返回给客户端的是：" + msg);
            ReturnData.setResultFailed(11, msg);
        }
    };

    /**
     * 反外挂接口
     */
    private ITP2SdkListener itp2SdkListener = null;

    /**
     * initTP2Sdk, onAppResume and onAppPause forward to the ITP2SdkListener module and do nothing
     * when it is absent.
     */
    private void initTP2Sdk() {
        if (itp2SdkListener != null) {
            itp2SdkListener.initTP2Sdk();
        }
    }

    private void onAppResume() {
        if (itp2SdkListener != null) {
            itp2SdkListener.onAppResume();
        }
    }

    private void onAppPause() {
        if (itp2SdkListener != null) {
            itp2SdkListener.onAppPause();
        }
    }

    /*
     *   将SDK初始化信息与登录用户信息转成json字符串返回给客户端
     */
    private String initInfo2JSON(GameUser userInfo) {
        // putOpt skips null values, so ids the SDK does not supply are left out of the JSON
        // instead of written as null. An exception stops filling but still returns the keys
        // already set.
        JSONObject data = new JSONObject();
        try {
            data.putOpt("appID", GameUSDK.getInstance().getAppId());
            data.putOpt("gameId", GameUSDK.getInstance().getChildGameId());
            data.putOpt("pid", GameUSDK.getInstance().getPlatformId());
            data.putOpt("clientId", GameUSDK.getInstance().getClientId());
            data.putOpt("appKey", GameUSDK.getInstance().getAppKey());
            data.putOpt("oaid", GameUSDK.getInstance().getOAID());
            data.putOpt("cynoNoId", GameUSDK.getInstance().getCynoNoId());
            if (userInfo != null) {
                data.putOpt("token", userInfo.getToken());
                data.putOpt("puid", userInfo.getPuid());
                data.putOpt("uid", userInfo.getUid());
                data.putOpt("uname", userInfo.getUname());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Registered in SDKInit and keeps its own reference to the same activity. Each override passes
     * the matching lifecycle event to GameUSDK.
     */
    private class MyActivityCallback extends ActivityCallbackAdapter {
        private Activity activity;

        public MyActivityCallback(Activity context) {
            activity = context;
        }

        @Override
        public void startActivity(Intent intent) {
            // GameUSDK sees the intent before super starts the activity; startActivityForResult
            // below follows the same order.
            GameUSDK.getInstance().beforeStartActivity(activity, intent);
            super.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            GameUSDK.getInstance().beforeStartActivity(activity, intent);
            super.startActivityForResult(intent, requestCode);
        }

        @Override
        public void onResume() {
            // The ITP2SdkListener module is told about the resume before GameUSDK; onPause below
            // keeps the same order.
            onAppResume();
            GameUSDK.getInstance().onResume();
        }

        @Override
        public void onStart() {
            GameUSDK.getInstance().onStart();
        }

        @Override
        public void onPause() {
            onAppPause();
            GameUSDK.getInstance().onPause();
        }

        @Override
        public void onStop() {
            GameUSDK.getInstance().onStop();
        }

        @Override
        public void onDestroy() {
            GameUSDK.getInstance().onDestroy();
        }

        @Override
        public void onRestart() {
            GameUSDK.getInstance().onRestart();
        }

        @Override
        public void onNewIntent(Intent intent) {
            GameUSDK.getInstance().onNewIntent(intent);
        }

        /**
         * Left empty because SDKInit calls GameUSDK.onCreate itself right after registering this
         * callback.
         */
        @Override
        public void onCreate(Bundle bundle) {
        }

        /**
         * Back press, attachBaseContext and window focus changes are not forwarded to GameUSDK.
         */
        @Override
        public void onBackPressed() {
        }

        @Override
        public void attachBaseContext(Context base) {
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LoggerU.i("activity onActivityResult() be called! requestCode:" + requestCode);
            // Activity results, configuration changes and permission results below are passed to
            // GameUSDK with their arguments unchanged.
            GameUSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            GameUSDK.getInstance().onConfigurationChanged(newConfig);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            GameUSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }
}
