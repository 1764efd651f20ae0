/*
 * Loads and shows WindMill SDK interstitial ads by placement ID, acting as the single listener for
 * each WMInterstitialAd it creates. load() keeps one ad object per placement in cache and records
 * the caller's request in loadingRecords. The SDK's load callbacks take that record back out and
 * either report it as cached (preload model) or show the ad at once (load model), moving the
 * record into playingRecords. Play callbacks look up the caller by placement in playingRecords to
 * report quality events and notify it, and a close removes the record and starts a background
 * preload. All three maps are guarded by synchronizing on this instance, while SDK calls and
 * listener callbacks run outside the lock.
 */
package com.game.usdk.plugin.ad.tobid.style.interstitial;

import android.app.Activity;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.manager.AppQualityEvent;
import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.model.GameUADConfig;
import com.game.usdk.plugin.ad.AdRecord;
import com.game.usdk.plugin.ad.AdStyle;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterstitialAdStyle implements AdStyle<AdInfo>, WMInterstitialAdListener {
    /**
     * key:placeId,value:interstitial ad
     */
    private final Map<String, WMInterstitialAd> cache = new HashMap<>();
    /**
     * key:placeId,value:loading ad
     */
    private final Map<String, AdRecord> loadingRecords = new HashMap<>();
    /**
     * key:placeId,value:playing ad
     */
    private final Map<String, AdRecord> playingRecords = new HashMap<>();

    private void debug(String log){
    }

    @Override
    public void load(Activity activity, GameUADConfig gameUADConfig, GameULoadAdListener gameULoadAdListener) {
        // The ad object is created once per placement and then reused, so SDK callbacks for it
        // arrive on this instance.
        WMInterstitialAd vad = getOrCreateInterstitialAd(activity, gameUADConfig);

        String placementId = gameUADConfig.getAdCde();
        AdRecord lastLoadingRecord;
        // Swapping the record under the lock keeps at most one pending request per placement; a
        // request that was already pending is taken out so it can be failed below.
        synchronized (this){
            lastLoadingRecord = loadingRecords.remove(placementId);
            loadingRecords.put(placementId, new AdRecord(activity, gameUADConfig, gameULoadAdListener));
        }

        // When a load is already pending, no second SDK load starts: the earlier caller is failed
        // with -1, and the new record waits for the load already in flight. Example: two load
        // calls for placement P before any callback fail the first caller and hand P's result to
        // the second.
        if(lastLoadingRecord != null){
            // 上一个loading的广告回应
            Map<String, String> extra = lastLoadingRecord.gameUADConfig.toMap();
            if(lastLoadingRecord.gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD){
                AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_INTERSTITIAL_FAILED, extra);
            }else {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_INTERSTITIAL_FAILED, extra);
            }
            lastLoadingRecord.listener.onAdError(-1,"加载失败");
        } else {
            Map<String, String> extra = gameUADConfig.toMap();
            // 开始加载当前的广告
            if(gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD){
                AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_INTERSTITIAL_START, extra);
            }else {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_INTERSTITIAL_START, extra);
            }
            // Reached only when no load was pending for this placement; the result comes back
            // through onInterstitialAdLoadSuccess or onInterstitialAdLoadError.
            vad.loadAd();
        }

    }

    /**
     * Creation uses the activity and placement of the first call for that placement and registers
     * this object as listener; later calls with another activity get the same object.
     */
    private WMInterstitialAd getOrCreateInterstitialAd(Activity activity, GameUADConfig gameUADConfig) {
        WMInterstitialAd vad;
        synchronized (this){
            String placementId = gameUADConfig.getAdCde();
            vad = cache.get(placementId);
            if(vad == null) {
                WMInterstitialAdRequest request = new WMInterstitialAdRequest(placementId, null, null);
                vad = new WMInterstitialAd(activity, request);
                vad.setInterstitialAdListener(this); // 不重复设置了
                cache.put(placementId, vad);
            }
        }
        return vad;
    }


    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        // 插屏广告加载成功
        debug( "loadAd() onVideoAdLoadSuccess!");

        // 找到之前正在加载的广告,更新加载状态,并展示
        final AdRecord ar;
        WMInterstitialAd vad;
        synchronized (this){
            ar = loadingRecords.remove(placementId);
            vad = cache.get(placementId);
        }

        // A result with no pending record, because the caller was already failed or never went
        // through load, notifies nobody.
        if( ar == null )return;

        // The preload model only reports cached, and the load model shows the ad immediately. For
        // any other model value the record is removed and nobody is notified.
        if( ar.gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD ) {
            debug( "onAdCached!");
            AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_INTERSTITIAL_SUCCESS, ar.gameUADConfig.toMap());
            ar.listener.onAdCached();
        } else if( ar.gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_LOAD ) {
            // 开始直接展示

            if(vad == null)return;
            if (vad.isReady()) {
                debug( "showAd!");
                synchronized (this){
                    // Registered before show() so the play callbacks, which find the caller only
                    // by placement ID, can reach it.
                    playingRecords.put(placementId, ar);
                }

                HashMap<String, String> option = new HashMap<>();
                option.put("media_extra", ar.gameUADConfig.getMediaExtra());
                option.put("user_id",  GameUSDK.getInstance().getGameUser().getUid());

                vad.show(ar.activity, option);
            } else {
                debug( "ad not ready!");
                Map<String, String> extra = ar.gameUADConfig.toMap();
                extra.put("errorMessage", "广告未准备好。");
                AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_INTERSTITIAL_FAILED, extra);
                // In the load model, an ad that is not ready fails the caller with -302; the
                // record is not kept, so no play callbacks reach it.
                ar.listener.onAdError(-302,"广告未准备好。");
            }
        }
    }

    @Override
    public void onInterstitialAdLoadError(final WindMillError err, final String placementId) {
        debug( "loadAd onError,code:"+ err.getErrorCode()+",msg:"+ err.getMessage());
        // 通知该插屏广告加载失败
        final AdRecord ar;
        synchronized (this){
            // Removing the record means a later success for this placement finds nothing. The
            // failure counts as a load or play failure depending on the requested model.
            ar = loadingRecords.remove(placementId);
        }
        if( ar == null )return;

        Map<String, String> extra = ar.gameUADConfig.toMap();
        extra.put("errorCode", ""+err.getErrorCode());
        extra.put("errorMessage", err.getMessage());
        if( ar.gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD ) {
            AppQualityManager.report(AppQualityEvent.AD_LOAD_TOBID_INTERSTITIAL_FAILED, extra);
        }else{
            AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_INTERSTITIAL_FAILED, extra);
        }
        // Callers get -302 instead of the SDK's code; the SDK's code and message appear only in
        // the reported extras.
        ar.listener.onAdError(-302, err.getMessage());
    }


    @Override
    public void onInterstitialAdPlayStart(AdInfo adInfo) {
        debug( "loadAd onAdShow.");

        AdRecord ar;
        synchronized (this){
            // Uses get rather than remove, so the record stays available for the click, end and
            // close callbacks of the same play.
            ar = playingRecords.get(adInfo.getPlacementId());
        }

        if (ar == null)return;
        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_INTERSTITIAL_SHOWN, obtainExtra(ar, adInfo));
        ar.listener.onAdShow();
    }

    private Map<String,String> obtainExtra(AdRecord ar, AdInfo adInfo){
        Map<String, String> extra = ar.gameUADConfig.toMap();
        // Play events carry the config's map plus the AdInfo text under the key adInfo.
        extra.put("adInfo",  adInfo.toString());
        return extra;
    }

    @Override
    public void onInterstitialAdClicked(AdInfo adInfo) {

        AdRecord ar;
        synchronized (this){
            ar = playingRecords.get(adInfo.getPlacementId());
        }

        if (ar == null)return;
        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_INTERSTITIAL_CLICKED, obtainExtra(ar, adInfo));

    }

    @Override
    public void onInterstitialAdPlayEnd(AdInfo adInfo) {

        AdRecord ar;
        synchronized (this){
            ar = playingRecords.get(adInfo.getPlacementId());
        }

        if (ar == null)return;
        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_INTERSTITIAL_END, obtainExtra(ar, adInfo));
    }

    @Override
    public void onInterstitialAdClosed(AdInfo adInfo) {
        debug( "loadAd close.");
        AdRecord ar;
        synchronized (this){
            // A close ends the play: once the record is removed, further callbacks for this
            // placement are ignored until the next show.
            ar = playingRecords.remove(adInfo.getPlacementId());
        }

        if (ar == null)return;
        GameULoadAdListener listener = ar.listener;

        debug( "loadAd reward.");

        Map<String, String> extra = obtainExtra(ar, adInfo);
        // Each close that finds a record reports rewarded and calls onAdComplete, then reports
        // closed and calls onAdError(-303), in that order.
        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_INTERSTITIAL_REWARDED, extra);
        listener.onAdComplete(ar.gameUADConfig.getMediaExtra());

        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_INTERSTITIAL_CLOSED, extra);
        listener.onAdError(-303, "广告关闭。");

        // 自动再加载一次广告
        GameUADConfig adConfig = ar.gameUADConfig;
        // The reload copies the config but forces the preload model, so its success only reports
        // cached and does not show another ad.
        GameUADConfig newAdConfig = adConfig.newBuilder()
                .setAdPlayModel(GameUADConfig.MODEL_PRELOAD)
                .build();

        // This listener ignores every result. If a load is still pending for this placement, that
        // earlier caller is failed instead, as load does.
        load(ar.activity, newAdConfig, new GameULoadAdListener() {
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
            public void onAdError(int code, String msg) {

            }
        });
    }

    @Override
    public void onInterstitialAdPlayError(final WindMillError err, final String placementId) {
        debug( "loadAd onError,code:"+ err.getErrorCode()+",msg:"+ err.getMessage());
        // 通知该插屏广告播放失败
        final AdRecord ar;
        synchronized (this){
            // A play error removes the record, so end or close callbacks for the same play are
            // ignored.
            ar = playingRecords.remove(placementId);
        }
        if( ar == null )return;

        Map<String, String> extra = ar.gameUADConfig.toMap();
        extra.put("errorCode", ""+err.getErrorCode());
        extra.put("errorMessage", err.getMessage());
        AppQualityManager.report(AppQualityEvent.AD_PLAY_TOBID_INTERSTITIAL_FAILED, extra);
        ar.listener.onAdError(-302, err.getMessage());
    }
    @Override
    public boolean isCachedAd(String adPlacementId) {
        synchronized (this){
            WMInterstitialAd vad = cache.get(adPlacementId);
            if(vad!=null) {
                // A placement counts as cached only when its ad object exists and the SDK reports
                // at least one valid cached ad.
                List<AdInfo> memoryCache = vad.checkValidAdCaches();
                return (memoryCache != null && !memoryCache.isEmpty());
            }
        }
        return false;
    }

    @Override
    public AdInfo getCachedAd(String adPlacementId) {
        synchronized (this){
            WMInterstitialAd vad = cache.get(adPlacementId);
            if(vad!=null) {
                List<AdInfo> memoryCache = vad.checkValidAdCaches();
                if (memoryCache != null && !memoryCache.isEmpty()){
                    debug("interstitial cache list:"+memoryCache);
                    try{
                        // Returns the first valid cached entry. The result is null when none
                        // exists, when the placement has no ad object, or when reading the list
                        // throws.
                        return memoryCache.get(0);
                    }catch (Exception e){
                        return null;
                    }
                }
            }
            return null;
        }
    }

}
