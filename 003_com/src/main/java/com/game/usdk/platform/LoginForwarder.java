/*
 * Wraps a GameULoginListener and passes it each login success user, or failure code and message,
 * unchanged. The wrapped listener must not be null.
 */
package com.game.usdk.platform;

import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.model.GameUser;

class LoginForwarder implements GameULoginListener {

    final GameULoginListener listener;

    LoginForwarder(GameULoginListener listener) {
        super();

        this.listener = listener;
    }

    public void loginSuccess(GameUser user) {
        this.listener.loginSuccess(user);
    }

    public void loginFail(int code, String errMsg) {
        this.listener.loginFail(code, errMsg);
    }
}
