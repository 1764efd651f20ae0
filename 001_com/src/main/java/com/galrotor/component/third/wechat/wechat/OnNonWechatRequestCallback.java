/*
 * Callback with no arguments, used when a received reply cannot be matched.
 */
package com.galrotor.component.third.wechat.wechat;

/**
 * 收到的回复不属于本组件发出的请求时回调
 */
public interface OnNonWechatRequestCallback {

    void onNonWechatRequest();
}
