package com.game.usdk.plugin.ad;

/**
 * Answer of AdManager.getAdConfig: exactly one of the two is called.
 */
public interface OnGetAdConfigCallback {

    void onAdConfig(AdConfig adConfig);

    void onNoAdConfig();
}
