/*
 * Link share data: a title, a description, the target URL, and a thumbnail given as a bitmap, a
 * URL or both. The three strings default to empty, but thumbUrl stays null until set, so toString
 * then prints 'null' for it. The demo fills every field.
 */
package com.game.usdk.plugin.share.config;

import android.graphics.Bitmap;

/**
 * 链接分享配置
 */
public class UrlShareConfig extends BaseShareConfig {

    private String title = "";  // 标题。
    private String desc = "";   // 描述。
    private String shareUrl = "";    // 分享的url。
    /**
     * The bitmap and URL thumbnails are stored independently; nothing in this class picks one over
     * the other.
     */
    private Bitmap thumbBmp; // 用作本地图标。
    private String thumbUrl; // 用作远程图标。

    public String getDesc() {
        return desc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Bitmap getThumbBmp() {
        return thumbBmp;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Keeps a reference to the bitmap passed in; this class does not decode or scale it.
     */
    public void setThumbBmp(Bitmap thumbBmp) {
        this.thumbBmp = thumbBmp;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "UrlShareConfig{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", thumbBmp=" + thumbBmp +
                ", thumbUrl='" + thumbUrl + '\'' +
                '}';
    }
}
