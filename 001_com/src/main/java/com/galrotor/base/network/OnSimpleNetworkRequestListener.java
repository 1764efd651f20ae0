/*
 * Receives the outcome of NetworkRequest.execute, with the request passed back so that calls can
 * be told apart.
 */
package com.galrotor.base.network;

import java.io.IOException;

/**
 * 请求结果回调，在网络线程调用
 */
public interface OnSimpleNetworkRequestListener {

    void onFailure(NetworkRequest request, IOException e);

    void onSuccess(NetworkRequest request, String responseData);
}
