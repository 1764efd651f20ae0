/*
 * Image share data: a remote URL, a description and an optional bitmap. The strings default to
 * empty rather than null, and toString prints all three, as seen in the demo's options dialog.
 */
package com.game.usdk.plugin.share.config;

import android.graphics.Bitmap;

/**
 * 图片分享配置。
 */
public class ImageShareConfig extends BaseShareConfig {

    private String imageUrl = "";
    private String imageDesc = "";
    /**
     * Stays null until setBitmap is called; the demo sets only the URL.
     */
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "ImageShareConfig{" +
                "imageUrl='" + imageUrl + '\'' +
                ", imageDesc='" + imageDesc + '\'' +
                ", bitmap=" + bitmap +
                '}';
    }
}
