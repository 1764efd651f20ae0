/*
 * Wraps GismSDK as a data reporter. With an Application context and non-empty app_id, app_name and
 * app_channel, init turns on GismSDK debug mode, initializes the SDK with all three values and
 * sets isInitialized. The class keeps two flags. reporterType gates registration through
 * isReportData. isInitialized gates onLaunchApp, which sends the launch event, requests the OAID
 * and reports activation to the callback. The pay, role and exit events are sent without checking
 * either flag.
 */
package com.lanrato.gamessdk.modules.analysis.reporter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.branefen.baselibs.utils.Logger;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.callback.onOaidGetCallback;

import java.util.HashMap;

public class UCGISMReporter extends BaseDataReporter{
    /**
     * Set to true only after GismSDK.init runs and never reset. Only onLaunchApp reads it.
     */
    private boolean isInitialized;
    /**
     * 2 is the value isReportData compares against. init writes 0 when any check fails.
     */
    private int reporterType = 2;

    private IDataReportCallback reportCallback;

    public UCGISMReporter(Context context) {
        super(context);
    }

    @Override
    public boolean isReportData() {
        return 2 == reporterType;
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
    public void init(Context context, HashMap initParams,IDataReportCallback callback) {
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

        Logger.i("UCGISMReporter init() --> appid:" + appId + ",appName:" + appName);
        // A non-Application context turns reporting off and leaves isInitialized false, so
        // onLaunchApp later sends no activation.
        if (context instanceof Application) {
            GismSDK.debug();
            GismSDK.init(
                    GismConfig.newBuilder((Application) context)
                            .appID(appId)
                            .appName(appName)
                            .appChannel(referer)
                            .build());
            isInitialized = true;
        }else {
            Logger.printErrorLog("ThirdDataReporter", "context is NOT Applicaiton! 忽略数据上报");
            reporterType = 0;
        }
    }

    @Override
    public void reportRegEvent(HashMap dataMap) {
        // A missing key throws NullPointerException on unboxing. Type 3 is labelled "mobile" and
        // any other non-zero type "account". A value of 0 is only logged.
        int accountType = (int) dataMap.get("account_type");
        Logger.printLog("ThirdDataReporter", "UCGISMReporter reportRegEvent:" + accountType);
        if (isReportData() && accountType != 0) {
            String regTypeStr = "";
            if (accountType == 3) {
                regTypeStr = "mobile";
            } else {
                regTypeStr = "account";
            }
            Logger.d("UCGISMReporter reportRegEvent --> regTypeStr:" + regTypeStr);
            /**
             * isRegisterSuccess：注册状态 true or false
             * registerType：注册类型（例如账号或手机）
             */
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    .isRegisterSuccess(true)
                    .registerType(regTypeStr)
                    .build());
            if (reportCallback != null) {
                reportCallback.onRegister(true);
            }
        } else {
            Logger.printErrorLog("ThirdDataReporter", "reportRegister() ucgism ignore!,accountType:" +
                    accountType);
        }
    }

    @Override
    public void reportPayEvent(float finalPayMoney) {
        try {
            // The float amount is passed as is, with a content count of 1. On failure,
            // reportPayResult gets amount 0 and the exception message, and the callback gets
            // onPay(false).
            Logger.i("UCGISMReporter reportPayEvent, final money:" + finalPayMoney);

            /**
             * contentNum：商品数
             * isPaySuccess：支付状态 true or false
             * payAmount：支付金额
             */
            GismSDK.onEvent(GismEventBuilder.onPayEvent()
                    .contentNum(1)
                    .isPaySuccess(true)
                    .payAmount(finalPayMoney)
                    .build());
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
        Logger.i("UCGISMReporter reportRoleCreateEvent()");

        if (!isReportRoleInfo) {
            return;
        }

        // The role event carries no fields, so dataMap is never read here.
        GismSDK.onEvent(GismEventBuilder.onRoleEVent()
                .build());
    }

    @Override
    public void reportRoleUpdateEvent(HashMap dataMap) {
        if (!isReportRoleInfo) {
            return;
        }

        Bundle roleInfo = null;
        if (dataMap.containsKey("role_info")) {
            roleInfo = (Bundle) dataMap.get("role_info");
        }

        if (roleInfo == null) {
            return;
        }

        int level = 0;
        try {
            // "7" gives level 7. A non-numeric value makes valueOf throw, the exception is
            // swallowed, and level 0 is sent.
            level = Integer.valueOf(roleInfo.getString("roleLevel", "0"));
        } catch (Exception e) {
        }
        Logger.i("UCGISMReporter reportRoleUpdateEvent()，level:" + level);
        /**
         * level: 上报用户等级
         */
        GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
                .level(level)
                .build());
    }

    @Override
    public void onLaunchApp() {
        super.onLaunchApp();
        Logger.i("UCGISMReporter onLaunchApp()");
        // Without a successful init, only the super call and the log run, and onActivate is never
        // sent.
        if(!isInitialized){
            return;
        }

        /**
         * 在合适的地方调用激活接口进行激活数据上报
         */
        GismSDK.onLaunchApp();

        /**
         * 获取oaid，最好在合适的地方调用
         */
        GismSDK.getOaid(new onOaidGetCallback() {
            @Override
            public void onOaidGet(String oaid) {
                Logger.i("UCGISMReporter onOaidGet:" + oaid);
            }
        });

        if (reportCallback != null) {
            reportCallback.onActivate(true);
        }
    }

    @Override
    public void onExitApp() {
        // GismSDK.onExitApp runs after the base-class handling, whether or not init succeeded.
        super.onExitApp();
        Logger.i("UCGISMReporter onExitApp()");

        /**
         * 合适的地方集成该接口
         */
        GismSDK.onExitApp();
    }
}
