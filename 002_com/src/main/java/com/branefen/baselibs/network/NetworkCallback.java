package com.branefen.baselibs.network;

/**
 * 网络框架请求回调接口
 *
 * @Description: Request Callback interface 框架请求回调接口
 */
public interface NetworkCallback<T> {

    /**
     * NetworkUtils calls at most one of these, on the main looper.
     */
    void onSuccess(T response);

    void onFailure(Throwable throwable);
}
