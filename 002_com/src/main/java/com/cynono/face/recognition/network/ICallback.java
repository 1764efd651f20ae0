/*
 * Generic callback that receives either a result value or a failure message.
 */
package com.cynono.face.recognition.network;

/**
 * 网络请求回调
 */
public interface ICallback<T> {

    void onSuccess(T t);

    void onFail(String message);
}
