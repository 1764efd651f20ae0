/*
 * Base for API classes that send requests through the NetworkUtils singleton with fixed platform
 * and agent headers, then turn the JSON reply into SDKNetworkCallback calls. It is itself the
 * NetworkCallback, so each reply comes back to onSuccess or onFailure here, which dismiss the
 * loading dialog and split on the reply's code field. The callback and dialog are instance state
 * set by get(url, callBack) and the four-argument post. The other get and post overloads leave
 * that state as it was, so their replies go to whatever callback was last stored.
 */
package com.game.usdk.xutils.http.net;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApi implements NetworkCallback {

    private Dialog mDialog;
    private Map<String, String> mHeader = new HashMap<>();
    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_CODE = "versionCode";
    private static final String PLATFORM = "platform";
    private static final String AGENT = "agent";
    private static final int SUCCESS = 1;

    protected SDKNetworkCallback mCallBack;

    public BaseApi(Context context) {
        mHeader.put(PLATFORM, "android");
        // The agent header has the form MODEL/RELEASE and is read once at construction.
        mHeader.put(AGENT, Build.MODEL + "/" + Build.VERSION.RELEASE);
    }

    protected void get(String url, SDKNetworkCallback callBack) {
        this.mCallBack = callBack;
        NetworkUtils.getInstance().get(url, mHeader, null, this);
    }

    protected void get(String url, Map<String, String> param) {
        NetworkUtils.getInstance().get(url, mHeader, param, this);
    }

    protected int getServerResponseCode(String response) {
        int code = -1;
        try {
            JSONObject result = new JSONObject(response);
            // optInt gives 0 when code is missing or not numeric; -1 is kept only when the reply
            // is not a JSON object.
            code = result.optInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    protected String getServerResponseData(String response) {
        String data = "";
        try {
            JSONObject result = new JSONObject(response);
            data = result.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private String getMessage(String response) {
        String msg = "";

        try {
            JSONObject result = new JSONObject(response);
            msg = result.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msg;
    }

    protected String getServerResponseMsg(String response) {
        String msg = "";
        try {
            JSONObject result = new JSONObject(response);
            // message is preferred, and msg is the fallback when message is absent or empty, so
            // {"message":"","msg":"bad"} gives "bad".
            msg = result.optString("message");
            if (!TextUtils.isEmpty(msg)) return msg;
            msg = result.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    public void onFailure(String errorInfo) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        mCallBack.onNetError(errorInfo);
    }

    @Override
    public void onSuccess(String result) {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception ex) {

        }
        if (result == null) {
            mCallBack.onError(-1, "request error.", "");
            return;
        }

        int resCode = getServerResponseCode(result);
        try {
            // A reply that is not a JSON object throws here and lands in the catch below, carrying
            // code -1 from getServerResponseCode.
            String data = new JSONObject(result).optString("data", "");
            String msg = getServerResponseMsg(result);
            LoggerU.i("onDealSuccess: code:" + resCode + " result:" + result);
            // Only code 1 counts as success; data is passed as text on both branches, or as an
            // empty string when absent.
            if (resCode == SUCCESS) {
                mCallBack.onSuccess(resCode, msg, data);
            } else {
                mCallBack.onError(resCode, msg, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallBack.onError(resCode, "请求异常。", "返回数据格式异常。");
        }
    }

    protected void post(String url) {
        NetworkUtils.getInstance().post(url, mHeader, null, this);
    }

    protected void post(String url, Map<String, String> param) {
        NetworkUtils.getInstance().post(url, mHeader, param, this);
    }

    protected void post(String url, Map<String, String> param, byte[] content) {
        NetworkUtils.getInstance().post(url, mHeader, param, content, this);
    }

    protected void post(String url, Map<String, String> param, Dialog dialog, SDKNetworkCallback callback) {
        this.mDialog = dialog;
        this.mCallBack = callback;
        NetworkUtils.getInstance().post(url, mHeader, param, this);
    }
}
