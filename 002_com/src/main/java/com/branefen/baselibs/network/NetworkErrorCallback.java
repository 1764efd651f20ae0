package com.branefen.baselibs.network;

/**
 * 网络框架请求错误回调接口
 *
 * @Description: Request error callback 框架请求错误回调
 *
 *               网络超时/网络抖动，统一提示： 网络异常，请检查后重试
 */

public interface NetworkErrorCallback {
    /**
     * BaseApi forwards transport failures here unchanged, delivered on the main looper.
     */
    void onNetworkError(Throwable throwable);
}
