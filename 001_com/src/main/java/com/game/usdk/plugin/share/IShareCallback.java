package com.game.usdk.plugin.share;

/**
 * Result of a share.
 */
public interface IShareCallback {

    void shareSuccess();

    void shareFail(int code, String msg);
}
