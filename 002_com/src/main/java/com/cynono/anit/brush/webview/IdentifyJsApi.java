/*
 * A bridge object exposed to the captcha page's JavaScript. It turns the JSON the page sends into
 * an IdentifyResult and passes it to the callback given at construction, which
 * IdentifyCodeWebViewActivity supplies.
 */
package com.cynono.anit.brush.webview;

import android.webkit.JavascriptInterface;

import com.branefen.baselibs.utils.Logger;
import com.cynono.anit.brush.callback.IIdentifyCallback;
import com.cynono.anit.brush.data.IdentifyResult;

import org.json.JSONObject;

public class IdentifyJsApi {

    /**
     * Log tag.
     */
    public static final String TAG = IdentifyJsApi.class.getSimpleName();

    /**
     * 验证码识别结果的回调
     */
    private IIdentifyCallback identifyCallback;

    public IdentifyJsApi(IIdentifyCallback identifyCallback) {
        this.identifyCallback = identifyCallback;
    }

    /**
     * ret is required: if it is missing or not an integer, getInt throws, the exception is printed
     * and the callback is not called. appid, ticket and randstr default to empty strings, and a
     * null callback drops the result.
     */
    @JavascriptInterface
    public void sdkCaptchaData(JSONObject params) {
        Logger.i(TAG, "----js call native function:sdkCaptchaData，json=" + params);
        try {
            IdentifyResult identifyResult = new IdentifyResult();
            identifyResult.setRet(params.getInt("ret"));
            identifyResult.setAppId(params.optString("appid", ""));
            identifyResult.setTicket(params.optString("ticket", ""));
            identifyResult.setRandStr(params.optString("randstr", ""));
            Logger.i(TAG, "----js call native function:sdkCaptchaData，identifyResult=" + identifyResult);
            if (identifyCallback != null) {
                identifyCallback.getIdentifyResult(identifyResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
