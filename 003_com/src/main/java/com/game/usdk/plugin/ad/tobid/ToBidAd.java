/*
 * Runs the WindMill ad SDK as an ad platform. init configures and starts the shared SDK instance.
 * loadAd either preloads or plays a reward ad, possibly set against an interstitial. loadAd wraps
 * the game's listener so each callback is reported to AppQualityManager first, then asks AdManager
 * for the placement's config. With no config it loads the reward ad alone; otherwise mixLoad
 * decides. In preload mode both ads load side by side. In play mode the second mixLoad looks at
 * which ads are already cached, preloads what is missing, and loadHighesteCPMAd plays one of the
 * two, chosen by eCPM.
 */
package com.game.usdk.plugin.ad.tobid;

import android.app.Activity;
import android.content.Context;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.manager.AppQualityEvent;
import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.model.GameUADConfig;
import com.game.usdk.plugin.ad.AdConfig;
import com.game.usdk.plugin.ad.AdManager;
import com.game.usdk.plugin.ad.AdPlatform;
import com.game.usdk.plugin.ad.OnGetAdConfigCallback;
import com.game.usdk.plugin.ad.OnSimpleGameULoadAdListener;
import com.game.usdk.plugin.ad.tobid.style.OnMixAdPreloadListener;
import com.game.usdk.plugin.ad.tobid.style.interstitial.InterstitialAdStyle;
import com.game.usdk.plugin.ad.tobid.style.reward.RewardAdStyle;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class ToBidAd implements AdPlatform {

    /**
     * The same two style objects load, cache and play every ad of their kind. The isCachedAd and
     * getCachedAd checks in mixLoad and loadHighesteCPMAd only see ads that these instances
     * loaded.
     */
    private final RewardAdStyle rewardAdStyle = new RewardAdStyle();
    private final InterstitialAdStyle interstitialAdStyle = new InterstitialAdStyle();
    // Static, so the game's choice holds for the new instance that each ad init makes.
    private static boolean personalizedAdEnabled = true;

    /**
     * Reports start, sets up the process-wide WindMillAd instance, then starts it with a
     * controller that supplies device ids. The success report and initSuccess follow as soon as
     * startWithAppId returns, without waiting on any SDK callback. No path here reports failure.
     */
    @Override
    public void init(Context context, String appId, GameUInitListener listener) {
        Map<String, String> extra = new HashMap<>();
        extra.put("appId", appId);
        AppQualityManager.report(AppQualityEvent.AD_INIT_TOBID_START, extra);

        WindMillAd ads = WindMillAd.sharedAds();
        ads.setAdult(true);
        // Personalized ads start on unless the game switched them off before.
        ads.setPersonalizedAdvertisingOn(personalizedAdEnabled);
        ads.setDebugEnable(false);
        ads.setSupportMultiProcess(false);

        // Building the controller here starts its OAID lookup at init time.
        WMAdConfig config = new WMAdConfig.Builder()
                .customController(new ToBidCustomController())
                .build();
        ads.startWithAppId(context, appId, config);

        AppQualityManager.report(AppQualityEvent.AD_INIT_TOBID_SUCCESS, extra);

        // 初始化回调
        listener.initSuccess();
    }

    @Override
    public void loadAd(Activity activity, GameUADConfig gameUADConfig, GameULoadAdListener listener) {
        // One map per loadAd call, shared by the reports below and by the wrapper callbacks.
        // onAdError writes errorCode and errorMessage into it, so any later report that uses this
        // map also carries them.
        final Map<String, String> extra = gameUADConfig.toMap();
        // MODEL_PRELOAD counts as a load; any other play model counts as a play.
        if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
            AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_START, extra);
        }
        else {
            AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_START, extra);
        }
        AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_GET_AD_CONFIG_START, extra);

        // The game's ad code is its reward placement id, and it is also the key for the AdManager
        // lookup.
        String rewardAdPlacementId = gameUADConfig.getAdCde();
        // Wraps the game's listener so each callback is reported before it is forwarded.
        // onAdCached reports load success only in preload mode. The same wrapper is passed to
        // every later load, so the game gets these callbacks whichever ad ends up playing.
        GameULoadAdListener loadAdListener = new GameULoadAdListener() {
            @Override
            public void onAdShow() {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_SHOWN, extra);
                listener.onAdShow();
            }

            @Override
            public void onAdComplete(String rewardInfo) {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_REWARDED, extra);
                listener.onAdComplete(rewardInfo);
            }

            @Override
            public void onAdCached() {
                // A cache during a play-mode load is forwarded without a load-success report.
                if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                    AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_SUCCESS, extra);
                }
                listener.onAdCached();
            }

            @Override
            public void onAdError(int code, String errorMessage) {
                extra.put("errorCode", "" + code);
                extra.put("errorMessage", errorMessage);

                if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                    AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_FAILED, extra);
                }
                else {
                    AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_FAILED, extra);
                }

                listener.onAdError(code, errorMessage);
            }
        };
        // With a config the choice passes to mixLoad; without one the reward ad is loaded on its
        // own.
        AdManager.getInstance().getAdConfig(activity, rewardAdPlacementId, new OnGetAdConfigCallback() {
            @Override
            public void onAdConfig(AdConfig adConfig) {
                mixLoad(activity, adConfig, gameUADConfig, loadAdListener);
            }

            @Override
            public void onNoAdConfig() {
                if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                    AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_NO_AD_CONFIG_LOAD_REWARD, extra);
                }
                else {
                    AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_NO_AD_CONFIG_LOAD_REWARD, extra);
                }

                // The game's config is used unchanged here, so its own ad code loads as a reward
                // ad in the play model it asked for.
                rewardAdStyle.load(activity, gameUADConfig, loadAdListener);
            }
        });
    }

    /**
     * Rebuilds the game's config with the server's reward id. An interstitial id that is null or
     * empty means reward only. Otherwise preload mode loads both ads through one
     * OnMixAdPreloadListener that wraps the game's listener, and play mode hands both derived
     * configs to the cache-aware overload.
     */
    private void mixLoad(
            Activity activity,
            AdConfig adConfig,
            GameUADConfig gameUADConfig,
            GameULoadAdListener listener) {
        GameUADConfig rewardAdConfig = gameUADConfig.newBuilder().setAdCde(adConfig.rewardAdPlacementId).build();
        // Example: a config of reward "r1" with an empty interstitial id plays or preloads only
        // "r1".
        if (adConfig.interstitialAdPlacementId == null || adConfig.interstitialAdPlacementId.isEmpty()) {
            Map<String, String> extra = gameUADConfig.toMap();
            if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_AD_CONFIG_NO_INTERSTITIAL_LOAD_REWARD, extra);
            }
            else {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_AD_CONFIG_NO_INTERSTITIAL_LOAD_REWARD, extra);
            }

            rewardAdStyle.load(activity, rewardAdConfig, listener);
            return;
        }
        GameUADConfig interstitialAdConfig = gameUADConfig.newBuilder().setAdCde(adConfig.interstitialAdPlacementId).build();
        if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
            AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_HAS_AD_CONFIG_MIX_LOAD, gameUADConfig.toMap());

            OnMixAdPreloadListener onMixAdPreloadListener = new OnMixAdPreloadListener(listener);
            // Both preloads report to the same listener object, so the game's listener gets what
            // OnMixAdPreloadListener passes on, not the two loads' raw callbacks.
            rewardAdStyle.load(activity, rewardAdConfig, onMixAdPreloadListener);
            interstitialAdStyle.load(activity, interstitialAdConfig, onMixAdPreloadListener);
        }
        else {
            AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_HAS_AD_CONFIG_MIX_LOAD, gameUADConfig.toMap());
            mixLoad(activity, rewardAdConfig, interstitialAdConfig, listener);
        }
    }

    /**
     * Decides play mode from the cache state, in four cases. If both ads are cached, the eCPMs are
     * compared. If only the reward ad is cached, the interstitial is preloaded, then compared on
     * success or the reward ad played on failure. If only the interstitial is cached, the same
     * happens the other way round. If neither is cached, both are preloaded and the choice is made
     * when the shared listener reports a cache.
     */
    private void mixLoad(
            Activity activity,
            GameUADConfig rewardAdConfig,
            GameUADConfig interstitialAdConfig,
            GameULoadAdListener listener) {
        final HashMap<String, String> extra = new HashMap<>();
        extra.put("rewardAdConfig", rewardAdConfig.toMap().toString());
        extra.put("interstitialAdConfig", interstitialAdConfig.toMap().toString());

        // These copies are set to MODEL_PRELOAD for the fill-in loads. The final play always goes
        // through the original configs, which keep the caller's play model.
        GameUADConfig rewardAdPreloadConfig = rewardAdConfig.newBuilder().setAdPlayModel(GameUADConfig.MODEL_PRELOAD).build();
        GameUADConfig interstitialAdPreloadConfig = interstitialAdConfig.newBuilder().setAdPlayModel(GameUADConfig.MODEL_PRELOAD).build();

        if (rewardAdStyle.isCachedAd(rewardAdConfig.getAdCde())) {
            debug("mix load reward is cached.");

            if (interstitialAdStyle.isCachedAd(interstitialAdConfig.getAdCde())) {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_REWARD_AND_INTERSTITIAL_CACHED, extra);
                debug("mix load interstitial is cached.");

                loadHighesteCPMAd(activity, rewardAdConfig, interstitialAdConfig, listener);
            }
            else {
                debug("mix load interstitial is not cached.");

                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_REWARD_CACHED_LOAD_INTERSTITIAL, extra);
                interstitialAdStyle.load(activity, interstitialAdPreloadConfig, new OnSimpleGameULoadAdListener() {
                    @Override
                    public void onAdCached() {
                        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_COMPARE_PRICE, extra);
                        loadHighesteCPMAd(activity, rewardAdConfig, interstitialAdConfig, listener);
                    }

                    @Override
                    public void onAdError(int code, String errorMessage) {
                        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_PLAY_REWARD, extra);
                        // If the interstitial fails to preload, the already cached reward ad plays
                        // without a price comparison.
                        rewardAdStyle.load(activity, rewardAdConfig, listener);
                    }
                });
            }
        }
        else {
            if (interstitialAdStyle.isCachedAd(interstitialAdConfig.getAdCde())) {
                debug("mix load interstitial is cached.");

                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_INTERSTITIAL_CACHED_LOAD_REWARD, extra);
                rewardAdStyle.load(activity, rewardAdPreloadConfig, new OnSimpleGameULoadAdListener() {
                    @Override
                    public void onAdCached() {
                        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_COMPARE_PRICE, extra);
                        loadHighesteCPMAd(activity, rewardAdConfig, interstitialAdConfig, listener);
                    }

                    @Override
                    public void onAdError(int code, String errorMessage) {
                        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_PLAY_INTERSTITIAL, extra);
                        // If the reward ad fails to preload, the cached interstitial plays without
                        // a price comparison.
                        interstitialAdStyle.load(activity, interstitialAdConfig, listener);
                    }
                });
            }
            else {
                debug("mix load reward and interstitial is not cached.");

                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_NO_CACHED_LOAD_REWARD_AND_INTERSTITIAL, extra);
                OnMixAdPreloadListener onMixAdPreloadListener = new OnMixAdPreloadListener(new OnSimpleGameULoadAdListener() {
                    @Override
                    public void onAdCached() {
                        // The caches are checked again to see what arrived. With both cached the
                        // prices are compared, and with only the reward cached the reward plays.
                        // In every other case the interstitial is loaded in play mode, its load
                        // left to report success or error.
                        if (rewardAdStyle.isCachedAd(rewardAdConfig.getAdCde())) {
                            if (interstitialAdStyle.isCachedAd(interstitialAdConfig.getAdCde())) {
                                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_COMPARE_PRICE, extra);
                                loadHighesteCPMAd(activity, rewardAdConfig, interstitialAdConfig, listener);
                            }
                            else {
                                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_PLAY_REWARD, extra);
                                rewardAdStyle.load(activity, rewardAdConfig, listener);
                            }
                        }
                        else {
                            AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_PLAY_INTERSTITIAL, extra);
                            interstitialAdStyle.load(activity, interstitialAdConfig, listener);
                        }
                    }

                    @Override
                    public void onAdError(int code, String errorMessage) {
                        // A preload error here ends the whole load, and the error goes to the
                        // game.
                        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_REWARD_AND_INTERSTITIAL_CACHE_FAILED, extra);
                        listener.onAdError(code, errorMessage);
                    }
                });
                rewardAdStyle.load(activity, rewardAdPreloadConfig, onMixAdPreloadListener);
                interstitialAdStyle.load(activity, interstitialAdPreloadConfig, onMixAdPreloadListener);
            }
        }
    }

    /**
     * Reads each cached AdInfo, converts its eCPM with geteCPM and plays the ad whose value is
     * valid, which means above zero. When both are valid the reward ad wins only if strictly
     * higher, so a tie plays the interstitial. When neither is valid the reward ad plays.
     */
    private void loadHighesteCPMAd(Activity activity, GameUADConfig rewardAdConfig, GameUADConfig interstitialAdConfig, GameULoadAdListener listener) {
        final HashMap<String, String> extra = new HashMap<>();
        extra.put("rewardAdConfig", rewardAdConfig.toMap().toString());
        extra.put("interstitialAdConfig", interstitialAdConfig.toMap().toString());

        AdInfo rewardAdInfo = rewardAdStyle.getCachedAd(rewardAdConfig.getAdCde());
        AdInfo interstitialAd = interstitialAdStyle.getCachedAd(interstitialAdConfig.getAdCde());
        extra.put("rewardAdInfo", rewardAdInfo != null ? rewardAdInfo.toString() : "null");
        extra.put("interstitialAdInfo", interstitialAd != null ? interstitialAd.toString() : "null");

        int rewardAdHighesteCPM = geteCPM(rewardAdInfo);
        int interstitialAdHighesteCPM = geteCPM(interstitialAd);
        if (rewardAdHighesteCPM > 0) {
            if (interstitialAdHighesteCPM > 0) {
                // Example: reward 80 against interstitial 80 plays the interstitial; reward 120
                // against 80 plays the reward.
                if (rewardAdHighesteCPM > interstitialAdHighesteCPM) {
                    AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_COMPARE_PRICE_SUCCESS_PLAY_REWARD, extra);
                    debug("reward ad highest eCPM is:" + rewardAdHighesteCPM);
                    rewardAdStyle.load(activity, rewardAdConfig, listener);
                }
                else {
                    AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_COMPARE_PRICE_SUCCESS_PLAY_INTERSTITIAL, extra);
                    debug("interstitial ad highest eCPM is:" + interstitialAdHighesteCPM);
                    interstitialAdStyle.load(activity, interstitialAdConfig, listener);
                }
            }
            else {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_COMPARE_PRICE_FAILED_PLAY_REWARD, extra);
                debug("interstitial ad eCPM error, reward ad highest eCPM is:" + rewardAdHighesteCPM);
                rewardAdStyle.load(activity, rewardAdConfig, listener);
            }
        }
        else {
            // Example: reward 0 (an unparsable value) against interstitial 50 plays the
            // interstitial; -1 against 0 falls through to the reward below.
            if (interstitialAdHighesteCPM > 0) {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_COMPARE_PRICE_FAILED_PLAY_INTERSTITIAL, extra);
                debug("reward ad eCPM error, interstitial ad highest eCPM is:" + interstitialAdHighesteCPM);
                interstitialAdStyle.load(activity, interstitialAdConfig, listener);
            }
            else {
                // 两者均无有效 eCPM 时，默认播放激励视频
                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_MIX_COMPARE_PRICE_EXCEPTION_PLAY_REWARD, extra);
                debug("eCPM error: reward=" + rewardAdHighesteCPM + ", interstitial=" + interstitialAdConfig);
                rewardAdStyle.load(activity, rewardAdConfig, listener);
            }
        }
    }

    /**
     * Returns -1 when no ad is cached, the parsed whole number when the eCPM string parses, and 0
     * when it does not, as with "12.5" or null, since Integer.parseInt throws on both. Callers
     * treat every value at or below zero the same.
     */
    private int geteCPM(AdInfo adInfo) {
        if (adInfo == null) {
            return -1;
        }
        try {
            return Integer.parseInt(adInfo.geteCPM());

        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public void setPersonalizedAd(boolean isPersonalized) {
        // Saved so that later inits apply it, and set at once on the already shared SDK instance.
        personalizedAdEnabled = isPersonalized;
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(isPersonalized);
    }

    private void debug(String log) {
    }
}
