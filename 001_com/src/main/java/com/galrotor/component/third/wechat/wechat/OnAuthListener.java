/*
 * Callback for a WeChat authorization, which gives an auth code, a cancellation or an error code.
 */
package com.galrotor.component.third.wechat.wechat;

public interface OnAuthListener extends OnWechatListener {

    /**
     * @param code 授权码，用于向服务端换取用户信息
     */
    void onSuccess(String code);

    void onCancel();

    void onFailure(int errCode);
}
