/*
 * Reuses all of BaiduReporter's checks, logging and callbacks, replacing only its three vendor
 * hooks with GDTAction calls under type 6. Unlike the Baidu hook, initSdk passes appId on as a
 * string, so no numeric parse happens.
 */
package com.lanrato.gamessdk.modules.analysis.reporter;

import android.content.Context;

import com.qq.gdt.action.ActionParam;
import com.qq.gdt.action.ActionType;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通: reports as BaiduReporter does, under type 6, through GDT's user action SDK.
 */
public class GDTReporter extends BaiduReporter {

    public GDTReporter(Context context) {
        super(context, 6, "GDT");
    }

    @Override
    protected void initSdk(Context context, String appId, String appKey) {
        GDTAction.init(context, appId, appKey);
    }

    @Override
    protected void logRegister(String method) throws JSONException {
        GDTAction.logAction(ActionType.REGISTER, new JSONObject().put("method", method));
    }

    @Override
    protected void logPurchase(int moneyFen) throws JSONException {
        // moneyFen arrives already converted to fen and rounded by reportPayEvent.
        GDTAction.logAction(ActionType.PURCHASE, new JSONObject().put(ActionParam.Key.PURCHASE_MONEY, moneyFen));
    }
}
