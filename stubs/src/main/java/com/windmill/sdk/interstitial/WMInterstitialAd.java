// Stand-in for the ToBid (WindMill) SDK interstitial ad (com.windmill.sdk.interstitial.WMInterstitialAd).
// A load caches one ad for the request's placement; a show plays it to the end and closes, each
// answered on the main thread through the listener the app set.
package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WMInterstitialAd {

    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private AdInfo cachedAd;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String placementId = request.getPlacementId();
        final WindMillError error = WindMillAd.checkLoad(placementId);
        WindMillAd.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onInterstitialAdLoadError(error, placementId);
                    return;
                }
                cachedAd = new AdInfo(placementId);
                listener.onInterstitialAdLoadSuccess(placementId);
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
     * Nothing is displayed and options are ignored: start, end and close fire together in one
     * posted task and clicks never come, whereas the real SDK shows a full-screen ad and reports
     * events as they happen.
     */
    public void show(Activity activity, HashMap<String, String> options) {
        final AdInfo adInfo = cachedAd;
        cachedAd = null;
        WindMillAd.post(new Runnable() {
            @Override
            public void run() {
                if (adInfo == null) {
                    listener.onInterstitialAdPlayError(new WindMillError(600100, "no ad ready to show"), request.getPlacementId());
                    return;
                }
                listener.onInterstitialAdPlayStart(adInfo);
                listener.onInterstitialAdPlayEnd(adInfo);
                listener.onInterstitialAdClosed(adInfo);
            }
        });
    }
}
