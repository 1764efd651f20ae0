/*
 * No-op share callback; subclasses override only the results they need.
 */
package com.game.usdk.plugin.share;

public class DefaultShareCallback implements IShareCallback {
    @Override
    public void shareSuccess() {
    }

    @Override
    public void shareFail(int code, String reason) {
    }
}
