/*
 * Holds the server endpoint strings used by the SDK as public static constants, with no logic of
 * its own. Values are fixed at compile time; changing one requires rebuilding code that refers to
 * it. URL_FIRST_REPORT_V2 and URL_DATA_REPORT hold the same value.
 */
package com.game.usdk;

public class UrlConfig {
    /**
     * The private constructor keeps the class from being instantiated, so it is reached only
     * through its constants.
     */
    private UrlConfig() {
    }

    /**
     * [Uinit接口地址]
     */
    public static final String URL_U_INIT = "https://game.sdk.example/index.php?c=app-pakageinfo";


    /**
     * [验证Token 地址]
     */
    public static final String URL_U_VERIFY_TOKEN = "https://account.sdk.example/index.php?c=sdk-login&a=act_login";


    /**
     * [获取广告信息各项地址 地址]
     */
    public static final String URL_GET_AD_CONFIG = "https://game.sdk.example/index.php?c=app-pakageinfo&a=ad";

    /**
     * [首发上报地址]
     */
    public static final String URL_FIRST_REPORT_V2 = "https://outer.sdk.example/index.php?c=android_sdk";

    /**
     * [下单地址]
     */
    public static final String URL_U_ORDER_V2 = "https://pay.sdk.example/index.php?c=order_android_sdk&a=create_order_v2";

    /**
     * [广告参数接口地址]
     */
    public static final String URL_FAXING_AD_ARGS = "https://game.sdk.example/index.php?c=app-ad&a=info";


    /**
     * [上报接口地址]
     */
    public static final String URL_DATA_REPORT = "https://outer.sdk.example/index.php?c=android_sdk";

    /**
     * [数据统计上报 地址]
     */
    public static final String URL_DATA_STATISTICS = "https://collect-b.sdk.example/api/v1/gn/app/app_event_analytics";

    /**
     * [事件上报]
     */
    public static final String URL_REPORT_EVENT = "http://collect-c.sdk.example/api/v1/gn/app/platform/event?apikey=YOUR_API_KEY";

    /**
     * [获取sdk 相关配置 地址]
     */
    public static final String URL_SDK_CONFIG = "https://gaccount.sdk.example/api/v1/sdk_config";


    /**
     * [实名认证 地址]
     */
    public static final String URL_AUTH_REALNAME = "https://account.sdk.example/index.php?c=api-realname&a=set_realname";

    /**
     * [检测实名 地址]
     */
    public static final String URL_CHECK_AUTH = "https://account.sdk.example/index.php?c=api-check_realname&a=check";

    /**
     * [防沉迷验证 地址]
     */
    public static final String URL_AUTH_ANTI_ADDICATION = "https://account.sdk.example/index.php?c=api-push&a=send";

    /**
     * [活动上报 地址]
     */
    public static final String URL_ACTIVITIES_REPORT = "https://collect-a.sdk.example/api/v1/gn/app/platform/activity/click?apikey=YOUR_API_KEY&id=17";

    /**
     * [活动 Push 地址]
     */
    public static final String URL_ACTIVITIES_PUSH = "https://activity.sdk.example/?c=c_entrance&a=ys_icon&f=clientsdk&system=android";

    /**
     * [分享参数获取接口 地址]
     */
    public static final String URL_SHARE_PARAMS = "https://activity.sdk.example/?c=c_wxshare&a=conf_info&f=clientsdk&version=v2";

    /**
     * [分享上报地址]
     */
    public static final String URL_SHARE_REPORT = "https://collect-b.sdk.example/api/v1/gn/yf/scf/sdk_share_report?apikey=YOUR_API_KEY";

    /**
     * [广告行为上报地址]
     */
    public static final String URL_AD_BEHAVIOR_REPORT = "https://gapi-outer.sdk.example/api/v1/iaa/adEvent";

    /**
     * [第三方信息共享清单地址]
     */
    public static final String URL_THIRD_PARTY_INFO_SHARING_LIST = "https://h5.sdk.example/sdkpage/thirdinfo.html";

    /**
     * [收集的个人信息清单地址]
     */
    public static final String URL_COLLECTED_PERSONAL_INFO_LIST = "https://h5.sdk.example/sdkpage/personal.html";

    /**
     * [ToBid 广告信息上报地址]
     */
    public static final String URL_TOBID_AD_INFO_REPORT = "https://push.sdk.example/api/v1/h5/to_bid";

    /**
     * [用户协议 地址]
     */
    public static final String URL_AGREEMENT = "https://h5.sdk.example/sdk_agreement.html?from=sdk";


}
