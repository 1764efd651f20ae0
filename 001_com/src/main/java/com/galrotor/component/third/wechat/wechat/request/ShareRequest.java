/*
 * Share request that pairs a target scene with the content, plus its own transaction id.
 */
package com.galrotor.component.third.wechat.wechat.request;

import com.galrotor.component.third.wechat.wechat.request.share.ShareType;

/**
 * 分享请求
 */
public final class ShareRequest extends RequestType {

    /**
     * Generated when the request object is created.
     */
    public final String transaction = newTransaction();
    /**
     * 0 会话，1 朋友圈
     */
    public final int scene;
    public final ShareType shareType;

    public ShareRequest(int scene, ShareType shareType) {
        this.scene = scene;
        this.shareType = shareType;
    }
}
