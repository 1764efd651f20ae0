/*
 * Adapts the game SDK's Platform contract onto the _65SDK, _65User and _65Pay calls. initPlatform
 * reads the params and requires a switch-account listener; initData then installs a single
 * I65SDKListener whose numeric result codes are turned into calls on the game listeners. The init,
 * login, pay, logout and exit methods store those listeners in fields before calling into the
 * channel SDK, and the answer arrives later through that shared callback. Login data is verified
 * through loginVerifyToken before success is reported. reportData turns role events into signed
 * UserExtraData, and most Activity lifecycle calls are forwarded only when platformContext is
 * non-null.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com._65.sdk.I65SDKListener;
import com._65.sdk.PayParams;
import com._65.sdk.UserExtraData;
import com._65.sdk._65SDK;
import com._65.sdk.plugin._65Pay;
import com._65.sdk.plugin._65User;
import com.game.usdk.GameUSDK;
import com.game.usdk.interfaces.IData;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XuyangPlatformSDK extends Platform {
    private static int island;
    private static String appId;
    private static String appKey;
    /**
     * Holds the s_uid of the latest login result with code 4.
     */
    private static String puid = "";
    private static Context mcontext;
    /**
     * The listener fields are static, so whichever listener was registered last receives the next
     * answer from the shared callback.
     */
    private static GameUInitListener initListener;
    private static GameULoginListener loginListener;
    private static GameUPayListener payListener;
    private static GameULogoutListener logoutListener;
    /**
     * Last accepted report of type enter-game, create-role or role-update.
     */
    private static GameUGameData mGameData;
    private static GameURealNameListener realNameListener;
    private static final String ROLE_KEY = "YOUR_ROLE_KEY";
    /**
     * Set by exit() and read in onExit, where it is passed to the exit dialog or told of success.
     */
    private GameUExitListener exitListener;//退出SDK的回调监听

    /**
     * Joins the fields in the fixed order roleId, roleLevel, rolePower, serverId, then
     * key=ROLE_KEY, each separated by &. It takes the MD5 of the platform-default-charset bytes
     * and returns 32 uppercase hex characters. %02x prints each byte as two digits, so a byte 0x0a
     * becomes "0a" and then "0A". A null argument becomes the text "null", and any change in order
     * or separators changes the sign.
     */
    public static String generateSign(String roleId, String roleLevel, String rolePower, String serverId) throws NoSuchAlgorithmException {
        String raw = "roleId=" + roleId + "&" + "roleLevel=" + roleLevel+ "&" + "rolePower=" + rolePower + "&" + "serverId="+ serverId + "&key=" + ROLE_KEY;
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(raw.getBytes());
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Reads config_sdk.properties from assets and overwrites the island, APPID and APPKEY values
     * that initPlatform already set. The listener is registered before init(context) so that the
     * init answer has a receiver.
     */
    private void initData(final Activity context){
        writeLog("onCreate initData");
        Map<String, String> properties = SDKTools.getAssetPropConfig(context, "config_sdk.properties");
        GameUParams params = new GameUParams(properties);
        island = params.getInt("island");
        appId = params.getString("APPID");
        appKey = params.getString("APPKEY");
        _65SDK.getInstance().setSDKListener(new I65SDKListener() {
            @Override
            public void onResult(int code, String msg) {

            }

            @Override
            public void onInitResult(final int resultCode, final String data) {
                // The init result is handled on the main thread. Code 1 calls initSuccess; any
                // other code calls initFail with -1.
                _65SDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 1) {
                            initListener.initSuccess();
                            writeLog("onInitResult" + resultCode + "==" + data);
                        } else {
                            initListener.initFail(-1, "初始化失败");
                        }
                    }
                });
            }

            @Override
            public void onLoginResult(int resultCode, String data) {
                // Code 4 means success, and data is JSON with s_uid, s_token and c_uid; a missing
                // key becomes an empty string. If the JSON cannot be parsed, the exception is only
                // printed and loginListener gets no call.
                if (resultCode == 4) {
                    try {
                        writeLog("onLoginResult" + resultCode);
                        JSONObject jsonObject = new JSONObject(data);
                        String s_uid = jsonObject.optString("s_uid", "");
                        puid = s_uid;
                        String s_token = jsonObject.optString("s_token", "");
                        String c_uid = jsonObject.optString("c_uid", "");
                        sendLoginSuccessReq(s_token, s_uid, c_uid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    loginListener.loginFail(-1, "登录失败");
                }
            }

            @Override
            public void onAntiAddiction(int code, String msg) {
            }

            @Override
            public void onPayResult(int resultCode, String data) {
                writeLog("onPayResult" + resultCode + "==" + data);
                // Only code 10 counts as a paid order; any other code calls payFail with -1.
                // Unlike the init result, this is called on whichever thread the channel uses.
                if (10 == resultCode) {
                    payListener.paySuccess();
                } else {
                    payListener.payFail(-1, "支付失败");
                }
            }

            @Override
            public void onLogoutResult(int code, String msg) {
                // A logout the game asked for answers its own listener; any other is a switch.
                if (code == 8 && logoutListener != null) {
                    // The field is copied and cleared before the call, so each logout() request
                    // gets at most one logoutSuccess.
                    GameULogoutListener listener = logoutListener;
                    logoutListener = null;
                    listener.logoutSuccess();
                } else if (code == 8) {
                    switchAccountListener.logoutSuccess();
                }
            }

            @Override
            public void onExit(int resultCode, String data) {
                // Code 42 shows the exit dialog with the stored exitListener; codes 8 and 34 call
                // exitSuccess directly; any other code is ignored.
                if (resultCode == 42) {
                    showExitDialog(platformContext, exitListener);
                } else if (resultCode == 8 || resultCode == 34) {
                    exitListener.exitSuccess();
                }
            }

            @Override
            public void onSwitchAccount(int code, String data) {
                // Switch-account code 35, like a logout code 8 the game did not ask for, ends in
                // switchAccountListener.logoutSuccess().
                if (code == 35) {
                    switchAccountListener.logoutSuccess();
                }
            }

        });
        // Starts the channel SDK; its answer comes back through onInitResult above.
        _65SDK.getInstance().init(context);
    }


    /**
     * Does nothing when loginListener is null. c_uid goes into the pdata JSON, s_token and s_uid
     * become ptoken and puid, and loginVerifyToken then answers loginListener.
     */
    private void sendLoginSuccessReq(String s_token, String s_uid, String c_uid) {
        if (loginListener != null) {

            JSONObject pdata = new JSONObject();
            try {
                pdata.put("c_uid", c_uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GameUPlatformUser user = new GameUPlatformUser(platformContext);
            user.setPtoken(s_token);
            user.setPuid(s_uid);
            user.setPdata(pdata.toString());
            loginVerifyToken(platformContext, user, loginListener);
        }
    }

    public XuyangPlatformSDK(Context context) {
        super(context);
    }

    @Override
    public void exit(Context context, GameUExitListener exitListener) {
        // The listener is stored before exit() because the result arrives later in onExit.
        this.exitListener = exitListener;
        _65User.getInstance().exit();
    }

    @Override
    public void initPlatform(final Context context, final GameUInitListener initListener) {
        // Stored before the checks below. If params is null, the method returns without calling
        // either initListener method.
        XuyangPlatformSDK.initListener = initListener;
        mcontext = context;
        GameUParams params = GameUSDK.getInstance().getParams();
        if (params == null) {
            LoggerU.e("未配置appid/appkey，请检查");
            return;
        }

        island = params.getInt("island");
        appId = params.getString("APPID");
        appKey = params.getString("APPKEY");

        String platformId = GameUSDK.getInstance().getPlatformId();
        writeLog("MT_APPID:" + appId + ",PID:" + platformId);

        // Required because a logout code 8 the game did not ask for and switch code 35 both call
        // this listener without a null check.
        switchAccountListener = GameUSDK.getInstance().getSwitchAccountListener();
        if (switchAccountListener == null) {
            Log.e("GameUSDK", "[init] failed,请在init接口前设置切换账号回调，参考： GameUSDK.getInstance().setSwitchAccountListener()");
            initListener.initFail(-1, "请在init接口前设置切换帐号回调，详见文档");
            return;
        }
        // context must be an Activity; any other Context throws a ClassCastException here.
        initData((Activity) context);
    }

    @Override
    public boolean isFeatureSupported(int type) {
        // FEATURE_USERCENTER is added to the base features; performFeature handles it by opening
        // the channel game center.
        return super.isFeatureSupported(type) || type == IData.FEATURE_USERCENTER;
    }

    @Override
    public void loginPlatform(final Context gameActivity, final GameULoginListener loginListener) {
        // The result is delivered later through onLoginResult.
        XuyangPlatformSDK.loginListener = loginListener;
        writeLog("开始登录");
        _65User.getInstance().login();
    }


    @Override
    protected void loginSuccess(String result, GameULoginListener listener) {
        // After the base handling, the "pdata" value of the verified result becomes payExtData. If
        // parsing fails, payExtData is left as it was.
        super.loginSuccess(result, listener);
        try {
            JSONObject resultData = new JSONObject(result);
            payExtData = resultData.optString("pdata");
            writeLog(" set payExtData:" + payExtData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout(Context context, GameULogoutListener logoutListener) {
        writeLog("start logout");
        super.logout(context, logoutListener);
        // Stored so that onLogoutResult can tell this requested logout apart from one the channel
        // started by itself.
        XuyangPlatformSDK.logoutListener = logoutListener;
        _65User.getInstance().logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // platformContext is cast to Activity, so it must be an Activity whenever it is non-null.
        if (platformContext != null) {
            _65SDK.getInstance().onActivityResult(requestCode, resultCode, data, (Activity) platformContext);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (platformContext != null) {
            _65SDK.getInstance().onConfigurationChanged(newConfig, (Activity) platformContext);
        }
    }

    @Override
    public void onCreate(Activity savedInstanceState, Bundle savedInstance) {
        writeLog("onCreate");
        // The Activity arrives in the parameter named savedInstanceState; it is passed second to
        // the channel onCreate, after the Bundle, and without a null check.
        super.onCreate(savedInstanceState, savedInstance);
        _65SDK.getInstance().onCreate(savedInstance, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (platformContext != null) {
            _65SDK.getInstance().onDestroy((Activity) platformContext);
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (platformContext != null) {
            _65SDK.getInstance().onNewIntent(newIntent, (Activity) platformContext);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (platformContext != null) {
            _65SDK.getInstance().onPause((Activity) platformContext);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        if (platformContext != null) {
            // Guarded like the other callbacks, although no Activity is passed on here.
            _65SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (platformContext != null) {
            _65SDK.getInstance().onRestart((Activity) platformContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (platformContext != null) {
            _65SDK.getInstance().onResume((Activity) platformContext);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (platformContext != null) {
            _65SDK.getInstance().onStart((Activity) platformContext);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (platformContext != null) {
            _65SDK.getInstance().onStop((Activity) platformContext);
        }
    }

    @Override
    public void payPlatform(final Context context, final GameUOrder order,
                            String pres, String result, final GameUPayListener payListener) {
        // The outcome arrives later through onPayResult.
        XuyangPlatformSDK.payListener = payListener;
        writeLog("PlatformSDK 开始支付");
        writeLog("paydata: " + result);
        try {
            // result must hold a "paydata" object. If it is missing, json is null, the toString
            // call throws, and the retry toast and payFail are given instead of paying.
            final JSONObject json = new JSONObject(result).optJSONObject("paydata");
            writeLog("GoodsInfo: " + json.toString());
            // The order fields are built on the main thread. Because this runs later, exceptions
            // inside it are not caught by the catch below, which covers only invalid JSON in
            // result or a missing paydata object.
            _65SDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // An empty or missing serverName or roleName in paydata falls back to the
                    // GameUOrder value. For example, {"roleName":""} uses order.getRoleName().
                    String tmpServerName = json.optString("serverName", "");
                    String tmpRoleName = json.optString("roleName", "");
                    if (tmpServerName.isEmpty()) {
                        tmpServerName = order.getServerName();
                    }
                    if (tmpRoleName.isEmpty()) {
                        tmpRoleName = order.getRoleName();
                    }
                    PayParams payParams = new PayParams();
                    payParams.setAppName(json.optString("appName"));
                    // Missing numeric fields default to 0, except roleLevel, which defaults to 1.
                    // For example, paydata without price or roleLevel sends price 0 and level 1.
                    payParams.setBuyNum(json.optInt("buyNum", 0));
                    payParams.setCoinNum(json.optInt("coinNum", 0));
                    payParams.setExtension(json.optString("extension"));
                    payParams.setPrice(json.optInt("price", 0));
                    payParams.setProductName(json.optString("productName"));
                    payParams.setProductDesc(json.optString("productDesc"));
                    payParams.setRoleId(json.optString("roleId"));
                    payParams.setRoleLevel(json.optInt("roleLevel", 1));
                    payParams.setRoleName(tmpRoleName);
                    payParams.setServerId(json.optString("serverId"));
                    payParams.setServerName(tmpServerName);
                    payParams.setVip(json.optString("vip"));
                    payParams.setProductId(json.optString("productId"));
                    payParams.setRatio(json.optInt("ratio", 0));
                    payParams.setOrderID(json.optString("orderID"));
                    // Hands the order to the channel; its answer comes back through onPayResult.
                    _65Pay.getInstance().pay(payParams);
                }
            });

        } catch (final Exception e) {
            e.printStackTrace();
            ToastUtil.toast(context, "下单异常！请重试");
            payListener.payFail(-1, "下单异常！请重试");
        }
    }

    @Override
    public void performFeature(int featureOption, GameUGoPageListener goPageListener) {
        // The base class always runs first; only FEATURE_USERCENTER leads to a channel call.
        super.performFeature(featureOption, goPageListener);
        LoggerU.e("performFeature 支持类型：" + featureOption);
        if (featureOption == IData.FEATURE_USERCENTER) {
            // platformContext must be an Activity here; unlike the lifecycle methods, there is no
            // null check.
            _65User.getInstance().goToChannelGameCenter((Activity) platformContext);
        } else {
            LoggerU.e("performFeature 暂不支持类型：" + featureOption);

        }
    }

    @Override
    public void reportData(GameUGameData data) {
        super.reportData(data);
        writeLog("start reportData" + data.toString());
        // Only enter-game, create-role and role-update reports are stored and sent. Other types
        // are logged and dropped, and mGameData keeps its previous value.
        if (data.getDataType() == GameUGameData.GAMEDATA_TYPE_ENTER_GAME ||
                data.getDataType() == GameUGameData.GAMEDATA_TYPE_CREATE_ROLE ||
                data.getDataType() == GameUGameData.GAMEDATA_TYPE_ROLE_UPDATE) {
            mGameData = data;
        } else {
            writeLog("data type :" + data.getDataType() + ",ignore!");
            return;
        }

        // Maps enter-game to 3, create-role to 2 and role-update to 4. The check above ensures one
        // case always matches, so 0 is never sent.
        int dataType = 0;
        switch (data.getDataType()) {
            case GameUGameData.GAMEDATA_TYPE_ENTER_GAME:
                dataType = 3;
                break;
            case GameUGameData.GAMEDATA_TYPE_CREATE_ROLE:
                dataType = 2;
                break;
            case GameUGameData.GAMEDATA_TYPE_ROLE_UPDATE:
                dataType = 4;
                break;
        }
        sendXyData(data, dataType);
    }

    /**
     * 发送雪阳的数据
     * 1 角色注册,2 进入游戏,3 创建角色,4 升级触发
     *
     * @param data
     * @param type
     */
    private void sendXyData(GameUGameData data, int type) {
        // roleCTime is cut at the first dot before parsing, so "12345.67" becomes 12345. A null,
        // empty or non-numeric value leaves createtime at 0.
        long createtime = 0;
        String roleCTime = data.getRoleCTime();
        if (roleCTime != null && !roleCTime.isEmpty()) {
            try {
                if (roleCTime.contains(".")) {
                    String[] split = roleCTime.split("\\.");
                    createtime = Long.parseLong(split[0]);
                } else {
                    createtime = Long.parseLong(roleCTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UserExtraData userData = new UserExtraData();
        // The level is sent as text to match the signed roleLevel string.
        userData.setRoleLevel("" + data.getRoleLevel());
        userData.setRoleName(data.getRoleName());
        userData.setRoleID(data.getRoleId());
        userData.setServerID(data.getZoneId());
        userData.setServerName(data.getZoneName());
        userData.setRolePartyName(data.getPartyName());
        userData.setDataType(type);
        userData.setCreateRoleTime(createtime);
        // The power field is signed as the constant "0". If MD5 is unavailable, the exception is
        // only printed and no extension is set.
        try {
            String rolePower = "0";
            userData.setExtension(generateSign(data.getRoleId(), "" + data.getRoleLevel(), rolePower, data.getZoneId()));    //Y=MD5(roleId=value1&roleLevel=value2&rolePower=value3&serverId=value4&key=您的秘钥)
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The data is submitted even when signing failed.
        _65User.getInstance().submitExtraData(userData);
    }

    @Override
    public void showFXRealNameView() {
        writeLog("showFXRealNameView");
        queryAntiAddiction(platformContext, realNameListener);
    }

    public static void writeLog(String _msg) {
        LoggerU.i("xuyang:" + _msg);
    }

    public void showToast(String msg) {
        // Fails with a ClassCastException if platformContext is not an Activity.
        Toast.makeText((Activity) platformContext, msg, Toast.LENGTH_SHORT).show();
    }
}
