/*
 * Carries the display options for one web page the SDK opens, as public mutable fields with
 * defaults such as a loading title, an empty url, page style 1 and dialog processing turned on,
 * plus a toString that prints every field.
 */
package com.lanrato.h5gamessdk.model;

import com.lanrato.h5gamessdk.activity.IWebUrl;

/**
 * Web相关配置参数
 */
public class WebConfig implements IWebUrl {
    // 页面标题
    public String navTitle = "加载中...";
    // Web标签链接
    public String url = "";
    // 是否是支持支付的Web配置
    public boolean isForPay = false;
    // 页面样式
    public int pageStyle = 1;
    // 是否使用强制WebView
    public boolean isForce;
    // 是否支持窗口样式的H5
    public boolean isProcessWebToDialog = true;
    // 是否支持弹窗样式的web
    public boolean isSupportDialogWeb = false;
    // 是否支持在H5页面支持返回按钮关闭
    public boolean isSupportBackClose = false;
    // 点击关闭时的退出弹窗
    public boolean isExitConform = false;
    // 是否采用全屏WebView
    public boolean isFullScreen = false;
    // 是否显示导航栏
    public boolean isShowNav = false;

    /**
     * Prints url before navTitle, unlike the declaration order, and quotes both strings; the
     * defaults print as WebConfig{url='', navTitle='加载中...', isForPay=false, pageStyle=1,
     * isForce=false, ...}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WebConfig{");
        sb.append("url='").append(url).append('\'');
        sb.append(", navTitle='").append(navTitle).append('\'');
        sb.append(", isForPay=").append(isForPay);
        sb.append(", pageStyle=").append(pageStyle);
        sb.append(", isForce=").append(isForce);
        sb.append(", isProcessWebToDialog=").append(isProcessWebToDialog);
        sb.append(", isSupportDialogWeb=").append(isSupportDialogWeb);
        sb.append(", isSupportBackClose=").append(isSupportBackClose);
        sb.append(", isExitConform=").append(isExitConform);
        sb.append(", isFullScreen=").append(isFullScreen);
        sb.append(", isShowNav=").append(isShowNav);
        sb.append('}');
        return sb.toString();
    }
}
