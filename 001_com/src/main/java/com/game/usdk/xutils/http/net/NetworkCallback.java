package com.game.usdk.xutils.http.net;

/**
 * Raw outcome of one request: the body text, or the transport error.
 */
public interface NetworkCallback {

    void onSuccess(String body);

    void onFailure(String error);
}
