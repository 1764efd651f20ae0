/*
 * Callback for when the agreement step succeeds; it has no failure method.
 */
package com.game.usdk.listener;

public interface GameUAgreementListener {

    void onSuccess();
}
