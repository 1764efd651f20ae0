/*
 * Receives the result of a real-name check request: success hands the response, together with the
 * captured context, request map and caller callback, to AntiAddictionManager.realNameAuthSuccess,
 * and an error goes straight to the caller's authFail. It captures those values at construction,
 * so one instance serves one request.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;

import com.lanrato.h5gamessdk.view.SQRealNameDialog;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.utils.Logger;

import java.util.HashMap;

import org.json.JSONObject;

class AntiAddictionRealNameCallback implements DataCallback<JSONObject> {
    final Context context;
    /**
     * Raw request map, passed unchanged to realNameAuthSuccess.
     */
    final HashMap map;
    final SQRealNameDialog.RealNameAuthCallBack realNameAuthCallBack;
    final AntiAddictionManager antiAddictionManager;

    AntiAddictionRealNameCallback(AntiAddictionManager antiAddictionManager, Context context, HashMap map, SQRealNameDialog.RealNameAuthCallBack realNameAuthCallBack) {
        this.antiAddictionManager = antiAddictionManager;
        this.context = context;
        this.map = map;
        this.realNameAuthCallBack = realNameAuthCallBack;
    }

    @Override
    public void callbackSuccess(JSONObject paramObject) {
        Logger.i("实名认证，防刷通过，认证成功，paramObject：" + paramObject);
        antiAddictionManager.realNameAuthSuccess(context, paramObject, map, realNameAuthCallBack);
    }

    @Override
    public void callbackError(String error, Throwable throwable) {
        Logger.i("实名认证，防刷通过，认证失败，error：" + error);
        realNameAuthCallBack.authFail(error, throwable);
    }
}
