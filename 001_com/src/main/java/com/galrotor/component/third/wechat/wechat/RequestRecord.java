/*
 * Pairs a sent WeChat request with its listener so a reply can be routed back; both fields are
 * fixed at construction.
 */
package com.galrotor.component.third.wechat.wechat;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * 已发出、等待回复的请求及其回调
 */
final class RequestRecord {

    final BaseReq req;
    final OnWechatListener onWechatListener;

    RequestRecord(BaseReq req, OnWechatListener onWechatListener) {
        this.req = req;
        this.onWechatListener = onWechatListener;
    }
}
