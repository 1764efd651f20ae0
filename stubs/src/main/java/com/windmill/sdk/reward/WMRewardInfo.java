// Stand-in for the ToBid (WindMill) SDK reward result (com.windmill.sdk.reward.WMRewardInfo): the
// reward is valid when the ad was watched to the end, and it carries the show options it got.
package com.windmill.sdk.reward;

import java.util.Map;

public class WMRewardInfo {

    private final boolean isReward;
    private final Map<String, String> customData;

    public WMRewardInfo(boolean isReward, Map<String, String> customData) {
        this.isReward = isReward;
        this.customData = customData;
    }

    public boolean isReward() {
        return isReward;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{isReward=" + isReward + ", customData=" + customData + "}";
    }
}
