// Stand-in for the Pangle (TT) ad SDK loader (com.bytedance.sdk.openadsdk.TTAdNative). A reward
// video load for the slot's code id answers, on the main thread, loaded and then cached; a load
// before the SDK started or without a code id answers onError.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isStarted()) {
                    listener.onError(40000, "SDK not started");
                    return;
                }
                if (adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
                    listener.onError(40001, "code id is empty");
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
