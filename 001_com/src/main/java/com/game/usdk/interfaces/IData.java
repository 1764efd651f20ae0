/*
 * Shared constants for the SDK. They are feature codes, upper-case channel keys, config file
 * names, device-form strings and lower-case parameter names for reported data. They hold no
 * behaviour, so any class implementing or referencing the interface reads them as compile-time
 * constants. Several groups are only told apart by their section headings and the case of their
 * values, so a new key should go into the group whose naming pattern it shares.
 */
package com.game.usdk.interfaces;

public interface IData {

    /**
     * 数据上报时的秘钥，固定值
     */
    String DATE_REPORT_KEY = "YOUR_REPORT_KEY";
    String CALLBACK = "callback";
    String AJAX = "ajax";

    /**
     * Feature codes run from 1 to 18 and have the int shape taken by performFeature and
     * isFeatureSupported in IGameUserPluginApi.
     */
    int FEATURE_BBS = 1;
    int FEATURE_GIFT = 2;
    int FEATURE_USERCENTER = 3;
    int FEATURE_SERVICE = 4;
    int FEATURE_PROTECT = 5;
    int FEATURE_REALNAME_AUTH = 6;
    int FEATURE_BIND_PHONE = 7;
    int FEATURE_OPEN_VIEW = 8;
    int FEATURE_OPEN_REGISTER = 9;
    /**
     * It carries the same value 9 as FEATURE_OPEN_REGISTER, so wherever the int is compared the
     * two constants are interchangeable and cannot be told apart.
     */
    @Deprecated
    int FEATURE_OPEN_AGREEMENT = 9;
    int FEATURE_OPEN_PRIVACY = 10;
    int FEATURE_OPEN_UNREGISTER = 11;
    int FEATURE_OPEN_MODIFY_USERINFO = 12;
    int FEATURE_SUBSCRIPTION = 13;
    int FEATURE_MANAGE_SUBSCRIPTIONS = 14;
    int FEATURE_OPEN_COLLECTED_PERSONAL_INFO_LIST = 15;
    int FEATURE_OPEN_THIRD_PARTY_INFO_SHARING_LIST = 16;
    int FEATURE_OPEN_CUSTOMER_SERVICE = 17;
    int FEATURE_AD_SUPPORTED = 18;
    //===================================渠道配置文件参数===================================//
    String KEY_CHANNEL_PT_TYPE = "PT_TYPE";
    /**
     * The values are upper-case, while the matching DATA_ keys below are lower-case; for example
     * PT_CODE here pairs with pt_code there.
     */
    String KEY_CHANNEL_PTCODE = "PT_CODE";
    String KEY_CHANNEL_PLATFORM = "PLAT_FORM";
    String KEY_CHANNEL_BID = "BID";
    String KEY_CHANNEL_ADPARAM = "AD_PARAM";
    String KEY_CHANNEL_LID = "LID";
    String KEY_CHANNEL_THIRDPLATFORM = "THIRD_PLATFORM";
    String KEY_CHANNEL_REFERER_PARAM = "REFERER_PARAM";
    String KEY_CHANNEL_REFERER = "REFERER";
    String KEY_CHANNEL_ADTYPE = "AD_TYPE";
    String KEY_CHANNEL_REFERER_TYPE = "REFERER_TYPE";
    String KEY_CHANNEL_VERSION_ALIAS = "VERSION_ALIAS";
    String KEY_CHANNEL_VERSION_ALIAS_ID = "VERSION_ALIAS_ID";
    String KEY_CHANNEL_BROWSER = "BROWSER";
    //===================================常量===================================//
    String CONFIG_CHANNEL_NAME = "channel.cfg";
    /**
     * A sibling of channel.cfg, the file name held in CONFIG_CHANNEL_NAME just above.
     */
    String CONFIG_GAME_NAME = "game.cfg";
    /**
     * These three strings are candidate values, not keys; DATA_DEVICEPLATE ("deviceform") is the
     * data key whose name matches them.
     */
    String DEVICE_FORM_ANDROID = "android";
    String DEVICE_FORM_YYB = "yyb";
    String DEVICE_FORM_YINGHE = "yinghe";
    //===================================数据参数===================================//
    String DATA_PTCODE = "pt_code";
    /**
     * Parameter names for reported data. Several of them mirror a KEY_CHANNEL_ constant, for
     * instance bid and BID, lid and LID, and referer and REFERER.
     */
    String DATA_GAME_ID = "game_id";
    String DATA_BROWSER = "browser";
    String DATA_BID = "bid";
    String DATA_LAUNCH_GAME = "launch_game";
    String DATA_ADTYPE = "ad_type";
    String DATA_ADPARAM = "ad_param";
    String DATA_REFERER_PARAM = "referer_param";
    String DATA_REFERER = "referer";
    String DATA_REFERER_TYPE = "referer_type";
    String DATA_LID = "lid";
    String DATA_GID = "gid";
    String DATA_PT_TYPE = "pt_type";
    String DATA_PLATFORM = "plat_form";
    String DATA_OS_VERSION = "os_version";
    String DATA_THIRDPLATFORM = "third_platform";
    String DATA_PUBLISH_PLATFORM ="publish_platform";
    String DATA_IMEI = "imei";
    String DATA_OAID = "oaid";
    String DATA_MAC = "mac";
    String DATA_ANDROID_ID = "androidid";
    String DATA_UE_ANDROID_ID = "ueandroidid";
    String DATA_IDFA = "idfa";
    String DATA_C_GAME_ID = "c_game_id";
    String DATA_SUB_GAME_ID = "sub_game_id";
    String DATA_SQ_GAME_ID = "sq_game_id";
    String DATA_DEVICEPLATE = "deviceform";
    String DATA_SCREENRESOL = "resolution";
    String DATA_NETTYPE = "net_type";
    String DATA_PHONE_BRAND = "phone_brand";
    String DATA_PHONE_MODEL = "phone_model";
    String DATA_PHONE_MODEL_NAME = "phone_model_name";
    String DATA_PHONE_MF = "phone_mf";
    String DATA_LANGUAGE = "language";
    String DATA_APPS = "apps";
    String DATA_IS_FIRST = "is_firstlaunch";
    String DATA_LAUNCH_TIME = "launch_time";
    String DATA_PACKAGE_NAME = "package_name";
    String DATA_PACKAGE_VERSION = "package_version";
    String DATA_DEVICE_INFO = "device_info";
    String DATA_DEVICE_CODE = "device_code";
    String DATA_SDK_VERSION = "sdk_version";
    String DATA_ACTIVATION_CODE = "activation_code";
    String DATA_ACTIVATION_TIME = "activation_time";
}
