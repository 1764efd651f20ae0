/*
 * Shares plain text: content becomes the text object's text and desc becomes the message
 * description.
 */
package com.galrotor.component.third.wechat.wechat.request.share;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

/**
 * 文本分享
 */
public final class TextShare extends ShareType {

    public final String content;
    public final String desc;

    public TextShare(String content, String desc) {
        this.content = content;
        this.desc = desc;
    }

    @Override
    public WXMediaMessage buildShareMessage() {
        WXTextObject textObject = new WXTextObject();
        textObject.text = content;
        WXMediaMessage message = new WXMediaMessage(textObject);
        // desc is set on the message, not on the text object, so it travels as the message
        // description.
        message.description = desc;
        return message;
    }
}
