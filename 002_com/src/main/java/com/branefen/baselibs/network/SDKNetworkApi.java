/*
 * Sends form POST, JSON POST and GET requests through the inherited request methods and turns each
 * response body into a JSONObject for one callback. Each request method stores its URL in mUrl,
 * logs the request and passes the parameters on; the response then arrives in onDealSuccess, which
 * reports either onSDKSuccess or onNetworkError.
 */
package com.branefen.baselibs.network;

import android.text.TextUtils;

import com.branefen.baselibs.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKNetworkApi extends BaseApi {
    /**
     * The callback goes to the superclass and is also kept here with its narrower type, so
     * onDealSuccess can call onSDKSuccess.
     */
    public SDKNetworkApi(SDKNetworkCallback mCallback) {
        super(mCallback);
        this.mCallback = mCallback;
    }
    private final SDKNetworkCallback mCallback;
    /**
     * Used only to label the response log; each request on the same instance overwrites it.
     */
    private String mUrl = "";

    @Override
    public void onDealSuccess(int code, String response) {
        Logger.d("==response==[" + mUrl + "]\n" + response);
        // A null or empty body becomes "{}", so the callback gets an empty JSONObject instead of a
        // parse error.
        if (TextUtils.isEmpty(response)) {
            response = new JSONObject() + "";
        }
        JSONObject json = null;
        try {
            json = new JSONObject(response);
            // This call is inside the try, so an exception thrown by the callback itself is also
            // reported through onNetworkError.
            mCallback.onSDKSuccess(json);
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.onNetworkError(e);
        }
    }

    //兼容老接口的post
    public void compatiblePost(String url, HashMap<String, Object> map) {
        mUrl = url;
        Logger.d("==request[POST]==\n" + NetworkUtils.parseMap2URLParams(url, map));
        HashMap<String, Object> paramsHashMap = new HashMap<>();
        // Null values are dropped, keys are URL-encoded and values turned to strings, e.g. {"a b":
        // 5, "c": null} is posted as {"a+b": "5"}.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            try {
                paramsHashMap.put(URLEncoder.encode(entry.getKey(), "UTF-8"), value.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        super.post(url, paramsHashMap);
    }

    //兼容老接口的postjson
    public void compatiblePostJson(String url,String json){
        mUrl = url;
        Logger.d("==request[POST_JSON]==\n" + json);
        super.postJson(url,json);
    }

    //兼容老接口的get
    public void compatibleGet(String url, HashMap<String, Object> map) {
        Logger.d("==request[GET]==\n" + NetworkUtils.parseMap2URLParams(url, map));
        mUrl = url;
        HashMap<String, Object> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            try {
                // Unlike the POST path, a null value is kept as an empty string, e.g. {"a b": 5,
                // "c": null} becomes {"a+b": "5", "c": ""}.
                params.put(URLEncoder.encode(entry.getKey(), "UTF-8"), value == null ? "" : value.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        super.get(url, params);
    }


    public interface SDKNetworkCallback extends NetworkErrorCallback {
        void onSDKSuccess(JSONObject response);
    }
}
