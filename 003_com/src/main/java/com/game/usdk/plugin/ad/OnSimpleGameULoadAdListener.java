package com.game.usdk.plugin.ad;

import com.game.usdk.listener.GameULoadAdListener;

/**
 * GameULoadAdListener that ignores every callback; subclasses override the ones they need.
 */
public abstract class OnSimpleGameULoadAdListener implements GameULoadAdListener {

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdComplete(String mediaExtra) {
    }

    @Override
    public void onAdCached() {
    }

    @Override
    public void onAdError(int code, String errorMessage) {
    }
}
