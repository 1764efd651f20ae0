package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Each lifecycle method mirrors the host Activity callback of the same name and is meant to be
 * called from it, passing that Activity where a parameter asks for one.
 */
public interface IGameSDK {
    
    // 登录类型 @see LoginType
    // bs登录模式 1国内0海外
    String SDK_UI_STYLE_BS_MODEL = "1";
    // 不带logo 无微信,限制快速注册无cdkey无分享无浮点无客服
    int SDK_UI_STYLE_NOLOGO_NOFLOAT = -1;
    // 不带logo 有微信
    int SDK_UI_STYLE_NOLOGO = 0;
    // 带logo 有微信
    int SDK_UI_STYLE_HASLOGO = 1;
    // 带logo,仅支持手机登录,不允许游客且限制快速注册、cdkey、分享
    int SDK_UI_STYLE_ONLY_PHONE_LOGIN = 2;
    // 带logo,限制快速注册、cdkey、分享
    int SDK_UI_STYLE_NO_FAST_REG = 3;

    // 无微信登录功能
    int SDK_UI_STYLE_WECHAT_MODEL_NONE = 0;
    // 二维码分享&&微信登录
    int SDK_UI_STYLE_WECHAT_MODEL_FX = 1;
    // 一键预登录 || 链接微信 || 一键分享
    int SDK_UI_STYLE_WECHAT_MODEL_FX_SHANYAN = 2;
    // 手Q微信类型
    int SDK_UI_STYLE_SQ_WECHAT_MODEL = 3;

    /**
     * SDK 版本
     */
    String SDK_VERSION = "5.0.4";

    // SDK sdkConfig LOGO相关
    String CONFIG_KEY_SDK_CONFIG_SDK_HASLOGO = "SDK_CONFIG_HASLOGO";
    /**
     * These are key names, not values. Changing a string here breaks every configuration entry
     * still written under the old key.
     */
    String CONFIG_KEY_SDK_CONFIG_ROI = "SDK_CONFIG_ROI";
    String CONFIG_KEY_SDK_CONFIG_LOGIN_GUEST = "SDK_CONFIG_LOGIN_GUEST";
    String CONFIG_KEY_SDK_CONFIG_WECHAT_APPID = "SDK_CONFIG_WECHAT_APPID";
    String CONFIG_KEY_SDK_CONFIG_WECHAT_MODEL = "SDK_CONFIG_WECHAT_MODEL";
    String CONFIG_KEY_SDK_CONFIG_FLOATVIEW_IS_SHOW = "SDK_CONFIG_FLOATVIEW_IS_SHOW";
    String CONFIG_KEY_SDK_CONFIG_FLOATVIEW_VERTICAL_PERSENT = "SDK_CONFIG_FLOATVIEW_VERTICAL_PERSENT";
    String CONFIG_KEY_SDK_CONFIG_PUSH_TIME_INTERVAL = "SDK_CONFIG_PUSH_TIME_INTERVAL";
    String CONFIG_KEY_SDK_CONFIG_AGREEMENT = "SDK_CONFIG_AGREEMENT";
    String CONFIG_KEY_SDK_CONFIG_GDT_ACTIVE_TEST = "SDK_CONFIG_GDT_ACTIVE_TEST";

    // 微信分享 分享KEY
    String CONFIG_KEY_WX_PAY_APPID = "WX_PAY_APPID";

    // 广点通 相关配置
    String CONFIG_KEY_GDT_ACTION_ID = "GDT_ACTION_ID";
    String CONFIG_KEY_GDT_SECRET_KEY = "GDT_SECRET_KEY";

    // 小米推送相关配置
    String CONFIG_KEY_MI_PUSH_APPID = "MI_PUSH_APPID";
    String CONFIG_KEY_MI_PUSH_APPKEY = "MI_PUSH_APPKEY";

    // UMeng 相关配置
    String CONFIG_KEY_UMENG_ANALYSIS_APPKEY = "UMENG_ANALYSIS_APPKEY";
    String CONFIG_KEY_UMENG_ANALYSIS_SECRET = "UMENG_ANALYSIS_SECRET";
    String CONFIG_KEY_UMENG_PUSH_APPKEY = "UMENG_PUSH_APPKEY";
    String CONFIG_KEY_UMENG_PUSH_SECRET = "UMENG_PUSH_SECRET";

    /**
     * These are file names, not config keys. Changing either string changes which file is looked
     * up.
     */
    String CONFIG_GAME_NAME = "game.cfg";
    String CONFIG_CHANNEL_NAME = "channel.cfg";

    /**
     * 预进入游戏
     */
    int DATA_TYPE_PRE_ENTER_GAME = 1000;

    /**
     * 提交服务器信息
     */
    int DATA_TYPE_SERVER_INFO = 1001;

    /**
     * 预创建角色
     */
    @Deprecated
    int DATA_TYPE_PRE_CREATE_ROLE = 1001;

    /**
     * 创建角色
     */
    int DATA_TYPE_CREATE_ROLE = 1002;

    /**
     * 进入游戏
     */
    int DATA_TYPE_ENTER_GAME = 1003;

    /**
     * 角色信息变化
     */
    int DATA_TYPE_ROLE_UPDATE = 1004;

    /**
     * 自定义的数据上报
     */
    int DATA_TYPE_CUSTOM_EVENT = 3000;

    /**
     * 数据上报
     */
    String SERVERID = "serverId";
    /**
     * Keys for reported role data. DATA_TYPE_SERVER_INFO and the deprecated
     * DATA_TYPE_PRE_CREATE_ROLE share the value 1001. A received 1001 can mean either, so a new
     * data type must not reuse an existing number.
     */
    String SERVERNAME = "serverName";
    String ROLEID = "roleId";
    String ROLENAME = "roleName";
    String ROLELEVEL = "roleLevel";
    String BALANCE = "balance";
    String VIPLEVEL = "vipLevel";
    /**
     * Holds the kind of report, which is separate from the role fields above.
     */
    String DATATYPE = "dataType";
    String EXTDATA = "extData";

    /**
     * 用户中心 打开特定界面 配置常量
     */
    int USER_CENTER_TYPE_USER = 1;
    /**
     * User center page codes are 1 to 3. Any new page needs a number not already used here.
     */
    int USER_CENTER_TYPE_GIFT = 2;
    int USER_CENTER_TYPE_SERVICE = 3;


    /**
     * SOURCE retention means the compiler drops this annotation, so nothing can read it at
     * runtime. It lists no allowed values, so it does not restrict which ints are accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
    @interface WeChatModel {
    }

    /**
     * 初始化Activity
     *
     * @param activity
     */
    void onCreate(Activity activity);

    /**
     * onNewIntent回调
     * <p/>
     * 对应外部的onNewIntent()
     *
     * @param intent
     */
    void onNewIntent(Intent intent);

    /**
     * onActivityResult回调
     * <p/>
     * 对应外部的onActivityResult()
     *
     * @param activity    外部Activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * onResume的回调
     * <p/>
     * 对应外部的onResume()
     *
     * @param activity 外部Activity
     */
    void onResume(Activity activity);

    /**
     * onPause的回调
     * <p/>
     * 对应外部的onPause()
     *
     * @param activity 外部Activity
     */
    void onPause(Activity activity);

    /**
     * onStop的回调
     * <p/>
     * 对应外部的onStop()
     *
     * @param activity 外部Activity
     */
    void onStop(Activity activity);

    /**
     * onDestroy的回调
     * <p/>
     * 对应外部的onDestroy()
     *
     * @param activity 外部Activity
     */
    void onDestroy(Activity activity);

    /**
     * onRequestPermissionsResult回调
     * <p/>
     * 对应外部的onRequestPermissionsResult()
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * onStart的回调
     *
     * 对应外部的onStart()
     *
     * @param activity 外部Activity
     */
    void onStart(Activity activity);


    /**
     * onRestart的回调
     *
     * 对应外部的onRestart()
     *
     * @param activity 外部Activity
     */
    void onRestart(Activity activity);
  
}
