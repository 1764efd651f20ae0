package com.branefen.baselibs.network;

/**
 * SDK 相关接口 请求回调
 *
 * @Description: 此处封装SDK API业务层面相关请求回调
 */
public interface DataCallback<T> {
    void callbackSuccess(T callback);

    /**
     * From DoRequestUtils, msg is always NetResConstant.SDK_NETWORK_ERROR, whatever the cause.
     */
    void callbackError(String msg, Throwable throwable);
}
