// Stand-in for the Pangle (TT) ad SDK reward video (com.bytedance.sdk.openadsdk.TTRewardVideoAd).
// A show plays the ad to the end, rewards it for the slot's user and media extra, and closes, each
// answered on the main thread through the interaction listener the app set.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    /** Ads expire an hour after they were loaded. */
    private static final long EXPIRATION_MILLIS = 60 * 60 * 1000;

    private final AdSlot adSlot;
    private final long expirationTimestamp;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
        this.expirationTimestamp = System.currentTimeMillis() + EXPIRATION_MILLIS;
    }

    /**
     * Both values are fixed for every ad in this stub, type 0 and interaction type 4, where the
     * real SDK reports them per loaded ad.
     */
    public int getRewardVideoAdType() {
        return 0;
    }

    public int getInteractionType() {
        return 4;
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("code_id", adSlot.getCodeId());
        info.put("media_extra", adSlot.getMediaExtra());
        return info;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is played: one posted task runs show, complete, reward verified with amount 1 and
     * the code id as name, reward arrived, then close; a repeat show or one past expiry gets only
     * onVideoError.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneName) {
        final RewardAdInteractionListener current = listener;
        final boolean again = shown;
        shown = true;
        if (current == null) {
            return;
        }
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (again || System.currentTimeMillis() > expirationTimestamp) {
                    current.onVideoError();
                    return;
                }
                current.onAdShow();
                current.onVideoComplete();
                current.onRewardVerify(true, 1, adSlot.getCodeId(), 0, null);
                Bundle extra = new Bundle();
                extra.putString("user_id", adSlot.getUserID());
                extra.putString("media_extra", adSlot.getMediaExtra());
                current.onRewardArrived(true, 0, extra);
                current.onAdClose();
            }
        });
    }
}
