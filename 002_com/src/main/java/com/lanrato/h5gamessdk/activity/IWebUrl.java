/*
 * Shared string constants for the SDK's web pages: URL schemes, query parameter names, and
 * ready-made name=value flags built by joining a name with "=1" or "=0". Because each flag is
 * derived from its name constant, renaming a parameter also changes every flag built from it.
 */
package com.lanrato.h5gamessdk.activity;

public interface IWebUrl {
    String NAME_INNER_OPEN = "sq_new";
    String NAME_OUT_OPEN = "sq_out";//外部启动浏览器
    String FLAG_PARAMS_INNER_OPEN = NAME_INNER_OPEN + "=1";
    String FLAG_PARAMS_OUT_OPEN = NAME_OUT_OPEN + "=1";

    String SCHEME_HTTP = "http:";
    String SCHEME_HTTPS = "https:";
    String SCHEME_TEL = "tel:";
    String SCHEME_ALIPAY = "alipay:";
    String SCHEME_ALIPAYS = "alipays:";
    String SCHEME_WEIXIN = "weixin:";
    String SCHEME_QQ_GROUP = "mqqopensdkapi:";
    String SCHEME_QQ = "mqqwpa:";
    String SCHEME_MAILTO = "mailto:";

    /**
     * Unlike the single-value schemes above, this payment group has four schemes, so it is held as
     * an array; each entry ends in a colon like the others.
     */
    String[] SCHEMES_DY_PAY = {"ttcjpay:", "dypay1128:", "dypay2329:", "dypay8663:"};//字节跳动支付
    String SCHEME_DY_DOWNLOAD = "bytedance:";

    // 参数对应的字段名称
    String NAME_DEFAULT_REFERER_DOMAIN = "http://portal.example";
    String NAME_WEB_DIALOG = "name_web_dialog";
    String NAME_PAGE_STYLE = "pagestyle";
    String NAME_BACK_CLOSE = "backclose";
    String NAME_SUPPORT_SHOW_NAV = "show_nav";
    String NAME_SUPPORT_FULL_SCREEN = "full_screen";
    String NAME_SUPPORT_W_DIALOG = "w_dialog";
    String NAME_SUPPORT_EXIT_CONFORM = "support_exit_conform";

    // 参数名称类似于 key
    // 参数的完整形式 pagestyle=0 或者 pagestyle=1
    String FLAG_PARAMS_PAGE_STYLE_LAND = NAME_PAGE_STYLE + "=0";
    String FLAG_PARAMS_PAGE_STYLE_PORT = NAME_PAGE_STYLE + "=1";
    String FLAG_PARAMS_BACK_CLOSE = NAME_BACK_CLOSE + "=1";
    String FLAG_PARAMS_SUPPORT_SHOW_NAV = NAME_SUPPORT_SHOW_NAV + "=1";
    String FLAG_PARAMS_SUPPORT_SHOW_NAV_CLOSE = NAME_SUPPORT_SHOW_NAV + "=0";
    String FLAG_PARAMS_SUPPORT_FULL_SCREEN = NAME_SUPPORT_FULL_SCREEN + "=1";
    String FLAG_PARAMS_SUPPORT_FULL_SCREEN_CLOSE = NAME_SUPPORT_FULL_SCREEN + "=0";
    String FLAG_PARAMS_WEBVIEW_DIALOG = NAME_SUPPORT_W_DIALOG + "=1";
    String FLAG_PARAMS_SUPPORT_EXIT_CONFORM = NAME_SUPPORT_EXIT_CONFORM + "=1";
}
