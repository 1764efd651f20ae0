/*
 * Passes each success code, and each failure code with its message, unchanged from the library's
 * go-page callback to the game's GameUGoPageListener. Neither callback checks the listener, so a
 * null one throws NullPointerException.
 */
package com.game.usdk.platform;

import com.game.usdk.listener.GameUGoPageListener;
import com.sq.mobile.standard.listener.SQPluginGoPageListener;

class GoPageForwarder implements SQPluginGoPageListener {

    final SQPlatformSDK platform;
    final GameUGoPageListener listener;

    GoPageForwarder(SQPlatformSDK platform, GameUGoPageListener listener) {
        super();
        this.platform = platform;
        this.listener = listener;
    }

    @Override public void performSuccess(int code) {
        listener.performSuccess(code);
    }

    @Override public void performFail(int code, String errMsg) {
        listener.performFail(code, errMsg);
    }
}
