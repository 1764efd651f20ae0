/*
 * Callback for a mini-program launch, which gives returned data, a cancellation or an error code.
 */
package com.galrotor.component.third.wechat.wechat;

public interface OnLaunchMiniProgramListener extends OnWechatListener {

    /**
     * @param extMsg 小程序返回的数据
     */
    void onCallbackFromMiniProgram(String extMsg);

    void onCancel();

    void onFailure(int errCode);
}
