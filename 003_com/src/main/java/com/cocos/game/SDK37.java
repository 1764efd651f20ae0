/*
 * Turns script requests into GameUSDK calls. Each public static method builds the SDK's argument
 * from the script's JSON and calls the SDK, passing the shared appActivity where the SDK needs
 * one. For init, login, logout, initAd, loadAd and showAd, the listener's outcome goes to
 * NativeManager together with the script's callId, so the script can match each answer to its
 * request. The four role reports all go through reportData with a different data type, and both ad
 * loads get their config from adConfig, differing only in play model. appActivity is static and
 * read by the calls that pass an activity, so it must be assigned before any of those requests
 * arrives.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.interfaces.IData;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUADConfig;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.tools.utils.ToastUtil;

import org.json.JSONObject;

/**
 * The script's SDK calls, dispatched by NativeManager, made on GameUSDK. Answers go back through
 * NativeManager with code 0 for success and 1 for failure. Role and pay fields are read from the
 * script's JSON under the names of the game's extra data (serverId, roleId, cpOrderId, ...); ad
 * calls read adAppId, sdkAdCde, mediaExtra and isAutoPlayCachedAd.
 */
public class SDK37 {

    /**
     * Log tag for the failure and pay-result lines written here.
     */
    private static final String TAG = "sdk37";

    /** The game activity; set before NativeManager.inst().init(). */
    public static Activity appActivity;
    /** Set once the switch-account listener is registered. */
    public static boolean isSwitchAccounted = false;

    /**
     * Answers initFinish with 0 on success and 1 on failure; the SDK's failure code and message
     * reach only the log, not the script.
     */
    public static void init(final long callId) {
        GameUSDK.getInstance().init(appActivity, new GameUInitListener() {
            @Override
            public void initSuccess() {
                NativeManager.inst().initFinish(0, callId);
            }

            @Override
            public void initFail(int code, String msg) {
                Log.d(TAG, "initFail code=" + code + " msg=" + msg);
                NativeManager.inst().initFinish(1, callId);
            }
        });
    }

    /**
     * On success the answer carries values read from the GameUSDK singleton after login, plus the
     * user's token. On failure every string field is empty, so the answer keeps the same shape.
     */
    public static void login(final long callId) {
        GameUSDK.getInstance().login(appActivity, new GameULoginListener() {
            @Override
            public void loginSuccess(GameUser user) {
                GameUSDK sdk = GameUSDK.getInstance();
                // NativeManager.onLogin fixes the argument order; here the app id fills both the
                // first and the third string positions.
                NativeManager.inst().onLogin(0, callId, sdk.getAppId(), sdk.getClientId(), sdk.getAppId(),
                        user.getToken(), sdk.getChildGameId());
            }

            @Override
            public void loginFail(int code, String msg) {
                Log.d(TAG, "loginFail code=" + code + " msg=" + msg);
                NativeManager.inst().onLogin(1, callId, "", "", "", "", "");
            }
        });
    }

    /**
     * Same pattern as init: 0 or 1 goes through NativeManager.logout with the callId, and the
     * failure details only reach the log.
     */
    public static void logout(final long callId) {
        GameUSDK.getInstance().logout(appActivity, new GameULogoutListener() {
            @Override
            public void logoutSuccess() {
                NativeManager.inst().logout(0, callId);
            }

            @Override
            public void logoutFail(int code, String msg) {
                Log.d(TAG, "logoutFail code=" + code + " msg=" + msg);
                NativeManager.inst().logout(1, callId);
            }
        });
    }

    /**
     * Takes no callId, so the script gets no answer. The game ends only when the SDK calls
     * exitSuccess; until then the game keeps running.
     */
    public static void doExit() {
        GameUSDK.getInstance().exit(appActivity, new GameUExitListener() {
            @Override
            public void exitSuccess() {
                appActivity.finish();
                // The activity is finished first, then the whole process is ended with status 0,
                // not only the activity.
                System.exit(0);
            }
        });
    }

    /**
     * enterGame, createRole, roleUpgrade and selectServer differ only in the GAMEDATA_TYPE
     * constant they hand to reportData.
     */
    public static void enterGame(JSONObject objArgs) {
        reportData(objArgs, GameUGameData.GAMEDATA_TYPE_ENTER_GAME);
    }

    public static void createRole(JSONObject objArgs) {
        reportData(objArgs, GameUGameData.GAMEDATA_TYPE_CREATE_ROLE);
    }

    public static void roleUpgrade(JSONObject objArgs) {
        reportData(objArgs, GameUGameData.GAMEDATA_TYPE_ROLE_UPDATE);
    }

    public static void selectServer(JSONObject objArgs) {
        reportData(objArgs, GameUGameData.GAMEDATA_TYPE_SELECT_SERVER);
    }

    /**
     * Missing keys don't throw: optString gives an empty string, optInt and optLong give 0, and
     * balance defaults to 0 explicitly. Every report type reads the same key set; only dataType
     * changes. No listener is passed, so the script learns nothing of the result.
     */
    private static void reportData(JSONObject objArgs, int dataType) {
        GameUGameData gameData = new GameUGameData();
        // serverId is read as text here but as an int in pay, so an id like "s12" is reported
        // unchanged here while pay gets 0.
        gameData.setZoneId(objArgs.optString("serverId"));
        gameData.setZoneName(objArgs.optString("serverName"));
        gameData.setRoleId(objArgs.optString("roleId"));
        gameData.setRoleName(objArgs.optString("roleName"));
        gameData.setRoleLevel(objArgs.optInt("roleLevel"));
        gameData.setRoleType(objArgs.optString("roleType"));
        gameData.setRoleBronLevel(objArgs.optString("roleBronLevel"));
        gameData.setPartyName(objArgs.optString("partyName"));
        gameData.setVipLevel(objArgs.optString("vipLevel"));
        // The SDK field is a float, so the double is narrowed; past float's 24-bit mantissa values
        // round, e.g. 16777217 becomes 16777216.
        gameData.setBalance((float) objArgs.optDouble("balance", 0));
        gameData.setPower(objArgs.optLong("power"));
        gameData.setRoleCTime(objArgs.optString("roleCTime"));
        gameData.setRoleLevelMTime(objArgs.optString("roleLevelMTime"));
        gameData.setTotleCoin(objArgs.optString("totleCoin"));
        gameData.setConsumeCoin(objArgs.optString("consumeCoin"));
        gameData.setExtData(objArgs.optString("extData"));
        gameData.setDataType(dataType);
        GameUSDK.getInstance().reportData(gameData);
    }

    /** The script gets no answer to a pay: the result is only logged. */
    public static void pay(final long callId, JSONObject objArgs) {
        GameUOrder order = new GameUOrder();
        order.setCpOrderId(objArgs.optString("cpOrderId"));
        order.setProductId(objArgs.optString("productId"));
        order.setProductName(objArgs.optString("productName"));
        order.setRealPayMoney((float) objArgs.optDouble("realPayMoney", 0));
        order.setRadio(objArgs.optInt("radio"));
        order.setGameCoin(objArgs.optInt("gameCoin"));
        // optInt also parses numeric strings: "12" gives 12, while "s12" or a missing key gives 0.
        order.setServerId(objArgs.optInt("serverId"));
        order.setServerName(objArgs.optString("serverName"));
        order.setRoleId(objArgs.optString("roleId"));
        order.setRoleName(objArgs.optString("roleName"));
        order.setRoleLevel(objArgs.optInt("roleLevel"));
        order.setRoleType(objArgs.optString("roleType"));
        order.setRoleBronLevel(objArgs.optString("roleBronLevel"));
        order.setRoleLevelMTime(objArgs.optString("roleLevelMTime"));
        order.setPartyName(objArgs.optString("partyName"));
        order.setOrderTime(objArgs.optString("orderTime"));
        order.setSign(objArgs.optString("sign"));
        order.setExt(objArgs.optString("ext"));
        // The child game id comes from the SDK singleton, not from the script's JSON.
        order.setChildGameId(GameUSDK.getInstance().getChildGameId());
        // callId is used only in these log lines; nothing is sent to NativeManager for either
        // outcome.
        GameUSDK.getInstance().pay(appActivity, order, new GameUPayListener() {
            @Override
            public void paySuccess() {
                Log.d(TAG, "paySuccess callId=" + callId);
            }

            @Override
            public void payFail(int code, String msg) {
                Log.d(TAG, "payFail callId=" + callId + " code=" + code + " msg=" + msg);
            }
        });
    }

    /**
     * A missing adAppId is passed to the ad plugin as an empty string; the plugin's outcome
     * answers initADFinish with 0 or 1.
     */
    public static void initAd(final long callId, JSONObject objArgs) {
        GameUSDK.getInstance().getAdPlugin().initAd(appActivity, objArgs.optString("adAppId"), new GameUInitListener() {
            @Override
            public void initSuccess() {
                NativeManager.inst().initADFinish(0, callId);
            }

            @Override
            public void initFail(int code, String msg) {
                Log.d(TAG, "initAd fail code=" + code + " msg=" + msg);
                NativeManager.inst().initADFinish(1, callId);
            }
        });
    }

    /**
     * Preloads in MODEL_PRELOAD mode. Only onAdCached (0) and onAdError (1) answer loadAD; show
     * and complete events are not answered for a preload.
     */
    public static void loadAd(final long callId, JSONObject objArgs) {
        GameUSDK.getInstance().getAdPlugin().loadAd(appActivity, adConfig(objArgs, GameUADConfig.MODEL_PRELOAD),
                new GameULoadAdListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdComplete(String extra) {
                    }

                    @Override
                    public void onAdCached() {
                        NativeManager.inst().loadAD(0, callId);
                    }

                    @Override
                    public void onAdError(int code, String msg) {
                        Log.d(TAG, "loadAd error code=" + code + " msg=" + msg);
                        NativeManager.inst().loadAD(1, callId);
                    }
                });
    }

    /**
     * One answer per show: a reward answers 0 with the media extra; an error, or a close before
     * the reward, answers 1 with its code. The close that follows a reward is not answered again.
     */
    public static void showAd(final long callId, JSONObject objArgs) {
        // Playing goes through the same loadAd entry as preloading, with MODEL_LOAD instead of
        // MODEL_PRELOAD. The answer comes from completion or error rather than from caching.
        GameUSDK.getInstance().getAdPlugin().loadAd(appActivity, adConfig(objArgs, GameUADConfig.MODEL_LOAD),
                new GameULoadAdListener() {
                    // Flag held by this per-call listener, so each showAd answers at most once.
                    // For example, an error that arrives after onAdComplete is dropped, and so is
                    // a second onAdComplete.
                    private boolean answered = false;

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdComplete(String extra) {
                        if (!answered) {
                            answered = true;
                            // Success answers code 0 with the message "success" and passes the
                            // plugin's extra through to the script.
                            NativeManager.inst().showAD(0, 0, "success", extra, callId);
                        }
                    }

                    @Override
                    public void onAdCached() {
                    }

                    @Override
                    public void onAdError(int code, String msg) {
                        if (!answered) {
                            answered = true;
                            // Failure passes on the plugin's own code and message, with an empty
                            // extra.
                            NativeManager.inst().showAD(1, code, msg, "", callId);
                        }
                    }
                });
    }

    /**
     * Builds the config sent by both ad calls: the ad code from sdkAdCde and the media extra from
     * mediaExtra. Auto-play of a cached ad stays off unless isAutoPlayCachedAd is true, and
     * setHorizontal is always false.
     */
    private static GameUADConfig adConfig(JSONObject objArgs, int playModel) {
        return new GameUADConfig.Builder()
                .setAdCde(objArgs.optString("sdkAdCde"))
                .setAdPlayModel(playModel)
                .setAutoPlayCachedAd(objArgs.optBoolean("isAutoPlayCachedAd", false))
                .setHorizontal(false)
                .setMediaExtra(objArgs.optString("mediaExtra"))
                .build();
    }

    /**
     * Personalized ads stay on unless the script sends isPersonalizedAd false; callId gets no
     * answer.
     */
    public static void adSet(long callId, JSONObject objArgs) {
        GameUSDK.getInstance().getAdPlugin().setPersonalizedAd(objArgs.optBoolean("isPersonalizedAd", true));
    }

    /**
     * A missing url is passed on as an empty string.
     */
    public static void openWebView(JSONObject objArgs) {
        GameUSDK.getInstance().openWebView(objArgs.optString("url"));
    }

    public static void openPrivacyAgreement(JSONObject objArgs) {
        performFeature(IData.FEATURE_OPEN_PRIVACY);
    }

    public static void openUserAgreement(JSONObject objArgs) {
        performFeature(9);
    }

    public static void openUserCenter(JSONObject objArgs) {
        performFeature(IData.FEATURE_USERCENTER);
    }

    public static void openForum(JSONObject objArgs) {
        performFeature(IData.FEATURE_BBS);
    }

    /**
     * Checks support first, so an unsupported type shows a toast on appActivity naming the type
     * instead of calling performFeature. The script is not told in either case.
     */
    private static void performFeature(int type) {
        if (GameUSDK.getInstance().isFeatureSupported(type)) {
            GameUSDK.getInstance().performFeature(type);
        } else {
            ToastUtil.toast(appActivity, "not support perform feature type: " + type);
        }
    }
}
