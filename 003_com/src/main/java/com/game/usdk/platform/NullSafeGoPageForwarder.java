/*
 * Passes go-page results from the library listener to a GameUGoPageListener, but each callback
 * first checks the listener. Built with null, it drops both results quietly instead of throwing
 * NullPointerException.
 */
package com.game.usdk.platform;

import com.game.usdk.listener.GameUGoPageListener;
import com.sq.mobile.standard.listener.SQPluginGoPageListener;

class NullSafeGoPageForwarder implements SQPluginGoPageListener {

    final SQPlatformSDK platform;
    final GameUGoPageListener listener;

    NullSafeGoPageForwarder(SQPlatformSDK platform, GameUGoPageListener listener) {
        super();

        this.platform = platform;
        this.listener = listener;
    }

    @Override public void performSuccess(int code) {
        if (listener != null) {
            listener.performSuccess(code);
        }
    }

    @Override public void performFail(int code, String errMsg) {
        if (listener != null) {
            listener.performFail(code, errMsg);
        }
    }
}
