/*
 * Attribution reporter that checks app_id and app_key in init, starts the vendor SDK, then reports
 * registration and purchase actions. The only vendor calls are the three protected hooks initSdk,
 * logRegister and logPurchase. A subclass such as GDTReporter swaps SDKs by overriding them while
 * keeping the checks, logging and callbacks defined here. activeType never changes, reporterType
 * can drop to 0, and isReportData compares the two.
 */
package com.lanrato.gamessdk.modules.analysis.reporter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.action.ActionParam;
import com.baidu.mobads.action.ActionType;
import com.baidu.mobads.action.BaiduAction;
import com.branefen.baselibs.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 百度: reports through Baidu's action (OCPC) SDK; GDTReporter reports the same way under its own
 * type through GDT's SDK.
 */
public class BaiduReporter extends BaseDataReporter {

    /**
     * The reporter's type (4 Baidu) means reporting is on. init sets 0 on a missing app_id or app_key.
     */
    private final int activeType;
    private final String name;
    /**
     * Starts equal to activeType. Once init sets it to 0, isReportData stays false, since nothing
     * here sets it back.
     */
    private int reporterType;

    /**
     * Assigned on every init, even one that fails the key checks. It is null before init, so the
     * event methods check it before use.
     */
    private IDataReportCallback reportCallback;

    public BaiduReporter(Context context) {
        this(context, 4, "Baidu");
    }

    /**
     * Protected so subclasses pass their own type and log name; GDTReporter passes 6 and "GDT".
     */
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
        // Each value is cast from the raw map; a non-String app_id or app_key throws
        // ClassCastException here.
        String appId = (String) initParams.get("app_id");
        String appKey = (String) initParams.get("app_key");
        if (TextUtils.isEmpty(appId)) {
            Logger.printErrorLog("ThirdDataReporter", "appId 为空，忽略数据上报");
            reporterType = 0;
            // On a missing id or key, onActivate is never called, so the host gets no activation
            // answer at all.
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            Logger.printErrorLog("ThirdDataReporter", "appKey 为空，忽略数据上报");
            reporterType = 0;
            return;
        }
        Logger.i(name + "Reporter init() --> appid:" + appId);
        // onActivate(true) follows only after initSdk returns; an exception thrown inside initSdk
        // propagates and skips it.
        initSdk(context, appId, appKey);
        callback.onActivate(true);
    }

    /**
     * account_type 3 is sent as "mobile" and any other non-zero value as "account".
     */
    @Override
    public void reportRegEvent(HashMap dataMap) {
        // An unboxing cast: a missing account_type gives null and throws NullPointerException
        // before any check.
        int accountType = (int) dataMap.get("account_type");
        Logger.printLog("ThirdDataReporter", name + "Reporter reportRegEvent:" + accountType);
        // Reporting must be on and the type non-zero; otherwise only the error log below is
        // written and no callback fires.
        if (isReportData() && accountType != 0) {
            try {
                logRegister(accountType == 3 ? "mobile" : "account");
                if (reportCallback != null) {
                    reportCallback.onRegister(true);
                }
            } catch (Exception e) {
                Logger.e(name + " report reg event exception!");
                if (reportCallback != null) {
                    reportCallback.onRegister(false);
                }
            }
        } else {
            Logger.printErrorLog("ThirdDataReporter", "reportRegEvent " + name + " ignore!,accountType:" + accountType);
        }
    }

    /**
     * The SDK takes the money in fen: 6.5 is sent as 650.
     */
    @Override
    public void reportPayEvent(float finalPayMoney) {
        try {
            Logger.i(name + "Reporter reportPayEvent, final money:" + finalPayMoney);
            // Math.round rounds half up to an int: 0.125 becomes 12.5, which is sent as 13 fen.
            logPurchase(Math.round(finalPayMoney * 100));
            // The listener hears success with the original money before the host's onPay. On an
            // exception it instead gets money 0 and the exception message.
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

    protected void initSdk(Context context, String appId, String appKey) {
        // Long.parseLong throws NumberFormatException for a non-numeric appId, and init does not
        // catch it.
        BaiduAction.init(context, Long.parseLong(appId), appKey);
    }

    protected void logRegister(String method) throws JSONException {
        BaiduAction.logAction(ActionType.REGISTER, new JSONObject().put("method", method));
    }

    protected void logPurchase(int moneyFen) throws JSONException {
        BaiduAction.logAction(ActionType.PURCHASE, new JSONObject().put(ActionParam.Key.PURCHASE_MONEY, moneyFen));
    }
}
