package com.selvinex.sdk.base.plugin;

/**
 * Rewarded video ads; results go back through ReturnData (62 init, 64 cached, 66 shown,
 * 63 complete, ...).
 */
public interface IAdVideoListener {
    String getAdPlatform();

    void initAd();

    void initV2Ad(String param);

    boolean isVideoAvailable();

    void loadVideo();

    void setAdUserId(String userId);

    void setDynamicUserId(String userId);

    void showAd();

    void showV2Ad(String param);

    void validateIntegration();
}
