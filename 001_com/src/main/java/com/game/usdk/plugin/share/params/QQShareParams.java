/*
 * Wraps the QQ app id used by the share plugin; isParamsConfig reports whether an id is present.
 */
package com.game.usdk.plugin.share.params;

import android.text.TextUtils;

public class QQShareParams {

    public String appId;

    public QQShareParams(String appId) {
        this.appId = appId;
    }

    /**
     * Configured when appId is not null or empty.
     */
    public boolean isParamsConfig() {
        // TextUtils.isEmpty treats null and "" alike, so both return false.
        return !TextUtils.isEmpty(appId);
    }

    @Override
    public String toString() {
        return "QQShareParams{" +
                "appId='" + appId + '\'' +
                '}';
    }
}
