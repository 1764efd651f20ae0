/*
 * Holds the WeChat and QQ share credentials and answers whether the pair needed for a given share
 * scene is filled in. Both fields start as instances built from empty strings, so the getters
 * return non-null until a setter is given null.
 */
package com.game.usdk.plugin.share.params;

public class ShareParams {

    WxShareParams wxShareParams = new WxShareParams("", "");
    QQShareParams qqShareParams = new QQShareParams("");

    public QQShareParams getQQShareParams() {
        return qqShareParams;
    }

    public WxShareParams getWxShareParams() {
        return wxShareParams;
    }

    /**
     * Scenes 1 and 2 check the WeChat params and scenes 3 and 4 check the QQ params. Any other
     * scene number yields false, so scene 5, for example, is never configured.
     */
    public boolean isParamsConfig(int scene) {
        switch (scene) {

            // 微信好友 / 朋友圈
            case 1:
            case 2:
                return wxShareParams.isParamsConfig();

            // QQ / QQ 空间
            case 3:
            case 4:
                return qqShareParams.isParamsConfig();

        }
        return false;
    }

    public void setQQShareParams(QQShareParams qqShareParams) {
        this.qqShareParams = qqShareParams;
    }

    public void setWxShareParams(WxShareParams wxShareParams) {
        this.wxShareParams = wxShareParams;
    }

    @Override
    public String toString() {
        return "ShareParams{" +
                "wxShareParams=" + wxShareParams +
                ", qqShareParams=" + qqShareParams +
                '}';
    }
}
