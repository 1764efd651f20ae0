/*
 * Wraps the AppLog analytics library as one of the SDK's data reporters. init checks three string
 * parameters, configures and starts AppLog, registers a game-duration timer and reports activation
 * through the callback. The private reporterType field is the on/off switch that most reporting
 * methods read through isReportData. init sets it to 0 when a parameter is missing, and nothing in
 * this class sets it back. reportCallback stays null until init runs, which is why the senders
 * check it before use.
 */
package com.lanrato.gamessdk.modules.analysis.reporter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.branefen.baselibs.utils.GameDurationTimer;
import com.branefen.baselibs.utils.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条
 */
public class JRTTReporter extends BaseDataReporter {

    //创建角色
    private static final String KEY_JRTT_CREATE_GAMEROLE = "create_gamerole";
    //更新等级
    private static final String KEY_JRTT_UPDATE_LEVEL = "update_level";

    /**
     * Starts at 1, the value isReportData compares against. Once init writes 0 here, every method
     * guarded by isReportData stays silent for the life of the object.
     */
    private int reporterType = 1;

    private IDataReportCallback reportCallback;

    public JRTTReporter(Context context) {
        super(context);
    }

    @Override
    public boolean isReportData() {
        return 1 == reporterType;
    }

    @Override
    public boolean isNeedAppName() {
        return true;
    }

    @Override
    public boolean isNeedReferer() {
        return true;
    }

    @Override
    public void init(Context context, HashMap initParams, IDataReportCallback callback) {
        reportCallback = callback;
        String appId = (String) initParams.get("app_id");
        String appName = (String) initParams.get("app_name");
        String referer = (String) initParams.get("app_channel");
        if (TextUtils.isEmpty(appId)) {
            Logger.printErrorLog("ThirdDataReporter", "appId 为空，忽略数据上报");
            reporterType = 0;
            return;
        }
        if (TextUtils.isEmpty(appName)) {
            Logger.printErrorLog("ThirdDataReporter", "appName 为空，忽略数据上报");
            reporterType = 0;
            return;
        }
        if (TextUtils.isEmpty(referer)) {
            Logger.printErrorLog("ThirdDataReporter", "referer 为空，忽略数据上报");
            reporterType = 0;
            return;
        }

        Logger.i("jrtt init() --> appid:" + appId + ",appName:" + appName);
        // Only appId and app_channel go into the AppLog config. appName is checked and logged but
        // never passed on.
        InitConfig config = new InitConfig(appId, referer);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true); // 支持曝光和点击事件的自动上报
        config.setLogEnable(true);
        config.setMacEnable(false);
        config.setGaidEnabled(false);
        // Copies AppLog's internal messages to logcat. It also writes a throwable's message to the
        // SDK error log when that message is not empty.
        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable throwable) {
                Log.d("37SDK", "[jrtt] " + msg);
                if (throwable != null && !TextUtils.isEmpty(throwable.getLocalizedMessage())) {
                    Logger.printErrorLog(Logger.TAG, throwable.getLocalizedMessage());
                }
            }
        });
        AppLog.setEncryptAndCompress(true);
        // An Activity context is also passed as the third argument to AppLog.init. Any other
        // context uses the two-argument form.
        if (context instanceof Activity) {
            AppLog.init(context, config, (Activity) context);
        } else {
            AppLog.init(context, config);//初始化
        }
        //游戏时长统计
        GameDurationTimer.addTimer(new GameDurationTimer(5, new GameDurationTimer
                .OnGameDurationListener() {
            @Override
            public void onGameDuration(int duration, int totalDuration, boolean
                    isForeground) {
                Logger.i("jrtt -> duration:" + duration + ", gameDuration:" + totalDuration);
                reportGameDuration(duration, totalDuration, isForeground);
            }
        }));

        // Only reached after AppLog.init, because every failed check above returns before this
        // line.
        reportCallback.onActivate(true);
    }

    @Override
    public void reportRegEvent(HashMap dataMap) {
        // The value is unboxed from the map, so a missing account_type key throws
        // NullPointerException before anything is logged. Type 0 is only logged. Type 3 becomes
        // "mobile" and any other non-zero type becomes "account", so 1 gives "account".
        int accountType = (int) dataMap.get("account_type");
        Logger.printLog("ThirdDataReporter", "jrtt Register:" + accountType);
        if (isReportData() && accountType != 0) {
            String regTypeStr = "";
            Logger.d("jrtt reportRegister() --> accountType:" + accountType);
            if (accountType == 3) {
                regTypeStr = "mobile";
            } else {
                regTypeStr = "account";
            }
            GameReportHelper.onEventRegister(regTypeStr, true);//上报账户注册事件
            if (reportCallback != null) {
                reportCallback.onRegister(true);
            }
        } else {
            Logger.printErrorLog("ThirdDataReporter", "reportRegister() jrtt ignore!,accountType:" + accountType);
        }
    }

    @Override
    public void reportPayEvent(float finalPayMoney) {
        try {
            // Amounts below 1 are raised to 1 and then truncated to int for AppLog, so 0.3 is sent
            // as 1 and 6.9 as 6. reportPayResult receives the clamped float, not the truncated
            // value.
            Logger.i("reportPayEvent, report money:" + finalPayMoney);
            if (finalPayMoney < 1) {
                finalPayMoney = 1;
            }
            /**
             * 事件名称：充值
             * currencyContent：货币名称
             * iapTransactionID：iap的 transactionid
             * quantity：产品数量
             * iapContent：产品id
             * currencyAmountUnit：支付货币单位
             * sucess：是否支付成功
             * currencyAmount：支付金额
             */
            GameReportHelper.onEventPurchase(null,
                    null, null, 1, null, "¥", true, (int) finalPayMoney);
            reportPayResult(null, finalPayMoney, null);
            if (reportCallback != null) {
                reportCallback.onPay(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportPayResult(null, 0, e.getMessage());
            if (reportCallback != null) {
                reportCallback.onPay(false);
            }
        }
    }

    @Override
    public void reportRoleCreateEvent(HashMap dataMap) {
        if (!isReportData()) {
            Logger.w("reportRoleCreateEvent() jrtt ignore! gameDataType:" + dataMap);
            return;
        }

        // isReportRoleInfo is a base-class flag. A missing role_info leaves roleInfo null, and
        // reportGameData then drops the event.
        if (!isReportRoleInfo) {
            return;
        }
        Bundle roleInfo = null;
        if (dataMap.containsKey("role_info")) {
            roleInfo = (Bundle) dataMap.get("role_info");
        }
        reportGameData(KEY_JRTT_CREATE_GAMEROLE, roleInfo);
    }

    @Override
    public void reportRoleUpdateEvent(HashMap dataMap) {
        if (!isReportData()) {
            Logger.w("reportRoleUpdateEvent() jrtt ignore! gameDataType:" + dataMap);
            return;
        }

        if (!isReportRoleInfo) {
            return;
        }
        Bundle roleInfo = null;
        if (dataMap.containsKey("role_info")) {
            roleInfo = (Bundle) dataMap.get("role_info");
        }
        reportGameData(KEY_JRTT_UPDATE_LEVEL, roleInfo);
    }

    /**
     * Bundle.getString returns null for an absent key, and JSONObject.put with a null value stores
     * nothing. As a result, missing ids or names are left out of the payload.
     */
    private void reportGameData(String gameDataType, Bundle roleInfo) {
        if (roleInfo == null) {
            Logger.w("reportGameData() jrtt ignore! roleInfo is NULL!");
            return;
        }

        try {
            /**
             * 事件名称：创建角色/升级
             * gamerole_id：角色id
             * gamerole_name：角色名称
             * server_id：服务器id
             * server_name：服务器名称
             * level：角色等级
             */
            JSONObject uploadParam = new JSONObject();
            uploadParam.put("gamerole_id", roleInfo.getString("roleId"));
            uploadParam.put("gamerole_name", roleInfo.getString("roleName"));
            uploadParam.put("server_id", roleInfo.getString("serverId"));
            uploadParam.put("server_name", roleInfo.getString("serverName"));
            // The string concatenation turns an absent roleLevel into the text "null" instead of
            // omitting it, while "12" stays the string "12".
            uploadParam.put("level", "" + roleInfo.getString("roleLevel"));

            Logger.printLog("ThirdDataReporter", "jrtt reportGameData() --> uploadParam:" + uploadParam.toString
                    ());
            AppLog.onEventV3(gameDataType, uploadParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        if (!isReportData()) {
            Logger.w("onResume() jrtt ignore!");
            return;
        }
        Logger.i("jrtt onResume()! context:" + context);
        // context comes from the base-class constructor. The AppLog lifecycle call is skipped when
        // it is null.
        if (context != null) {
            AppLog.onResume(context);
        }
    }

    @Override
    public void onPause() {
        if (!isReportData()) {
            Logger.w("onPause() jrtt ignore!");
            return;
        }
        Logger.i("jrtt onPause()! context:" + context);
        if (context != null) {
            AppLog.onPause(context);
        }
    }

    @Override
    public void setUniqueUid(String uniqueUid) {
        if (!isReportData()) {
            Logger.w("setUniqueUid() jrtt ignore!");
            return;
        }
        Logger.i("jrtt setUniqueUid() --> " + uniqueUid);

        AppLog.setUserUniqueID(uniqueUid);
    }

    /**
     * Called by the timer registered in init, and not gated by isReportData. For example, (5, 300,
     * true) is sent as {"duration":5,"gameDuration":300,"inForeground":true}.
     */
    public void reportGameDuration(int timerInterval, int totalDuration, boolean isForeground) {
        Logger.i("jrtt game duration:" + timerInterval);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("duration", timerInterval);
            jsonObject.put("gameDuration", totalDuration);
            jsonObject.put("inForeground", isForeground);
            AppLog.onEventV3("duration", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
