/*
 * Wraps the PAPAction library as a data reporter that needs an app key rather than an app name or
 * referer. init requires a non-empty app_id and app_key and an Application context. It then starts
 * PAPAction and reports activation through the callback straight away. Registration is gated by
 * reporterType through isReportData, but payments are sent whenever reportPayEvent is called.
 */
package com.lanrato.gamessdk.modules.analysis.reporter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.branefen.baselibs.utils.Logger;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

import java.util.HashMap;

public class PDDReporter extends BaseDataReporter{
    /**
     * 5 is the value isReportData compares against. init writes 0 to turn reporting off.
     */
    private int reporterType = 5;

    private IDataReportCallback reportCallback;

    public PDDReporter(Context context) {
        super(context);
    }

    @Override
    public boolean isReportData() {
        return 5 == reporterType;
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

        Logger.i("PDDReporter init() --> appid:" + appId);
        if (context instanceof Application) {
            PAPAction.init(context, appId, appKey, true);//初始化  appId, appKey 参数不可为空
            // Uses the callback parameter rather than the stored field. Activation is reported
            // only on the Application branch.
            callback.onActivate(true);
        }else {
            Logger.printErrorLog("ThirdDataReporter", "context is NOT Applicaiton! 忽略数据上报");
            reporterType = 0;
        }

    }

    @Override
    public void reportRegEvent(HashMap dataMap) {
        int accountType = (int) dataMap.get("account_type");
        Logger.printLog("ThirdDataReporter", "PDDReporter reportRegEvent:" + accountType);
        if (isReportData() && accountType != 0) {
            // account_type 3 sends type 4, and any other non-zero value sends 3. A value of 0
            // sends nothing. An exception from the helper is caught and reported as
            // onRegister(false).
            int regType = accountType == 3?4:3;
            Logger.d("PDDReporter reportRegEvent --> regType:" + regType);
            try {
                PAPActionHelper.onEventRegister(regType, true);
                if (reportCallback != null) {
                    reportCallback.onRegister(true);
                }
            } catch (Exception e) {
                Logger.e("pdd report reg event exception!");
                if (reportCallback != null) {
                    reportCallback.onRegister(false);
                }
            }
        } else {
            Logger.printErrorLog("ThirdDataReporter", "reportRegEvent pdd ignore!,accountType:" + accountType);
        }
    }

    @Override
    public void reportPayEvent(float finalPayMoney) {
        try {
            // Status 2 is success in the table below. The amount is sent in hundredths and
            // rounded, so 6.5 becomes 650.
            Logger.i("PDDReporter reportPayEvent, final money:" + finalPayMoney);

            //充值状态 0:发起充值;1:充值中;2:充值成功;3:充值失败;4:取消充值;5:充值异常 ；
            PAPActionHelper.onEventOrderWay(2, Math.round(finalPayMoney*100), true);
            reportPayResult(null, finalPayMoney, null);
            if (reportCallback != null) {
                reportCallback.onPay(true);
            }
        } catch (Exception e) {
            // On failure, reportPayResult gets amount 0 and the exception message, and the
            // callback gets onPay(false).
            e.printStackTrace();
            reportPayResult(null, 0, e.getMessage());
            if (reportCallback != null) {
                reportCallback.onPay(false);
            }
        }
    }
}
