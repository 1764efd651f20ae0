/*
 * Finds out, per reward placement id, which reward and interstitial placement ids to use, and
 * keeps the answer in one shared singleton map. getAdConfig answers from the map when the id is
 * already there and otherwise calls requestAdConfig, whose network callback parses, stores and
 * reports the result. Each path ends in one callback call, onAdConfig or onNoAdConfig, made right
 * after an app quality report that carries the placement id.
 */
package com.game.usdk.plugin.ad;

import android.content.Context;

import com.game.usdk.GameUSDK;
import com.game.usdk.manager.AppQualityEvent;
import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.ChannelUtil;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.LocalUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdManager {

    private AdManager() {}

    /**
     * Keyed by the placement id the caller asked for. A value may be null, which records that the
     * server answered but the body could not be parsed, so later calls go straight to onNoAdConfig
     * without a request.
     */
    private final Map<String, AdConfig> adConfigs = new HashMap<>();

    private static final class Holder {
        /**
         * The instance is built the first time getInstance touches Holder, and the JVM's class
         * initialization makes that happen once.
         */
        private static final AdManager instance = new AdManager();
    }

    public static AdManager getInstance() {
        return Holder.instance;
    }

    public void getAdConfig(Context context, String rewardAdPlacementId, OnGetAdConfigCallback callback) {
        // containsKey is used rather than a null check on get, so a stored null still counts as a
        // hit and sends no new request. Ids whose last request ended in onError or onNetError were
        // never stored, so they are requested again.
        if (adConfigs.containsKey(rewardAdPlacementId)) {
            Map<String, String> extra = new HashMap<>();
            extra.put("rewardAdPlacementId", rewardAdPlacementId);

            AdConfig adConfig = adConfigs.get(rewardAdPlacementId);
            if (adConfig != null) {
                extra.put("message", "has ad config.");
                extra.put("result rewardAdPlacementId", adConfig.rewardAdPlacementId);
                extra.put("result interstitialAdPlacementId", adConfig.interstitialAdPlacementId);

                AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_GET_AD_CONFIG_SUCCESS, extra);
                callback.onAdConfig(adConfig);
            }
            else {
                extra.put("message", "no ad config.");
                // Found and not-found both report the same SUCCESS event; only the message entry
                // tells them apart.
                AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_GET_AD_CONFIG_SUCCESS, extra);
                callback.onNoAdConfig();
            }

            return;
        }

        requestAdConfig(context, rewardAdPlacementId, callback);
    }

    private void requestAdConfig(Context context, String rewardAdPlacementId, OnGetAdConfigCallback callback) {
        // The request carries the placement id as exciteId, plus package, version, game, platform,
        // channel and attribution fields, and is posted once per cache miss.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("exciteId", rewardAdPlacementId);
        reqMap.put("packageName", context.getPackageName());
        reqMap.put("versionCode", LocalUtil.getPackageVersion(context));
        reqMap.put("versionName", LocalUtil.getPackageVersionName(context));
        reqMap.put("gameId", GameUSDK.getInstance().getAppId());
        reqMap.put("pid", GameUSDK.getInstance().getPlatformId());
        String channel = ChannelUtil.getChannel(context);
        reqMap.put("channel", channel);
        reqMap.put("sdkVersion", "3.17.11");

        reqMap.put("c_game_id", DataReportManager.getInstance().getGameChannel().c_game_id);
        reqMap.put("fx_c_game_id", DataReportManager.getInstance().getGameChannel().fx_c_game_id);
        reqMap.put("referer", DataReportManager.getInstance().getGameChannel().referer);
        reqMap.put("referParams", DataReportManager.getInstance().getGameChannel().referer_param);
        reqMap.put("adParams", DataReportManager.getInstance().getGameChannel().ad_param);

        // Shared by the three network callbacks; the error paths add their fields to it before
        // reporting.
        final HashMap<String, String> extra = new HashMap<>();
        extra.put("rewardAdPlacementId", rewardAdPlacementId);
        SDKNetworkCallback networkCallback = new SDKNetworkCallback() {

            @Override
            public void onSuccess(int code, String message, String result) {
                LoggerU.d("result:" + result);
                AdConfig adConfig = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns an empty string instead of throwing when a key is missing.
                    // So a body with only excite_id still builds a config, whose empty
                    // interstitial id ToBidAd then treats as reward-only. Only a body that is not
                    // valid JSON reaches the catch.
                    String rewardAdPlacementId = jsonObject.optString("excite_id");
                    String interstitialAdPlacementId = jsonObject.optString("screen_id");

                    LoggerU.w("has interstitial ad.");
                    adConfig = new AdConfig(rewardAdPlacementId, interstitialAdPlacementId);
                } catch (JSONException e) {
                    LoggerU.e("parse ad config failed, errorMessage: " + e.getMessage());
                    LoggerU.w("no mix ad.");
                }
                // The key here is the method parameter, the id that was asked for, not the
                // excite_id from the response, because that local is out of scope here. A parse
                // failure stores null, so this id answers no-config from now on.
                adConfigs.put(rewardAdPlacementId, adConfig);

                if (adConfig != null) {
                    extra.put("message", "has ad config.");
                    extra.put("result rewardAdPlacementId", adConfig.rewardAdPlacementId);
                    extra.put("result interstitialAdPlacementId", adConfig.interstitialAdPlacementId);

                    AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_GET_AD_CONFIG_SUCCESS, extra);
                    callback.onAdConfig(adConfig);
                }
                else {
                    extra.put("message", "no ad config.");
                    AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_GET_AD_CONFIG_SUCCESS, extra);
                    callback.onNoAdConfig();
                }
            }

            @Override
            public void onError(int code, String message, String result) {
                LoggerU.d("code:" + code + ", message:" + message);

                // Nothing is stored on an error, so the next getAdConfig for this id sends a fresh
                // request.
                extra.put("errorCode", "" + code);
                extra.put("errorMessage", message);
                extra.put("errorResult", result);
                AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_GET_AD_CONFIG_FAILED, extra);

                callback.onNoAdConfig();
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.d("net error:" + errorMsg);

                extra.put("message", "网络错误。");
                extra.put("errorMessage", errorMsg);
                AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_GET_AD_CONFIG_FAILED, extra);

                callback.onNoAdConfig();
            }
        };
        new SDKNetworkApi(null, false).postRequest("https://gameapi.example/index.php?c=app-pakageinfo&a=ad", reqMap, networkCallback);
    }
}
