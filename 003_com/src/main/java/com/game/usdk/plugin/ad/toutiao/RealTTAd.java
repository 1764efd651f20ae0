/*
 * Wraps the openadsdk TTAdSdk for rewarded video: init() configures and starts the SDK, loadAd()
 * requests an ad for a placement and either stores it as cached or shows it, and
 * setPersonalizedAd() switches the personal_ads_type setting. Each loadAd call owns one extra map
 * that every callback of that load adds fields to and passes to AppQualityManager. Results reach
 * the game through GameULoadAdListener, with negative codes for errors, closes and skips. The ad
 * to show is held in mttRewardVideoAd until realLoadAd() shows and clears it, and one TTAdNative
 * is created and then reused for every load.
 */
package com.game.usdk.plugin.ad.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.manager.AppQualityEvent;
import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.model.GameUADConfig;
import com.game.usdk.plugin.ad.AdPlatform;
import com.game.usdk.xutils.tools.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class RealTTAd implements AdPlatform {

    /**
     * Values written into personal_ads_type: 1 for personalized ads on, 0 for off.
     */
    private static final int PERSONAL_ADS_DISABLED = 0;
    private static final int PERSONAL_ADS_ENABLED = 1;

    /**
     * Created from the Activity of the first loadAd call and reused for every later load.
     */
    private TTAdNative mTTAdNative;
    private boolean mIsLoaded = true;
    /**
     * Single slot for the ad to show next; a newer load overwrites it, and realLoadAd clears it
     * after showing.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    // Static, so the game's choice holds for the new instance that each ad init makes.
    private static boolean personalizedAdEnabled = true;

    @Override
    public void init(Context context,
                     String appId,
                     final GameUInitListener listener) {
        // Built on each init; the data field carries the current personalized-ads choice so the
        // SDK starts with it.
        TTAdConfig ttAdConfig = new TTAdConfig
                .Builder()
                .appId(appId)
                //使用TextureView控件播放视频
                .useTextureView(true)
                .appName(appId)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        // Location is not shared with the ad SDK
                        return false;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        // Audio recording is not allowed
                        return false;
                    }
                })
                .data(getPersonalAdsData(personalizedAdEnabled ? PERSONAL_ADS_ENABLED : PERSONAL_ADS_DISABLED))
                .build();
        // Initialized with the application context; start() then reports success or failure
        // asynchronously through the callback below.
        TTAdSdk.init(context.getApplicationContext(), ttAdConfig);

        final HashMap<String, String> extra = new HashMap<>();
        extra.put("appId", appId);

        // extra is shared by both outcomes; only the failure branch adds errorCode and
        // errorMessage before reporting.
        TTAdSdk.start(new TTAdSdk.Callback() {

            @Override
            public void success() {
                AppQualityManager.report(AppQualityEvent.AD_INIT_CSJ_SUCCESS, extra);

                listener.initSuccess();
            }

            @Override
            public void fail(int code, String msg) {
                extra.put("errorCode", "" + code);
                extra.put("errorMessage", msg);
                AppQualityManager.report(AppQualityEvent.AD_INIT_CSJ_FAILED, extra);

                listener.initFail(code, msg);
            }
        });
    }

    /*
     * Builds the personalized-ads setting as a JSON array for TTAdConfig data.
     */
    private String getPersonalAdsData(int personalAdsType) {
        // For type 1 this yields [{"name":"personal_ads_type","value":"1"}]; if building the JSON
        // throws, the stack trace is printed and null is returned.
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("name", "personal_ads_type");
            obj.put("value", String.valueOf(personalAdsType));
            jsonArray.put(obj);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void loadAd(final Activity activity,
                       final GameUADConfig gameUADConfig,
                       final GameULoadAdListener listener) {
        // One map per call, captured by every callback below and later by the interaction
        // listener, so fields added earlier (such as errorCode or the CSJ ad fields) remain in
        // later reports.
        final Map<String, String> extra = gameUADConfig.toMap();

        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        }

        // Load type follows the play model, and orientation 2 is passed for horizontal games, 1
        // otherwise.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(gameUADConfig.getAdCde())
                .setUserID(GameUSDK.getInstance().getGameUser().getUid())//user id
                .setAdLoadType(gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD ?
                                       TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)//pre-load
                .setMediaExtra(gameUADConfig.getMediaExtra())
                .setOrientation(gameUADConfig.isHorizontal() ? 2 : 1)//Ad orientation
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                debug("loadAd onError,code:" + code + ",msg:" + message);

                extra.put("errorCode", "" + code);
                extra.put("errorMessage", message);

                // Load errors are reported under the load event for preloads and the play event
                // otherwise, then given to the game as -302.
                if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                    AppQualityManager.report(AppQualityEvent.AD_LOAD_FAILED, extra);
                } else {
                    AppQualityManager.report(AppQualityEvent.AD_PLAY_FAILED, extra);
                }
                listener.onAdError(-302, message);
            }

            @Override
            public void onRewardVideoCached() {
                debug("loadAd() onRewardVideoCached, Deprecated!");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                debug("loadAd() onRewardVideoCached, new!");

                mIsLoaded = true;

                // In preload mode the ad is stored without an interaction listener and the game is
                // told it is cached; it is not shown here.
                if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                    // Preload only: keep the ad for later
                    extra.put("CSJ RewardVideoAdType", "" + ad.getRewardVideoAdType());
                    extra.put("CSJ InteractionType", "" + ad.getInteractionType());
                    extra.put("CSJ ExpirationTimestamp", "" + ad.getExpirationTimestamp());
                    extra.put("CSJ MediaExtraInfo", ad.getMediaExtraInfo().toString());
                    AppQualityManager.report(AppQualityEvent.AD_LOAD_CSJ_SUCCESS, extra);

                    setTtRewardVideoAd(ad);
                    listener.onAdCached();
                    return;
                }

                // In load mode isAutoPlayCachedAd picks the callback that shows: true shows here,
                // false leaves it to onRewardVideoAdLoad, so only one of the two shows a given
                // load.
                if (gameUADConfig.isAutoPlayCachedAd()) {
                    //After successful load, play directly
                    setAdListener(ad, listener, adSlot, extra);
                    realLoadAd(activity);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                debug("loadAd() onRewardVideoAdLoad");

                mIsLoaded = false;

                // A preload waits for onRewardVideoCached to store the ad.
                if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                    // only preCache
                    return;
                }

                if (!gameUADConfig.isAutoPlayCachedAd()) {
                    setAdListener(ad, listener, adSlot, extra);
                    realLoadAd(activity);
                }
            }
        });
    }

    private void setTtRewardVideoAd(TTRewardVideoAd mttRewardVideoAd) {
        this.mttRewardVideoAd = mttRewardVideoAd;
    }

    /**
     * Adds the ad's type, interaction type, expiry and media-extra info to extra, stores the ad as
     * the one to show, and attaches a listener that reports each playback event and forwards
     * outcomes to the game. A null ad or listener returns before anything is stored, leaving the
     * slot unchanged.
     */
    private void setAdListener(TTRewardVideoAd ad,
                               final GameULoadAdListener listener,
                               final AdSlot adSlot,
                               final Map<String, String> extra) {
        if (ad == null) {
            return;
        }
        if (listener == null) {
            return;
        }

        // Add rewardVideoAd
        extra.put("CSJ RewardVideoAdType", "" + ad.getRewardVideoAdType());
        extra.put("CSJ InteractionType", "" + ad.getInteractionType());
        extra.put("CSJ ExpirationTimestamp", "" + ad.getExpirationTimestamp());
        extra.put("CSJ MediaExtraInfo", ad.getMediaExtraInfo().toString());

        setTtRewardVideoAd(ad);
        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_CSJ_SHOWN, extra);

                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_CSJ_CLICKED, extra);
            }

            // A close is given to the game as -303 even after a reward has arrived.
            @Override
            public void onAdClose() {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_CSJ_CLOSED, extra);
                listener.onAdError(-303, "广告关闭。");
            }

            @Override
            public void onVideoComplete() {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_CSJ_END, extra);
            }

            @Override
            public void onVideoError() {
                extra.put("errorMessage", "广告播放异常");
                AppQualityManager.report(AppQualityEvent.AD_PLAY_CSJ_FAILED, extra);
                listener.onAdError(-302, "广告播放异常。");
            }

            // Reward outcome is handled in onRewardArrived instead.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                                       int errorCode, String errorMsg) {
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                extra.put("isRewardValid", "" + isRewardValid);
                extra.put("rewardType", "" + rewardType);
                extra.put("extraInfo", "" + extraInfo);

                // A valid reward returns the slot's media extra, the string taken from the config
                // at load time; an invalid one gives -304.
                if (isRewardValid) {
                    AppQualityManager.report(AppQualityEvent.AD_PLAY_CSJ_REWARDED, extra);
                    listener.onAdComplete(adSlot.getMediaExtra());
                } else {
                    AppQualityManager.report(AppQualityEvent.AD_PLAY_CSJ_REWARDED_INVALID, extra);
                    listener.onAdError(-304, "奖励验证无效。");
                }
            }

            @Override
            public void onSkippedVideo() {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_CSJ_SKIPPED, extra);
                listener.onAdError(-305, "跳过广告。");
            }
        });
    }

    /**
     * Shows the stored ad in the custom scene named scenes_test, then clears the slot so the same
     * ad cannot be shown twice; with nothing stored a toast is shown. The context passed in is
     * cast to Activity, and loadAd passes its Activity.
     */
    private void realLoadAd(Context context) {
        debug("realLoadAd()");

        if (mttRewardVideoAd != null) {
            // Show the loaded ad once, then drop the reference
            mttRewardVideoAd.showRewardVideoAd((Activity) context,
                                               TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                                               "scenes_test");
            mttRewardVideoAd = null;
        } else {
            CommonUtils.showToast(context, "请先加载广告。");
        }
    }

    /**
     * Stores the choice for later init() calls and pushes it to the running SDK through
     * updateAdConfig with a config that sets only the data field.
     */
    @Override
    public void setPersonalizedAd(boolean enable) {
        personalizedAdEnabled = enable;

        TTAdConfig ttAdConfig = new TTAdConfig
                .Builder()
                .data(getPersonalAdsData(enable ? PERSONAL_ADS_ENABLED : PERSONAL_ADS_DISABLED))
                .build();
        TTAdSdk.updateAdConfig(ttAdConfig);
    }

    private void debug(String msg) {
    }
}
