package com.lanrato.h5gamessdk.module;

/**
 * 接口数据接口
 */
public interface PlatformUrl {

    //接口数据秘钥
    String secretKey();

    //数据上报秘钥
    String dateReportKey();

    // **********       SDK引导	    ********************************
    //初始化
    String initUrl();

    //获得支付接口
    String sdkPayUrl();

    //获得支付接口
    String sdkPayAppUrl();

    //支付结果接口
    String sdkPayResultUrl();

    /**
     * 获取sdk辅助接口域名
     */
    String sdkHelperUrl();

    /**
     * 获取sdk辅助接口,带端口域名
     */
    String sdkHelperUrlPort();


    //**********  账号 	**************

    //登录接口
    String loginUrl();

    //游客接口
    String guestUrl();

    //注册接口
    String registerUrl();

    //忘记密码接口
    String forgetPwdUrl();

    //第三方登录
    @Deprecated
    String thirdPartLoginUrl();

    //手机号登录
    String phoneLoginUrl();

    //一键登录
    String phoneShanyanLoginUrl();

    //获取短信验证码
    String getSmsCodeUrl();

    //校验短信验证码
    String checkSmsCodeUrl();

    //检查是否需要激活码接口
    String checkIsNeedCdKeyUrl();

    //校验激活码接口
    String checkCdKeyUrl();

    /**
     * Real-name authentication endpoint. Unlike sdkRealnameUrl below, it is not marked deprecated.
     */
    String realnameAuthUrl();

    //实名接口
    @Deprecated
    String sdkRealnameUrl();

    //推送 上传token接口
    @Deprecated
    String pushReportDeviceTokenUrl();

    //推送设备心跳
    @Deprecated
    String pushHeartBeatUrl();

    // *********    客服接口    ************************
    String sdkKefuControllerUrl();

    //************** 监控接口  **********************
    String monitorUrl();

    //************** 创建订单接口  **********************
    String sdkCreateOrderUrl();

    //************** H5支付结果接口  **********************
    String sdkPayH5ResultUrl();

    //自动登录接口
    String autoLoginUrl();

    //用户协议接口
    String userAgreementUrl();

    //获取自动设置帐号接口
    String getAutoSetAccountUrl();

    //用户登录成功，获取代金券数量
    String vouchersCountUrl();

    //首次上报接口
    String firstReportUrlV2();

    //数据上报进入游戏
    String dataReportEnterGameUrl();

    //数据上报预进入游戏服务器上报
    String dataReportPreEnterGameServerUrl();

    //数据上报进入游戏服务器上报
    String dataReportEnterGameServerUrl();

    //数据上报创建角色上报
    String dataReportCreateRoleUrl();

    //用户账号注销地址
    String accountCancelUrl();

    //自定义事件上报
    String customEventReportUrl();

    //悬浮窗点击上报地址
    String floatClickEventReportUrl();

    //模拟上报接口地址
    String mockMediaDataReportUrl();

    //模拟上报返回设置接口地址
    String mockMediaDataReportConfigUrl();

    //防沉迷上报地址
    String antiAddictionPushUrl();

    //微信登录地址
    String fxWechatLoginUrl();

    //微信注销校验地址
    String fxWechatAccountCancelCheckUrl();

}
