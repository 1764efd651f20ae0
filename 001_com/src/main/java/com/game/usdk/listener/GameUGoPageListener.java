/*
 * Page navigation result, keyed by the same type on success and on failure.
 */
package com.game.usdk.listener;

public interface GameUGoPageListener {

    void performSuccess(int type);

    void performFail(int type, String msg);
}
