package com.game.usdk.weidget.webview;

/**
 * 承载 SDK 网页的界面（网页可以要求关闭它）。
 */
public interface IWebUrl {

    /**
     * 关闭网页界面
     */
    void close();
}
