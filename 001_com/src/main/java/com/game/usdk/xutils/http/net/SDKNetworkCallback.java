package com.game.usdk.xutils.http.net;

/**
 * Result of an SDK request. The server answers {code, msg, data}: code 1 goes to onSuccess, any
 * other code to onError; a request that got no answer goes to onNetError.
 */
public interface SDKNetworkCallback {

    void onSuccess(int code, String msg, String data);

    void onError(int code, String msg, String data);

    void onNetError(String msg);
}
