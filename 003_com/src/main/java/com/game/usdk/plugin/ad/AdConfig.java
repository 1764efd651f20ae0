package com.game.usdk.plugin.ad;

/**
 * The server's ad config for a reward placement: the reward placement to use and, when it is not
 * empty, the interstitial placement mixed with it.
 */
public class AdConfig {

    public String rewardAdPlacementId;
    public String interstitialAdPlacementId;

    public AdConfig(String rewardAdPlacementId, String interstitialAdPlacementId) {
        this.rewardAdPlacementId = rewardAdPlacementId;
        this.interstitialAdPlacementId = interstitialAdPlacementId;
    }
}
