/*
 * Contract for an ad plugin: init with an app id, load ads with a config and listener, release
 * them, and toggle personalized ads.
 */
package com.game.usdk.interfaces;

import android.app.Activity;
import android.content.Context;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.model.GameUADConfig;

public interface IGameAdPluginApi {

    void initAd(Context context, String appId, GameUInitListener listener);

    void loadAd(Activity activity, GameUADConfig adConfig, GameULoadAdListener listener);

    void releaseAd();

    void setPersonalizedAd(boolean isPersonalizedAd);

    boolean isSupportMethod(String methodName);
}
