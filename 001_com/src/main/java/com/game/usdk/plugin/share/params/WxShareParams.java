/*
 * Carries the WeChat app id and key used for sharing.
 */
package com.game.usdk.plugin.share.params;

import android.text.TextUtils;

public class WxShareParams {

    public String appId;
    public String appKey;

    public WxShareParams(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Only the app id counts: a key that is set does not help when the id is null or empty, and
     * the result is still not configured.
     */
    public boolean isParamsConfig() {
        return !TextUtils.isEmpty(appId);
    }

    @Override
    public String toString() {
        return "WxShareParams{" +
                "appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                '}';
    }
}
