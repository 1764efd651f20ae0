package com.game.usdk.plugin.ad;

import android.app.Activity;
import android.content.Context;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.model.GameUADConfig;

/**
 * One ad network behind GameUSDKAdPlugin. The plugin builds it from the SQ_AD_PLUGIN meta-data
 * class name (public no-arg constructor) or uses TTAd.
 */
public interface AdPlatform {

    void init(Context context, String appId, GameUInitListener listener);

    void loadAd(Activity activity, GameUADConfig gameUADConfig, GameULoadAdListener listener);

    void setPersonalizedAd(boolean isPersonalizedAd);
}
