/*
 * Shares a web link. The URL goes into a WXWebpageObject, the title and description go onto the
 * message, and an optional thumbnail is scaled by createThumb.
 */
package com.galrotor.component.third.wechat.wechat.request.share;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 网页链接分享
 */
public final class WebPageShare extends ShareType {

    public final String url;
    public final String title;
    public final String desc;
    public final Bitmap thumb;

    public WebPageShare(String url, String title, String desc, Bitmap thumb) {
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.thumb = thumb;
    }

    @Override
    public WXMediaMessage buildShareMessage() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = title;
        message.description = desc;
        // With no thumb the message goes out without a thumbnail; otherwise the thumb is first
        // scaled to fit THUMB_SIZE.
        if (thumb != null) {
            message.setThumbImage(createThumb(thumb));
        }
        return message;
    }
}
