package com.game.usdk.listener;

public interface GameURealNameListener {

    /**
     * @param authCode -1 未实名认证；0 已实名认证，用户不成年；1 已实名认证，用户已成年
     */
    void onResult(int authCode, String authMsg);

    void onError(int code, String msg);
}
