/*
 * Wraps the TurboAgent library as a data reporter. init checks app_id, app_name and app_channel,
 * then starts TurboAgent only when given an Application context. Activation is not sent during
 * init; it is sent later from onLaunchApp. reporterType, which isReportData compares with 3, gates
 * only registration. The pay, role and lifecycle methods call TurboAgent without checking it. The
 * stored callback receives activation, register and pay results.
 */
package com.lanrato.gamessdk.modules.analysis.reporter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.branefen.baselibs.utils.Logger;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.HashMap;

public class KSReporter extends BaseDataReporter{
    /**
     * Starts at 3, meaning enabled. init writes 0 when a parameter is empty or the context is not
     * an Application.
     */
    private int reporterType = 3;

    private IDataReportCallback reportCallback;

    public KSReporter(Context context) {
        super(context);
    }

    @Override
    public boolean isReportData() {
        return 3 == reporterType;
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
        // app_channel must be non-empty even though only appId and appName go into the TurboAgent
        // config.
        if (TextUtils.isEmpty(referer)) {
            Logger.printErrorLog("ThirdDataReporter", "referer 为空，忽略数据上报");
            reporterType = 0;
            return;
        }

        Logger.i("KSReporter init() --> appid:" + appId + ",appName:" + appName);
        // A non-Application context turns reporting off but does not return. The assignment below
        // still runs and enables the base-class role flag that both role methods read.
        if (context instanceof Application) {
            TurboAgent.init(
                    TurboConfig.TurboConfigBuilder.create(context)//初始化sdk
                            .setAppId(appId)//配置appid
                            .setAppName(appName)//配置AppName
                            .setEnableDebug(true)//配置日志开关
                            .build());
        }else {
            Logger.printErrorLog("ThirdDataReporter", "context is NOT Applicaiton! 忽略数据上报");
            reporterType = 0;
        }

        //需配置是否上报角色相关信息
        isReportRoleInfo = true;
    }

    @Override
    public void reportRegEvent(HashMap dataMap) {
        // A missing key throws NullPointerException on unboxing. TurboAgent.onRegister takes no
        // type, so the mobile or account label only appears in the log. Type 0 sends nothing.
        int accountType = (int) dataMap.get("account_type");
        Logger.printLog("ThirdDataReporter", "KSReporter reportRegEvent:" + accountType);
        if (isReportData() && accountType != 0) {
            Logger.d("KSReporter reportRegEvent --> regTypeStr:"+(accountType == 3? "mobile":"account"));
            TurboAgent.onRegister();
            if (reportCallback != null) {
                reportCallback.onRegister(true);
            }
        } else {
            Logger.printErrorLog("ThirdDataReporter", "reportRegEvent ks ignore!,accountType:" + accountType);
        }
    }

    @Override
    public void reportCustomEvent(HashMap dataMap) {

    }

    @Override
    public void reportPayEvent(float finalPayMoney) {
        try {
            Logger.i("KSReporter reportPayEvent, final money:" + finalPayMoney);
            // The float goes to TurboAgent unchanged, with no minimum or rounding. On failure,
            // reportPayResult gets amount 0 and the callback gets onPay(false).
            TurboAgent.onPay(finalPayMoney);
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
        Logger.i("KSReporter reportRoleCreateEvent()");

        if (!isReportRoleInfo) {
            return;
        }

        Bundle roleInfo = null;
        if (dataMap.containsKey("role_info")) {
            roleInfo = (Bundle) dataMap.get("role_info");
        }

        // If role_info or roleName is absent, the create-role event is still sent, with an empty
        // name.
        String roleName = "";
        if (roleInfo != null) {
            roleName = roleInfo.getString("roleName", "");
        }
        TurboAgent.onGameCreateRole(roleName);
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
            // "12" is sent as 12. A value such as "10a" makes parseInt throw, the exception is
            // swallowed, and level 0 is sent.
            level = Integer.parseInt(roleInfo.getString("roleLevel", "0"));
        } catch (Exception e) {
        }
        Logger.i("KSReporter reportRoleUpdateEvent()，level:" + level);
        TurboAgent.onGameUpgradeRole(level);
    }

    @Override
    public void onLaunchApp() {
        super.onLaunchApp();
        Logger.i("KSReporter onLaunchApp()");

        TurboAgent.onAppActive();//激活上报，处理SDK的激活事件上报
        if (reportCallback != null) {
            reportCallback.onActivate(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page resume and pause are reported only when the base-class context is an Activity. With
        // an Application context, only the super call runs.
        if(context instanceof Activity){
            Logger.i("KSReporter onResume()");
            TurboAgent.onPageResume((Activity) context);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(context instanceof Activity){
            Logger.i("KSReporter onPause()");
            TurboAgent.onPagePause((Activity) context);
        }
    }
}
