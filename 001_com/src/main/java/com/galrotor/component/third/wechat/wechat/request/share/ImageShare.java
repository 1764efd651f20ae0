/*
 * Shares a bitmap as an image message whose thumbnail is the same bitmap scaled down.
 */
package com.galrotor.component.third.wechat.wechat.request.share;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 图片分享，缩略图由图片缩小得到
 */
public final class ImageShare extends ShareType {

    public final Bitmap bitmap;

    public ImageShare(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public WXMediaMessage buildShareMessage() {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // createThumb returns the original bitmap unchanged when it already fits within 150
        // pixels.
        message.setThumbImage(createThumb(bitmap));
        return message;
    }
}
