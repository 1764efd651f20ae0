package com.galrotor.component.third.wechat.wechat;

/**
 * 微信请求结果回调的公共父接口
 */
public interface OnWechatListener {
}
