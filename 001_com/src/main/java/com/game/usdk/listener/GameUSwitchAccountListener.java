package com.game.usdk.listener;

/**
 * Told when the account is switched or logged out from inside the SDK; the game goes back to its login screen.
 */
public interface GameUSwitchAccountListener {

    void logoutSuccess();

    void logoutFail(int code, String msg);
}
