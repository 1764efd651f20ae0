// Stand-in for the ToBid (WindMill) SDK reward ad listener (com.windmill.sdk.reward.WMRewardAdListener).
package com.windmill.sdk.reward;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public interface WMRewardAdListener {

    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdLoadError(WindMillError error, String placementId);

    void onVideoAdPlayStart(AdInfo adInfo);

    void onVideoAdClicked(AdInfo adInfo);

    void onVideoAdPlayEnd(AdInfo adInfo);

    void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo);

    void onVideoAdClosed(AdInfo adInfo);

    void onVideoAdPlayError(WindMillError error, String placementId);
}
