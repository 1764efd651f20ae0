/*
 * Stand-in for the QQ open SDK (com.tencent.tauth): only the members the QQ share scenes call.
 * It plays the QQ app too: a share it can carry out is completed and IUiListener.onComplete gets
 * {"ret":0}; a share missing what QQ needs gets onError with the reason.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
