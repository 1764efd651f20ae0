/*
 * Base of the share contents: each subclass builds a WXMediaMessage, and createThumb shrinks
 * images for thumbnails.
 */
package com.galrotor.component.third.wechat.wechat.request.share;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 分享内容，生成发给微信的消息
 */
public abstract class ShareType {

    /**
     * 缩略图最长边（像素）
     */
    static final int THUMB_SIZE = 150;

    public abstract WXMediaMessage buildShareMessage();

    /**
     * 按比例缩小到最长边不超过 THUMB_SIZE
     */
    static Bitmap createThumb(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= THUMB_SIZE && height <= THUMB_SIZE) {
            return bitmap;
        }
        // The longer side sets the scale: 600x300 gives 150/600 = 0.25 and a 150x75 thumbnail.
        float scale = (float) THUMB_SIZE / Math.max(width, height);
        // Math.max keeps each side at least 1, so 3000x5 gives 150x1 rather than a zero height.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
