/*
 * Connects the share core to two server calls. init registers a callback, so that ShareCore asks
 * this class to report a finished share and to fetch platform app ids before a share.
 * shareParamsRequest posts device and user parameters, writes the returned WeChat and QQ app ids
 * into the options, and then hands the options back to ShareCore.realShare. When that request
 * fails, an error code goes to ShareCore instead and no share runs. Both requests flatten a params
 * object to a String map through Gson before posting it.
 */
package com.game.usdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.game.usdk.model.GameUActivitiesParams;
import com.game.usdk.model.GameUShareParams;
import com.game.usdk.plugin.share.IShareInnerParamsCallback;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareRequestManager {

    private final Gson gson;

    private ShareRequestManager() {
        gson = new Gson();
    }

    public static ShareRequestManager getInstance() {
        return ShareRequestManagerHolder.instance;
    }

    /**
     * Fire-and-forget: the outcome is only logged, and a null context skips the report without any
     * callback.
     */
    private void shareDataReportRequest(final Context context, final ShareOptions options) {
        if (context == null) {
            return;
        }

        GameUShareParams params = new GameUShareParams(context);
        params.type = options.getModel() == 1 ? "local" : "app"; // 分享类型 local 本地分享，app 平台下发分享
        params.scene_type = options.getFrom(); // 分享场景
        params.scene_name = options.getSceneFlag(); // 分享场景值
        params.share_way = String.valueOf(options.getScene()); // 分享平台

        // Gson serializes the params and reads them back as a String map, so the public fields
        // become form keys. Fields left null are dropped, because Gson skips nulls by default.
        String jsonStr = gson.toJson(params);

        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> responseMap = gson.fromJson(jsonStr, type);

        final String reportUrl = "https://datain.example/api/v1/gn/yf/scf/sdk_share_report?apikey=YOUR_API_KEY";
        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(context, false);
        sdkNetworkApi.postRequest(reportUrl, responseMap, new SDKNetworkCallback() {
            @Override
            public void onError(int code, String msg, String responseStr) {
                LoggerU.e("shareDataReportRequest onError: code:" + code + ",msg:" + msg);
            }

            @Override
            public void onNetError(String errorMessage) {
                LoggerU.e("shareDataReportRequest onNetError: msg:" + errorMessage);
            }

            @Override
            public void onSuccess(int code, String msg, String responseStr) {
                LoggerU.i("shareDataReportRequest success: " + msg);
            }
        });
    }

    /**
     * The context given here is captured by the callback and used for every later report and
     * params request that ShareCore triggers.
     */
    public void init(final Context context) {
        ShareCore.instance().setShareInnerParamsCallback(new IShareInnerParamsCallback() {
            @Override
            public void reportShareData(ShareOptions options) {
                shareDataReportRequest(context, options);
            }

            @Override
            public void requestShareParams(ShareOptions options) {
                shareParamsRequest(context, options);
            }
        });
    }

    /**
     * With a null context this returns without calling ShareCore, so neither a share nor an error
     * callback follows.
     */
    public void shareParamsRequest(final Context context, final ShareOptions options) {
        if (context == null) {
            return;
        }

        GameUActivitiesParams params = new GameUActivitiesParams(context);
        String jsonStr = gson.toJson(params);

        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> responseMap = gson.fromJson(jsonStr, type);

        final String shareParamsReqUrl = "https://hdapi.example/?c=c_wxshare&a=conf_info&f=clientsdk&version=v2";
        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(context, false);
        sdkNetworkApi.postRequest(shareParamsReqUrl, responseMap, new SDKNetworkCallback() {
            @Override
            public void onError(int code, String msg, String responseStr) {
                LoggerU.e("share params onError: code:" + code + ",msg:" + msg);
                // Both failure paths report to ShareCore with codes -6 and -7 and skip realShare.
                ShareCore.instance().errorCallback(-6, "请求分享参数失败。");
            }

            @Override
            public void onNetError(String errorMessage) {
                LoggerU.e("share params onNetError: msg:" + errorMessage);
                ShareCore.instance().errorCallback(-7, "网络请求异常。");
            }

            @Override
            public void onSuccess(int code, String msg, String responseStr) {
                LoggerU.i("share params request success: " + responseStr);

                try {
                    // An empty body or unparsable JSON switches the options to model 1, which the
                    // report step labels as local. A missing wechat or qq object leaves that
                    // platform's app id unchanged. An object with no appid sets the app id to an
                    // empty string.
                    if (!TextUtils.isEmpty(responseStr)) {
                        JSONObject dataJson = new JSONObject(responseStr);
                        JSONObject wxParamsJson = dataJson.optJSONObject("wechat");
                        JSONObject qqParamsJson = dataJson.optJSONObject("qq");

                        if (wxParamsJson != null) {
                            String wxAppId = wxParamsJson.optString("appid", "");
                            options.getShareParams().getWxShareParams().appId = wxAppId;
                        }

                        if (qqParamsJson != null) {
                            String qqAppId = qqParamsJson.optString("appid", "");
                            options.getShareParams().getQQShareParams().appId = qqAppId;
                        }
                    } else {
                        options.setModel(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    options.setModel(1);
                }

                // realShare runs on every success path, including the model-1 fallback.
                LoggerU.i("share params request success, params: " + options.getShareParams());

                // 调用分享。
                ShareCore.instance().realShare(options);
            }
        });
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization ensures a single instance.
     */
    private static final class ShareRequestManagerHolder {
        static final ShareRequestManager instance = new ShareRequestManager();
    }
}
