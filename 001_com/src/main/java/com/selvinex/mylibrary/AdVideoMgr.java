/*
 * Drives rewarded video ads through the GameUSDK ad plugin and reports each outcome as a numeric
 * result through ReturnData. Ad settings live in static fields, so the values initData writes are
 * read by every instance when it builds a GameUADConfig. After a successful initAd, the init
 * listener schedules a preload. The load listener then sets or clears hasRewardedVideo, which
 * isVideoAvailable reports. setDynamicUserId should run after initData, because initData replaces
 * mediaExtra and drops any stored userId.
 */
package com.selvinex.mylibrary;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.model.GameUADConfig;
import com.selvinex.sdk.YqPlatform;
import com.selvinex.sdk.base.plugin.IAdVideoListener;
import com.selvinex.sdk.model.ReturnData;
import com.selvinex.sdk.utils.YqLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AdVideoMgr implements IAdVideoListener {
    /**
     * These values are static and shared by every instance. They stay as written here until
     * initData succeeds.
     */
    private static String adAppId = "YOUR_AD_APP_ID";
    private static String sdkAdCde = "YOUR_AD_CODE";
    private static String mediaExtra = "";
    private static boolean isAutoPlayCachedAd = false;


    private final Activity activity;

    public AdVideoMgr(Activity activity) {
        this.activity = activity;
    }

    public static void initAd(String arg) {
        // Parses the config first, so the settings are in place before YqPlatform starts ad init.
        initData(arg);
        YqPlatform.getInstance().initAd();
    }

    public static void initData(String jsonStr){
        YqLog.d("===============initData: " + jsonStr);
        try{
            // If jsonStr is not valid JSON, this throws before any field is assigned, so all four
            // settings keep their previous values. Keys that are missing fall back to the defaults
            // given below.
            JSONObject cloudData = new JSONObject(jsonStr);
            sdkAdCde = cloudData.optString("sdkAdCde", "YOUR_DEFAULT_AD_CODE");
            mediaExtra = cloudData.optString("mediaExtra", "");
            isAutoPlayCachedAd = cloudData.optBoolean("isAutoPlayCachedAd", false);
            adAppId = cloudData.optString("adAppId", "YOUR_DEFAULT_AD_APP_ID");
        }
        catch (Throwable e){
            e.printStackTrace();
        }
        // Code 69 is reported as success even when parsing failed.
        ReturnData.setResultSuccess(69);
    }

    @Override
    public String getAdPlatform() {
        // Returns the four-character string "null", not a null reference.
        return "null";
    }

    @Override
    public void initAd() {
        YqLog.d("===============initAd: " + adAppId);
        // Uses whatever adAppId the last initData left. The outcome arrives later through
        // mGameUInitListener.
        GameUSDK.getInstance().getAdPlugin().initAd(activity, adAppId, mGameUInitListener);
    }

    @Override
    public void initV2Ad(String arg) {
        // Goes through the static initAd, so arg is parsed as config and init is started via
        // YqPlatform.
        initAd(arg);
    }

    /**
     * Set true only by onAdCached. Cleared by onAdShow, onAdComplete and onAdError.
     */
    private boolean hasRewardedVideo = false;


    @Override
    public boolean isVideoAvailable() {
        return hasRewardedVideo;
    }

    @Override
    public void loadVideo() {
        showVideo(GameUADConfig.MODEL_PRELOAD);
    }

    @Override
    public void setAdUserId(String arg) {
        YqLog.d(arg);
        setDynamicUserId(arg);
    }

    @Override
    public void setDynamicUserId(String arg) {
        YqLog.d(arg);
        // If mediaExtra is empty or not valid JSON, a fresh object is used and the old content is
        // lost. For example, mediaExtra {"a":1} with arg "u7" becomes {"a":1,"userId":"u7"}, and a
        // second call replaces userId.
        JSONObject params = new JSONObject();
        if (!TextUtils.isEmpty(mediaExtra)){
            try {
                params = new JSONObject(mediaExtra);
            }
            catch (Throwable e){
                e.printStackTrace();
            }
        }
        try {
            params.put("userId", arg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mediaExtra = params.toString();
    }

    @Override
    public void showAd() {
        YqLog.d("===============showVideo");
        showVideo(GameUADConfig.MODEL_LOAD);
    }

    @Override
    public void showV2Ad(String arg) {
        // Uses arg as the ad code in place of the configured sdkAdCde.
        showVideo(GameUADConfig.MODEL_LOAD, arg);
    }

    public void showVideo(int playModel){
        showVideo(playModel, sdkAdCde);
    }

    public void showVideo(int playModel, String adCde) {
        YqLog.d("===============showVideo: " + adCde);

        GameUADConfig.Builder builder = new GameUADConfig.Builder();
        // Always builds a vertical ad config, using the current mediaExtra, including any userId
        // merged into it.
        builder.setAdCde(adCde)
                .setAdPlayModel(playModel)
                .setAutoPlayCachedAd(isAutoPlayCachedAd)
                .setHorizontal(false)
                .setMediaExtra(mediaExtra);

        GameUADConfig gameAdConfig = builder.build();

        GameUSDK.getInstance().getAdPlugin().loadAd(activity, gameAdConfig, mGameULoadAdListener);
    }


    public GameUInitListener mGameUInitListener = new GameUInitListener() {
        @Override
        public void initFail(int code, String msg) {
            YqLog.d("===============" + "CODE_AD_INIT_COMPLETE: initFail" + code + " msg: " + msg);
            // Init failure and init success are both reported under code 62, with msg attached on
            // failure.
            ReturnData.setResultFailed(62, msg);
        }

        @Override
        public void initSuccess() {
            ReturnData.setResultSuccess(62);
            // The no-argument Handler binds to the calling thread's Looper, so this needs a Looper
            // thread. The preload then starts 500 ms after init succeeds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVideo(GameUADConfig.MODEL_PRELOAD);
                }
            }, 500);
            YqLog.d("===============" + "CODE_AD_INIT_COMPLETE: initSuccess");
        }
    };



    /**
     * 广告回调
     */
    public GameULoadAdListener mGameULoadAdListener = new GameULoadAdListener() {
        @Override
        public void onAdCached() {
            YqLog.i("onAdCached");
            //广告缓存成功
            hasRewardedVideo = true;
            JSONObject rtnData = new JSONObject();
            try {
                rtnData.put("available", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Code 64 carries {"available":true}, matching the flag set just above.
            ReturnData.setResultSuccess(64, "success", rtnData.toString());
        }

        @Override
        public void onAdShow() {
            YqLog.i("onAdShow");
            hasRewardedVideo = false;
            ReturnData.setResultSuccess(66);
        }

        @Override
        public void onAdComplete(String msg) {
            YqLog.i("onAdComplete:" + msg);
            //广告完成
            hasRewardedVideo = false;
            JSONObject rtnData = new JSONObject();
            try {
                rtnData.put("msg", msg);
            } catch (JSONException e) {
                YqLog.e("onAdComplete,exception:" + e.getMessage());
                e.printStackTrace();
            }
            // Code 63 carries the plugin's message wrapped as {"msg":msg}.
            ReturnData.setResultSuccess(63, "success", rtnData.toString());

        }

        @Override
        public void onAdError(int code, String msg) {
            YqLog.e("onAdError:" + code + ",msg:" + msg);
            hasRewardedVideo = false;
            // Error codes -305 and -303 are reported as success results 67 and 65 with msg. Any
            // other code is reported as failure 70, with the code wrapped as {"code":code}.
            switch (code) {
                case -305:
                    ReturnData.setResultSuccess(67, msg);
                    break;
                case -303:
                    ReturnData.setResultSuccess(65, msg);
                    break;
                default:
                    JSONObject rtnData = new JSONObject();
                    try {
                        rtnData.put("code", code);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    ReturnData.setResultFailed(70, msg, rtnData.toString());
                    break;
            }
        }
    };

    @Override
    public void validateIntegration() {
        // Shows a toast only; no integration check runs.
        Toast.makeText(activity,"no implements method", Toast.LENGTH_LONG).show();
    }
}
