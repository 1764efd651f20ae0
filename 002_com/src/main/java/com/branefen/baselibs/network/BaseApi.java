/*
 * Base for API classes that send requests through the NetworkUtils singleton and serve as their
 * own NetworkCallback. The constructor builds one header map, and the get and form post helpers
 * attach it to each request. A response body goes to the subclass via onDealSuccess, and a
 * transport failure goes to the NetworkErrorCallback given at construction.
 */
package com.branefen.baselibs.network;

import com.galrotor.component.deviceinfo.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络接口 基类
 *
 * @Description: 封装基础方法
 */
public abstract class BaseApi implements NetworkCallback<String> {

    /**
     * 成功
     */
    private static final int SUCCESS = 1;

    /**
     * 错误回调
     */
    protected NetworkErrorCallback mErrorCallBack;

    public static final String ANDROID = "android";
    public static final String HARMONY = "harmony";
    private static final String PLATFORM = "platform";
    private static final String AGENT = "agent";

    /**
     * 请求头
     */
    private Map<String, String> mHeader;

    public BaseApi(NetworkErrorCallback callback) {
        mErrorCallBack = callback;
        mHeader = new HashMap<>();
        mHeader.put(PLATFORM, DeviceInfo.isHarmonyOS() ? HARMONY : ANDROID);
        // Agent is the device model and system version joined by a slash, e.g. "M/10".
        mHeader.put(AGENT,DeviceInfo.getDeviceModel() + "/"+ DeviceInfo.getSystemVersion());
    }

    protected void get(String url) {
        NetworkUtils.getInstance().get(url, mHeader, null, this);
    }

    protected void get(String url, Map<String, Object> params) {
        NetworkUtils.getInstance().get(url, mHeader, params, this);
    }

    protected void post(String url) {
        NetworkUtils.getInstance().post(url, mHeader, null, this);
    }

    protected void post(String url, Map<String, Object> params) {
        NetworkUtils.getInstance().post(url, mHeader, params, this);
    }

    protected void post(String url, Map<String, Object> params, byte[] data) {
        NetworkUtils.getInstance().post(url, mHeader, params, data, this);
    }

    /**
     * Sends no platform or agent header, since NetworkUtils.postJson takes no header map.
     */
    protected void postJson(String url, String jsonString) {
        NetworkUtils.getInstance().postJson(url, jsonString, this);
    }

    private String getMessage(String response) {
        try {
            JSONObject object = new JSONObject(response);
            return object.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onSuccess(String response) {
        // Any delivered body, whatever its content, is reported with code 1, and checking it is
        // left to the subclass.
        onDealSuccess(SUCCESS, response);
    }

    @Override
    public void onFailure(Throwable throwable) {
        mErrorCallBack.onNetworkError(throwable);
    }

    /**
     * 处理成功回调结果抽象方法
     */
    public abstract void onDealSuccess(int response, String message);

    /**
     * {"result":1} gives 1, a missing or non-numeric field gives 0 via optInt, and text that is
     * not a JSON object gives -1.
     */
    protected int getServerResponseCode(String response) {
        try {
            JSONObject object = new JSONObject(response);
            return object.optInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

}
