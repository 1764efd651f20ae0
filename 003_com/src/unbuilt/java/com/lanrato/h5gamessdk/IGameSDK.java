/*
 * Declares the contract of the game SDK facade: Activity lifecycle and result hooks that a host
 * game forwards, plus shared constants. The constants are Bundle keys for role reports, data-type
 * codes, user-center page types, the config file names and keys, and the UI style codes parsed
 * from config text. SQGamesSDK implements it and reads several of these keys during init.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface IGameSDK {

    /**
     * Key names for the role-report Bundle; the sender and the reader must use these same strings,
     * since a Bundle lookup under any other spelling finds nothing.
     */
    String DATATYPE = "dataType";
    String ROLEID = "roleId";
    String SERVERID = "serverId";
    String ROLENAME = "roleName";
    String ROLELEVEL = "roleLevel";
    String VIPLEVEL = "vipLevel";
    String BALANCE = "balance";
    String SERVERNAME = "serverName";
    String EXTDATA = "extData";

    String SDK_VERSION = "4.7.9";

    /**
     * Values accepted as userCenterType by SQGamesSDK.sqOpenUserCenter.
     */
    int USER_CENTER_TYPE_USER = 1;
    int USER_CENTER_TYPE_GIFT = 2;
    int USER_CENTER_TYPE_SERVICE = 3;

    int DATA_TYPE_PRE_ENTER_GAME = 1000;
    @Deprecated
    int DATA_TYPE_PRE_CREATE_ROLE = 1001;//进入游戏之前 废弃
    /**
     * Holds 1001, the same value as the deprecated constant above, so any comparison by number
     * treats the two as one code, and they cannot both label cases of one switch.
     */
    int DATA_TYPE_SERVER_INFO = 1001;//报服 司内
    int DATA_TYPE_CREATE_ROLE = 1002;
    int DATA_TYPE_ENTER_GAME = 1003;
    int DATA_TYPE_ROLE_UPDATE = 1004;

    int DATA_TYPE_CUSTOM_EVENT = 3000; // 自定义事件

    String CONFIG_CHANNEL_NAME = "channel.cfg";//渠道配置文件名称
    String CONFIG_GAME_NAME = "game.cfg";//游戏侧配置文件名称

    /**
     * Keys looked up in the game config file; SQGamesSDK reads the guest, logo, agreement and
     * WeChat keys at init, each with its own default when the key is absent.
     */
    String CONFIG_KEY_SDK_CONFIG_LOGIN_GUEST = "SDK_CONFIG_LOGIN_GUEST";
    String CONFIG_KEY_SDK_CONFIG_SDK_HASLOGO = "SDK_CONFIG_HASLOGO";
    String CONFIG_KEY_SDK_CONFIG_ROI = "SDK_CONFIG_ROI";
    String CONFIG_KEY_SDK_CONFIG_GDT_ACTIVE_TEST = "SDK_CONFIG_GDT_ACTIVE_TEST";
    String CONFIG_KEY_SDK_CONFIG_PUSH_TIME_INTERVAL="SDK_CONFIG_PUSH_TIME_INTERVAL";
    String CONFIG_KEY_SDK_CONFIG_FLOATVIEW_IS_SHOW = "SDK_CONFIG_FLOATVIEW_IS_SHOW";
    String CONFIG_KEY_SDK_CONFIG_FLOATVIEW_VERTICAL_PERSENT = "SDK_CONFIG_FLOATVIEW_VERTICAL_PERSENT";
    String CONFIG_KEY_SDK_CONFIG_AGREEMENT= "SDK_CONFIG_AGREEMENT";//BS包模式配置
    String CONFIG_KEY_SDK_CONFIG_WECHAT_MODEL= "SDK_CONFIG_WECHAT_MODEL";//微信登录方式配置 0:无微信登录 1:微信授权登录 2:微信闪验登录 3: 微信授权 + QQ/微信闪验
    String CONFIG_KEY_SDK_CONFIG_WECHAT_APPID = "SDK_CONFIG_WECHAT_APPID";//微信登录APPID配置

    String CONFIG_KEY_GDT_ACTION_ID = "GDT_ACTION_ID";
    String CONFIG_KEY_GDT_SECRET_KEY = "GDT_SECRET_KEY";
    String CONFIG_KEY_WX_PAY_APPID = "WX_PAY_APPID";
    String CONFIG_KEY_UMENG_ANALYSIS_APPKEY = "UMENG_ANALYSIS_APPKEY";
    String CONFIG_KEY_UMENG_ANALYSIS_SECRET = "UMENG_ANALYSIS_SECRET";
    String CONFIG_KEY_UMENG_PUSH_APPKEY = "UMENG_PUSH_APPKEY";
    String CONFIG_KEY_UMENG_PUSH_SECRET = "UMENG_PUSH_SECRET";
    String CONFIG_KEY_MI_PUSH_APPID = "MI_PUSH_APPID";
    String CONFIG_KEY_MI_PUSH_APPKEY = "MI_PUSH_APPKEY";

    /**
     * Kept as text because it is compared with the raw agreement config string; init passes true
     * to setBSModel only when that string differs from this value.
     */
    String SDK_UI_STYLE_BS_MODEL = "1";//SDK UI样式-是否是BS包模式
    /**
     * Codes parsed from the logo config value: -1 turns on the no-logo, no-float style, any value
     * above 0 turns on the logo model, and 2 and 3 also switch on phone-only login or drop fast
     * registration while forcing the logo back off.
     */
    int SDK_UI_STYLE_NOLOGO_NOFLOAT = -1;//SDK UI样式-无logo无浮点模式
    int SDK_UI_STYLE_NOLOGO = 0;//SDK UI样式-无logo模式
    int SDK_UI_STYLE_HASLOGO = 1;//SDK UI样式-带logo模式
    int SDK_UI_STYLE_ONLY_PHONE_LOGIN = 2;//SDK UI样式-只支持手机登录
    int SDK_UI_STYLE_NO_FAST_REG = 3;//SDK UI样式-无快速注册
    int SDK_UI_STYLE_WECHAT_MODEL_NONE = 0;//SDK UI样式-微信登录方式无
    int SDK_UI_STYLE_WECHAT_MODEL_FX = 1;//SDK UI样式-微信登录方式微信授权登录
    int SDK_UI_STYLE_WECHAT_MODEL_FX_SHANYAN = 2;//SDK UI样式-微信登录方式微信闪验登录
    int SDK_UI_STYLE_SQ_WECHAT_MODEL = 3;//SDK UI样式-微信登录方式微信授权 + QQ/微信闪验

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    /**
     * Retained only in source, so it marks intent for readers; with no value list attached, it
     * does not restrict which integers the annotated element may hold.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    @interface WeChatModel {}

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
