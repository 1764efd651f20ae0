package com.lanrato.gamessdk.modules.analysis.reporter;

import android.content.Context;

import com.branefen.baselibs.utils.Logger;

import java.util.HashMap;

/**
 * 第三方数据上报基类. One subclass per attribution channel; the lifecycle and event methods do
 * nothing here, so a channel overrides only what its SDK takes.
 */
public abstract class BaseDataReporter {

    protected Context context;

    /**
     * Whether role create/upgrade events go out; off unless the channel turns it on.
     */
    protected boolean isReportRoleInfo = false;

    private OnReportListener reportListener;

    public BaseDataReporter(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract boolean isReportData();

    public boolean isNeedAppKey() {
        return false;
    }

    public boolean isNeedAppName() {
        return false;
    }

    public boolean isNeedReferer() {
        return false;
    }

    public abstract void init(Context context, HashMap initParams, IDataReportCallback callback);

    public abstract void reportRegEvent(HashMap dataMap);

    public abstract void reportPayEvent(float finalPayMoney);

    public void reportRoleCreateEvent(HashMap dataMap) {
    }

    public void reportRoleUpdateEvent(HashMap dataMap) {
    }

    public void reportCustomEvent(HashMap dataMap) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLaunchApp() {
    }

    public void onExitApp() {
    }

    public void setUniqueUid(String uniqueUid) {
    }

    public void agreePrivacy() {
    }

    public void setOAID(String oaid) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void setReportListener(OnReportListener listener) {
        this.reportListener = listener;
    }

    /**
     * Tells the listener how a pay report went: the map holds "money" (and "error" when it
     * failed) plus any extra values; no error means success.
     */
    protected void reportPayResult(HashMap extra, float money, String error) {
        HashMap<String, String> payParams = new HashMap<>();
        if (extra != null) {
            payParams.putAll(extra);
        }
        payParams.put("money", String.valueOf(money));
        if (error != null) {
            payParams.put("error", error);
        }
        Logger.i("ThirdDataReporter", getClass().getSimpleName() + " reportPayResult:" + payParams);
        if (reportListener == null) {
            return;
        }
        if (error == null) {
            reportListener.reportPaySuccess(payParams);
        } else {
            reportListener.reportPayFail(payParams);
        }
    }

    public interface OnReportListener {
        void reportPaySuccess(HashMap payParams);

        void reportPayFail(HashMap payParams);
    }
}
