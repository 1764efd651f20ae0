/*
 * Share result callback: success, cancellation or a WeChat error code.
 */
package com.galrotor.component.third.wechat.wechat;

public interface OnShareListener extends OnWechatListener {

    void onSuccess();

    void onCancel();

    void onFailure(int errCode);
}
