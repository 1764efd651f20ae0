/*
 * Ad lifecycle events: shown, completed with extra data, cached, or error.
 */
package com.game.usdk.listener;

public interface GameULoadAdListener {

    void onAdShow();

    void onAdComplete(String extra);

    void onAdCached();

    void onAdError(int code, String msg);
}
