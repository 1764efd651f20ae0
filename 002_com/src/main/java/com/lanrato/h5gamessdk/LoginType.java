package com.lanrato.h5gamessdk;

/**
 * 登录类型定义
 */
public final class LoginType {

    /**
     * SQ平台账号登录类型
     */
    public static final int SQPLAT = 1;

    /**
     * 微信登录类型
     */
    public static final int WECHAT = 2;

    /**
     * QQ登录类型
     */
    public static final int QQ = 3;

    /**
     * 新浪微博登录类型
     */
    public static final int SINA_WEIBO = 4;
}
