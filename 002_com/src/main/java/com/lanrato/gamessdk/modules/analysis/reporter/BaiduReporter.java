package com.lanrato.gamessdk.modules.analysis.reporter;

import android.content.Context;
import android.text.TextUtils;

import com.branefen.baselibs.utils.Logger;

import java.util.HashMap;

/**
 * 百度; GDTReporter reports the same way under its own type.
 */
public class BaiduReporter extends BaseDataReporter {

    /**
     * The reporter's type (4 Baidu) means reporting is on. init sets 0 on a missing app_id or app_key.
     */
    private final int activeType;
    private final String name;
    private int reporterType;

    private IDataReportCallback reportCallback;

    public BaiduReporter(Context context) {
        this(context, 4, "Baidu");
    }

    protected BaiduReporter(Context context, int type, String name) {
        super(context);
        this.activeType = type;
        this.reporterType = type;
        this.name = name;
    }

    @Override
    public boolean isReportData() {
        return activeType == reporterType;
    }

    @Override
    public boolean isNeedAppKey() {
        return true;
    }

    @Override
    public void init(Context context, HashMap initParams, IDataReportCallback callback) {
        reportCallback = callback;
        String appId = (String) initParams.get("app_id");
        String appKey = (String) initParams.get("app_key");
        if (TextUtils.isEmpty(appId)) {
            Logger.printErrorLog("ThirdDataReporter", "appId 为空，忽略数据上报");
            reporterType = 0;
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            Logger.printErrorLog("ThirdDataReporter", "appKey 为空，忽略数据上报");
            reporterType = 0;
            return;
        }
        Logger.i(name + "Reporter init() --> appid:" + appId);
        callback.onActivate(true);
    }

    @Override
    public void reportRegEvent(HashMap dataMap) {
        int accountType = (int) dataMap.get("account_type");
        Logger.printLog("ThirdDataReporter", name + "Reporter reportRegEvent:" + accountType);
        if (isReportData() && accountType != 0) {
            if (reportCallback != null) {
                reportCallback.onRegister(true);
            }
        } else {
            Logger.printErrorLog("ThirdDataReporter", "reportRegEvent " + name + " ignore!,accountType:" + accountType);
        }
    }

    @Override
    public void reportPayEvent(float finalPayMoney) {
        Logger.i(name + "Reporter reportPayEvent, final money:" + finalPayMoney);
        reportPayResult(null, finalPayMoney, null);
        if (reportCallback != null) {
            reportCallback.onPay(true);
        }
    }
}
