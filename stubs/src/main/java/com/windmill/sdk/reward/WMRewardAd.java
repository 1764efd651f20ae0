// Stand-in for the ToBid (WindMill) SDK reward video ad (com.windmill.sdk.reward.WMRewardAd). A
// load caches one ad for the request's placement; a show plays it to the end, rewards and closes,
// each answered on the main thread through the listener the app set.
package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WMRewardAd {

    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private AdInfo cachedAd;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String placementId = request.getPlacementId();
        final WindMillError error = WindMillAd.checkLoad(placementId);
        WindMillAd.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onVideoAdLoadError(error, placementId);
                    return;
                }
                cachedAd = new AdInfo(placementId);
                listener.onVideoAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady() {
        return cachedAd != null;
    }

    public List<AdInfo> checkValidAdCaches() {
        List<AdInfo> list = new ArrayList<>();
        if (cachedAd != null) {
            list.add(cachedAd);
        }
        return list;
    }

    /**
     * Nothing is displayed: start, end, a reward always marked valid and close fire together in
     * one posted task and clicks never come, whereas the real SDK shows a full-screen ad and
     * reports events as they happen.
     */
    public void show(Activity activity, final HashMap<String, String> options) {
        final AdInfo adInfo = cachedAd;
        cachedAd = null;
        WindMillAd.post(new Runnable() {
            @Override
            public void run() {
                if (adInfo == null) {
                    listener.onVideoAdPlayError(new WindMillError(600100, "no ad ready to show"), request.getPlacementId());
                    return;
                }
                listener.onVideoAdPlayStart(adInfo);
                listener.onVideoAdPlayEnd(adInfo);
                listener.onVideoRewarded(adInfo, new WMRewardInfo(true, options));
                listener.onVideoAdClosed(adInfo);
            }
        });
    }
}
