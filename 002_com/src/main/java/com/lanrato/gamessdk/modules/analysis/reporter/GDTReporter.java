package com.lanrato.gamessdk.modules.analysis.reporter;

import android.content.Context;
import android.text.TextUtils;

import com.branefen.baselibs.utils.Logger;

import java.util.HashMap;

/**
 * 广点通
 */
public class GDTReporter extends BaseDataReporter {

    /**
     * 6 means reporting is on. init sets 0 on a missing app_id or app_key.
     */
    private int reporterType = 6;

    private IDataReportCallback reportCallback;

    public GDTReporter(Context context) {
        super(context);
    }

    @Override
    public boolean isReportData() {
        return 6 == reporterType;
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
        Logger.i("GDTReporter init() --> appid:" + appId);
        callback.onActivate(true);
    }

    @Override
    public void reportRegEvent(HashMap dataMap) {
        int accountType = (int) dataMap.get("account_type");
        Logger.printLog("ThirdDataReporter", "GDTReporter reportRegEvent:" + accountType);
        if (isReportData() && accountType != 0) {
            if (reportCallback != null) {
                reportCallback.onRegister(true);
            }
        } else {
            Logger.printErrorLog("ThirdDataReporter", "reportRegEvent GDT ignore!,accountType:" + accountType);
        }
    }

    @Override
    public void reportPayEvent(float finalPayMoney) {
        Logger.i("GDTReporter reportPayEvent, final money:" + finalPayMoney);
        reportPayResult(null, finalPayMoney, null);
        if (reportCallback != null) {
            reportCallback.onPay(true);
        }
    }
}
