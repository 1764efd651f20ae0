package com.game.usdk.plugin.ad.toutiao;

import android.app.Activity;
import android.content.Context;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.model.GameUADConfig;
import com.game.usdk.plugin.ad.AdPlatform;

/**
 * The TT ad platform as the plugin sees it. It touches no TT SDK class itself: RealTTAd, which
 * does, is only created when the SDK is on the class path, so without it every call fails through
 * the caller's listener instead of with a missing class.
 */
public class TTAd implements AdPlatform {

    private static final String TT_AD_SDK_CLASS = "com.bytedance.sdk.openadsdk.TTAdSdk";

    private AdPlatform realTTAd;

    public static boolean isTtAdSdkExisted() {
        try {
            Class.forName(TT_AD_SDK_CLASS);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private AdPlatform getRealTTAd() {
        if (realTTAd == null && isTtAdSdkExisted()) {
            realTTAd = new RealTTAd();
        }
        return realTTAd;
    }

    @Override
    public void init(Context context, String appId, GameUInitListener listener) {
        AdPlatform platform = getRealTTAd();
        if (platform == null) {
            listener.initFail(-307, "无广告插件。");
            return;
        }
        platform.init(context, appId, listener);
    }

    @Override
    public void loadAd(Activity activity, GameUADConfig gameUADConfig, GameULoadAdListener listener) {
        AdPlatform platform = getRealTTAd();
        if (platform == null) {
            listener.onAdError(-307, "无广告插件。");
            return;
        }
        platform.loadAd(activity, gameUADConfig, listener);
    }

    @Override
    public void setPersonalizedAd(boolean isPersonalizedAd) {
        AdPlatform platform = getRealTTAd();
        if (platform != null) {
            platform.setPersonalizedAd(isPersonalizedAd);
        }
    }
}
