/*
 * Drives rewarded video ads through the WindMill SDK and relays its callbacks to the game's
 * GameULoadAdListener, reporting each step to AppQualityManager. load() creates or reuses one
 * WMRewardAd per adCde, records the request in loadingRecords and starts loading.
 * onVideoAdLoadSuccess then either reports the ad as cached (preload) or moves the record to
 * playingRecords and shows it. Playback callbacks find that record by placement id, and a close or
 * play error removes it, with close also starting a preload of the same placement. Map access
 * happens under the instance lock, while listener calls and reports run outside it.
 */
package com.game.usdk.plugin.ad.tobid.style.reward;

import android.app.Activity;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.manager.AppQualityEvent;
import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.model.GameUADConfig;
import com.game.usdk.plugin.ad.AdRecord;
import com.game.usdk.plugin.ad.AdStyle;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the listener of every WMRewardAd it creates, so one instance receives callbacks
 * for all placements and tells them apart only by the placement id passed back.
 */
public class RewardAdStyle implements AdStyle<AdInfo>, WMRewardAdListener {

    /**
     * One WMRewardAd per adCde, kept for the life of this object so its SDK cache survives between
     * loads and can be queried by isCachedAd and getCachedAd.
     */
    private final Map<String, WMRewardAd> cache = new HashMap<>();

    /**
     * The request waiting for a load result, at most one per adCde; the load success or error
     * callback removes it.
     */
    private final Map<String, AdRecord> loadingRecords = new HashMap<>();

    /**
     * Records whose ad has been shown; entries stay through the show, click, end and reward
     * callbacks and are removed only on close or play error.
     */
    private final Map<String, AdRecord> playingRecords = new HashMap<>();

    /**
     * Lazily builds the ad with the first Activity that asks for this adCde; later calls with
     * another Activity reuse the existing object. Locked so two threads cannot create two ads for
     * one code.
     */
    private WMRewardAd getOrCreateRewardAd(final Activity activity,
                                           final GameUADConfig gameUADConfig) {
        synchronized (this) {
            String adCde = gameUADConfig.getAdCde();
            WMRewardAd wmRewardAd = cache.get(adCde);
            if (wmRewardAd == null) {
                WMRewardAdRequest rewardAdRequest = new WMRewardAdRequest(adCde, null, null);
                wmRewardAd = new WMRewardAd(activity, rewardAdRequest);
                wmRewardAd.setRewardedAdListener(this);
                cache.put(adCde, wmRewardAd);
            }
            return wmRewardAd;
        }
    }

    @Override
    public void load(final Activity activity,
                     final GameUADConfig gameUADConfig,
                     final GameULoadAdListener listener) {
        WMRewardAd wmRewardAd = getOrCreateRewardAd(activity, gameUADConfig);
        String adCde = gameUADConfig.getAdCde();
        AdRecord lastRecord;
        synchronized (this) {
            // Only one pending listener per adCde: a second load while the first is still in
            // flight replaces the old record, so the pending SDK callback will be delivered to the
            // newer caller.
            lastRecord = loadingRecords.remove(adCde);
            AdRecord adRecord = new AdRecord(activity, gameUADConfig, listener);
            loadingRecords.put(adCde, adRecord);
        }
        // The superseded caller is failed with -1 and reported under its own mode's event;
        // loadAd() is not called again because the earlier request is still running and its result
        // now belongs to the new record.
        if (lastRecord != null) {
            Map<String, String> extra = lastRecord.gameUADConfig.toMap();
            if (lastRecord.gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_REWARD_FAILED, extra);
            } else {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_REWARD_FAILED, extra);
            }
            lastRecord.listener.onAdError(-1, "加载失败");
            return;
        }
        Map<String, String> extra = gameUADConfig.toMap();
        if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
            AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_REWARD_START, extra);
        } else {
            AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_REWARD_START, extra);
        }
        // The result arrives asynchronously in onVideoAdLoadSuccess or onVideoAdLoadError, keyed
        // by the adCde used as the request's placement id.
        wmRewardAd.loadAd();
    }

    /**
     * 激励广告加载成功回调：预加载时通知已缓存，否则在广告就绪后直接播放
     *
     * @param tradId 激励广告对应的广告位id
     */
    @Override
    public void onVideoAdLoadSuccess(final String tradId) {
        debug("loadAd() onVideoAdLoadSuccess!");

        AdRecord adRecord;
        WMRewardAd wmRewardAd;
        synchronized (this) {
            // The record is removed whether or not it gets played, so a repeated success callback
            // for the same id finds nothing and returns.
            adRecord = loadingRecords.remove(tradId);
            wmRewardAd = cache.get(tradId);
        }
        // Results that no pending request is waiting for are ignored.
        if (adRecord == null) {
            return;
        }

        // Preload only reports and notifies; load mode shows at once. A play model that is neither
        // leaves the removed record with no listener call.
        if (adRecord.gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
            debug("onAdCached!");

            AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_REWARD_SUCCESS, adRecord.gameUADConfig.toMap());
            adRecord.listener.onAdCached();
        } else if (adRecord.gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_LOAD) {
            if (wmRewardAd == null) {
                return;
            }
            if (wmRewardAd.isReady()) {
                debug("showAd!");

                // Registered before show() so the playback callbacks that follow can find the
                // record.
                synchronized (this) {
                    playingRecords.put(tradId, adRecord);
                }

                HashMap<String, String> options = new HashMap<>();
                // The user id and media extra go to the SDK with the show call; the same media
                // extra is handed back to the game in onAdComplete.
                options.put("user_id", GameUSDK.getInstance().getGameUser().getUid());
                options.put("media_extra", adRecord.gameUADConfig.getMediaExtra());
                wmRewardAd.show(adRecord.activity, options);
            } else {
                debug("ad not ready!");

                Map<String, String> extra = adRecord.gameUADConfig.toMap();
                extra.put("errorMessage", "广告未准备好。");
                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_REWARD_FAILED, extra);
                // -302 is used both for an ad that is not ready and for SDK load or play errors.
                adRecord.listener.onAdError(-302, "广告未准备好。");
            }
        }
    }

    /**
     * 激励广告加载失败回调
     *
     * @param windMillError 广告加载错误信息
     * @param tradId        激励广告对应的广告位id
     */
    @Override
    public void onVideoAdLoadError(final WindMillError windMillError, final String tradId) {
        debug("loadAd onError,code:" + windMillError.getErrorCode() + ",msg:" + windMillError.getMessage());

        AdRecord adRecord;
        synchronized (this) {
            adRecord = loadingRecords.remove(tradId);
        }
        if (adRecord == null) {
            return;
        }

        // Errors are reported under the load event in preload mode and the play event otherwise,
        // then passed to the game as -302 with the SDK message.
        Map<String, String> extra = adRecord.gameUADConfig.toMap();
        extra.put("errorCode", "" + windMillError.getErrorCode());
        extra.put("errorMessage", windMillError.getMessage());
        if (adRecord.gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
            AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_REWARD_FAILED, extra);
        } else {
            AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_REWARD_FAILED, extra);
        }
        adRecord.listener.onAdError(-302, windMillError.getMessage());
    }

    /**
     * 激励广告开始播放时回调该方法
     *
     * @param adInfo 广告相关数据对象
     */
    @Override
    public void onVideoAdPlayStart(final AdInfo adInfo) {
        debug("loadAd onAdShow.");

        AdRecord adRecord;
        synchronized (this) {
            // get, not remove: the record must stay for the click, end, reward and close callbacks
            // that follow.
            adRecord = playingRecords.get(adInfo.getPlacementId());
        }
        if (adRecord == null) {
            return;
        }

        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_REWARD_SHOWN, obtainExtra(adRecord,
                adInfo));
        adRecord.listener.onAdShow();
    }

    /**
     * Adds the AdInfo's string form under the key adInfo to the config's map, so playback reports
     * carry both the request settings and the SDK's ad data.
     */
    private Map<String, String> obtainExtra(final AdRecord adRecord,
                                            final AdInfo adInfo) {
        Map<String, String> extra = adRecord.gameUADConfig.toMap();
        extra.put("adInfo", adInfo.toString());
        return extra;
    }

    /**
     * 激励广告被点击后会触发该回调
     *
     * @param adInfo 广告相关数据对象
     */
    @Override
    public void onVideoAdClicked(final AdInfo adInfo) {
        AdRecord adRecord;
        synchronized (this) {
            adRecord = playingRecords.get(adInfo.getPlacementId());
        }
        if (adRecord == null) {
            return;
        }

        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_REWARD_CLICKED,
                obtainExtra(adRecord, adInfo));
    }

    /**
     * 激励广告播放完毕时回调该方法
     *
     * @param adInfo 广告相关数据对象
     */
    @Override
    public void onVideoAdPlayEnd(final AdInfo adInfo) {
        AdRecord adRecord;
        synchronized (this) {
            adRecord = playingRecords.get(adInfo.getPlacementId());
        }
        if (adRecord == null) {
            return;
        }

        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_REWARD_END, obtainExtra(adRecord, adInfo));
    }

    /**
     * 激励广告发放奖励回调，isReward为true代表奖励验证有效，为false代表奖励验证失败
     *
     * @param adInfo     广告相关数据对象
     * @param rewardInfo 奖励信息
     */
    @Override
    public void onVideoRewarded(final AdInfo adInfo,
                                final WMRewardInfo rewardInfo) {
        debug("loadAd reward:" + rewardInfo.isReward());

        AdRecord adRecord;
        synchronized (this) {
            adRecord = playingRecords.get(adInfo.getPlacementId());
        }
        if (adRecord == null) {
            return;
        }

        // A valid reward gives the game onAdComplete with the media extra from load time; an
        // invalid one gives -304. Either way the record stays until close.
        if (rewardInfo.isReward()) {
            Map<String, String> extra = obtainExtra(adRecord, adInfo);
            extra.put("rewardInfo", rewardInfo.toString());
            AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_REWARD_REWARDED, extra);
            adRecord.listener.onAdComplete(adRecord.gameUADConfig.getMediaExtra());
        } else {
            Map<String, String> extra = obtainExtra(adRecord, adInfo);
            extra.put("rewardInfo", rewardInfo.toString());
            extra.put("errorMessage", "奖励验证无效。");
            AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_REWARD_REWARDED_INVALID, extra);
            adRecord.listener.onAdError(-304, "奖励验证无效。");
        }
    }

    /**
     * 激励广告被关闭时会触发该回调
     *
     * @param adInfo 广告相关数据对象
     */
    @Override
    public void onVideoAdClosed(final AdInfo adInfo) {
        debug("loadAd close.");

        AdRecord adRecord;
        synchronized (this) {
            // Removed here so later callbacks for this placement are ignored until the next show.
            adRecord = playingRecords.remove(adInfo.getPlacementId());
        }
        if (adRecord == null) {
            return;
        }

        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_REWARD_CLOSED, obtainExtra(adRecord, adInfo));
        // Closing is reported to the game as -303 whenever a record is found, including after a
        // valid reward, so a rewarded play ends with onAdComplete followed by onAdError(-303).
        adRecord.listener.onAdError(-303, "广告关闭。");

        // 缓存下一条广告
        GameUADConfig gameUADConfig =
                adRecord.gameUADConfig
                        .newBuilder()
                        .setAdPlayModel(GameUADConfig.MODEL_PRELOAD)
                        .build();
        // Reloads the same placement in preload mode with a listener that ignores every result, so
        // the outcome shows only in quality reports and isCachedAd. If another load for this adCde
        // is pending, load() fails that caller with -1.
        this.load(adRecord.activity, gameUADConfig, new GameULoadAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdComplete(String mediaExtra) {

            }

            @Override
            public void onAdCached() {

            }

            @Override
            public void onAdError(int i, String s) {

            }
        });
    }

    /**
     * 激励广告播放失败回调
     *
     * @param windMillError 广告播放错误信息
     * @param tradId        激励广告对应的广告位id
     */
    @Override
    public void onVideoAdPlayError(final WindMillError windMillError, final String tradId) {
        debug("loadAd onError,code:" + windMillError.getErrorCode() + ",msg:" + windMillError.getMessage());

        AdRecord adRecord;
        synchronized (this) {
            // Play errors remove the record, so a later close callback for this placement does not
            // reach the game after this -302.
            adRecord = playingRecords.remove(tradId);
        }
        if (adRecord == null) {
            return;
        }

        Map<String, String> extra = adRecord.gameUADConfig.toMap();
        extra.put("errorCode", "" + windMillError.getErrorCode());
        extra.put("errorMessage", windMillError.getMessage());
        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_REWARD_FAILED, extra);
        adRecord.listener.onAdError(-302, windMillError.getMessage());
    }

    /**
     * True when the SDK lists at least one valid cached ad for this adCde; an adCde never passed
     * to load() has no WMRewardAd and gives false.
     */
    @Override
    public boolean isCachedAd(final String adId) {
        synchronized (this) {
            WMRewardAd wmRewardAd = cache.get(adId);
            if (wmRewardAd == null) {
                return false;
            }
            List<AdInfo> infoList = wmRewardAd.checkValidAdCaches();
            return infoList != null && !infoList.isEmpty();
        }
    }

    /**
     * Returns the first valid cached AdInfo, or null when no WMRewardAd exists for the id, the
     * list is null or empty, or its first entry is null.
     */
    @Override
    public AdInfo getCachedAd(final String adId) {
        synchronized (this) {
            WMRewardAd wmRewardAd = cache.get(adId);
            if (wmRewardAd == null) {
                return null;
            }
            List<AdInfo> infoList = wmRewardAd.checkValidAdCaches();
            if (infoList == null || infoList.isEmpty()) {
                return null;
            }
            debug("reward cache list:" + infoList);
            try {
                AdInfo adInfo = infoList.get(0);
                if (adInfo == null) {
                    return null;
                }
                return adInfo;
            } catch (Exception e) {
                return null;
            }
        }
    }

    private void debug(String msg) {
    }
}
