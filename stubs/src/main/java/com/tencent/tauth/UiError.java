/*
 * Stand-in for the QQ open SDK (com.tencent.tauth): only the members the QQ share scenes call.
 * It plays the QQ app too: a share it can carry out is completed and IUiListener.onComplete gets
 * {"ret":0}; a share missing what QQ needs gets onError with the reason.
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
