package com.game.usdk.plugin.ad;

import android.app.Activity;

import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.model.GameUADConfig;

/**
 * One kind of ad (reward, interstitial) of a platform, keyed by its placement id.
 *
 * @param <T> the platform's description of a cached ad
 */
public interface AdStyle<T> {

    void load(Activity activity, GameUADConfig gameUADConfig, GameULoadAdListener listener);

    boolean isCachedAd(String adId);

    T getCachedAd(String adId);
}
