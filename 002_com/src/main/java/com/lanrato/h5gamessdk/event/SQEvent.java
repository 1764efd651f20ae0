/*
 * Integer ids for SDK events, grouped by comment into login, one-click login, payment, real-name
 * verification, anti-addiction and activation steps. As interface fields they are implicitly
 * public static final compile-time constants, so their values are copied into any class that uses
 * them and only change there after that class is rebuilt. Values mostly lie in 1001–1055 but do
 * not follow declaration order, so check the whole list before choosing a new id.
 */
package com.lanrato.h5gamessdk.event;

/**
 * 事件Id
 */
public interface SQEvent {
    // 1、登录事件
    int EVENT_LOGIN_SHOW_PHONE_DIALOG = 1001; // 显示手机号登录对话框
    int EVENT_LOGIN_SHOW_ACCOUNT_DIALOG = 1002; // 显示账号登录对话框
    @Deprecated
    int EVENT_LOGIN_SHOW_SHANYAN_DIALOG = 1003; // 取消，显示一键登录对话框
    /**
     * Shares 1003 with the deprecated constant above, so a receiver that sees only the int cannot
     * tell the two apart.
     */
    int EVENT_LOGIN_SHANYAN_SHOW_LOGIN_SUCCESS = 1003; // 调起运营商授权页面成功回调
    int EVENT_LOGIN_SHOW_QUICKLOGIN_DIALOG = 1004; // 显示快登对话框


    int EVENT_LOGIN_GET_VERIFICATION_CODE = 1005; // 点击获取短信验证码
    int EVENT_LOGIN_INPUT_ACCOUT = 1006; // 输入账户名/手机号
    int EVENT_LOGIN_CLICK_USER_AGREEMENT = 1007; // 点击用户协议
    int EVENT_LOGIN_CLICK_PRIVACY_POLICY = 1008; // 点击隐私协议

    int EVENT_LOGIN_CLOSE_USER_AGREEMENT = 1009; // 关闭用户服务协议
    int EVENT_LOGIN_CLOSE_PRIVACY_POLICY = 1010; // 关闭隐私协议
    int EVENT_LOGIN_CEHCKED_AGREEMENT = 1011; // 勾选协议
    int EVENT_LOGIN_UNCEHCKED_AGREEMENT = 1012; // 取消勾选协议

    int EVENT_LOGIN_CLICK_FORGET_PASSWORD = 1013; // 点击忘记密码
    int EVENT_LOGIN_CLICK_LOGIN = 1014; // 点击登录

    int EVENT_LOGIN_CLICK_QUICKLOGIN = 1015; // 点击快登

    int EVENT_LOGIN_REGISTER_SUCCESS = 1016; // 注册成功
    int EVENT_LOGIN_FALIED_UNAGREE_AGREEMENT = 1017; // 登录失败，未同意协议
    int EVENT_LOGIN_FALIED_OTHER_REASON = 1018; // 登录失败，其他原因

    /**
     * 1019 and 1020 are not assigned anywhere in this list.
     */
    int EVENT_LOGIN_REGISTER_FALIED = 1021; // 注册失败

    int EVENT_LOGIN_SWITCH_ACCOUNT = 1022; // 切换账号

    int EVENT_LOGIN_SAVE_ACCOUNT = 1023; // 保存账号信息

    // 闪验相关
    int EVENT_LOGIN_SHANYAN_INIT = 1024;  // 闪验初始化
    int EVENT_LOGIN_SHANYAN_PRELOGIN = 1025;  // 闪验预登录
    int EVENT_LOGIN_SHANYAN_CLICK_USER_AGREEMENT = 1026; // 点击用户协议
    int EVENT_LOGIN_SHANYAN_CLICK_OPERATOR_AGREEMENT = 1027; // 点击运营商协议
    int EVENT_LOGIN_SHANYAN_CLICK_LOGIN = 1028; // 点击一键登录
    /**
     * Callback ids jump to 1040, past the payment and real-name ids 1029–1039 declared below.
     */
    int EVENT_LOGIN_SHANYAN_INIT_SUCCESS = 1040; // 闪验初始化成功回调
    int EVENT_LOGIN_SHANYAN_INIT_FAILED = 1041; // 闪验初始化失败回调
    int EVENT_LOGIN_SHANYAN_PRELOGIN_SUCCESS = 1042; // 闪验预登录成功回调
    int EVENT_LOGIN_SHANYAN_PRELOGIN_FAILED = 1043; // 闪验预登录失败回调
    int EVENT_LOGIN_SHANYAN_SHOW_LOGIN = 1044; // 点击闪验登录，调起运营商授权页面
    /**
     * 1045 is not assigned between these two callbacks.
     */
    int EVENT_LOGIN_SHANYAN_SHOW_LOGIN_FAILED = 1046; // 调起运营商授权页面失败回调
    int EVENT_LOGIN_SHANYAN_LOGIN_SUCCESS = 1047; // 取本机号码成功回调
    int EVENT_LOGIN_SHANYAN_LOGIN_FAILED = 1048; // 取本机号码失败回调
    int EVENT_LOGIN_SHANYAN_VALIDATE_SUCCESS = 1049; // 服务端验证成功回调
    int EVENT_LOGIN_SHANYAN_VALIDATE_FAILED = 1050; // 服务端验证失败回调
    int EVENT_LOGIN_SHANYAN_UNSUPPORTED = 1051; // 设备不支持号码认证
    int EVENT_PAY_CANCEL = 1029; // 支付取消
    int EVENT_PAY_FAILED_ORDER_ID_NULL = 1030; // 支付失败，订单号为空
    int EVENT_SHOW_REALNAME_DIALOG = 1031; // 弹出实名认证界面
    int EVENT_CLICK_REALNAME_VERIFY = 1032; // 点击实名认证
    int EVENT_CLICK_CLOSE_REALNAME_DILAOG = 1033; // 点击关闭实名认证对话框
    int EVENT_REALNAME_SUCCESS = 1034; // 实名认证成功
    int EVENT_REALNAME_FAILED = 1035; // 实名认证失败

    int EVENT_ANTI_ADDICTION_NO = 1036; // 未认证提示
    int EVENT_ANTI_ADDICTION_OFF = 1037; // 防沉迷关闭提示
    int EVENT_ANTI_ADDICTION_APPLY = 1038; // 需要防沉迷实名认证
    int EVENT_ANTI_ADDICTION_APPLY_WITH_GUEST = 1039; // 以游客身份进入游戏


    /**
     * Activation ids continue after 1051, the highest one-click value.
     */
    int EVENT_ACTIVE_PREPARE_START = 1052;  // 激活准备
    int EVENT_ACTIVE_START = 1053;  // 激活
    int EVENT_ACTIVE_SUCCESS = 1054;  // 激活成功
    int EVENT_ACTIVE_FAILED = 1055;  // 激活失败


}
