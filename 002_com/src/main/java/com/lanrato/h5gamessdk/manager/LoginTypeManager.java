/*
 * Keeps the login type of the current user in one static field that starts as LoginType.NONE, with
 * LoginType listing the string values used for it.
 */
package com.lanrato.h5gamessdk.manager;

/**
 * 主要用于游戏记录历史登陆的那类账号
 */
public final class LoginTypeManager {

    /**
     * 用户登陆账号的类型
     */
    public static void setLoginType(String loginType) {
        // Any string, including null, is accepted as is with no check against LoginType, and the
        // value is shared by the whole process.
        LoginTypeManager.sLoginType = loginType;
    }

    /**
     * @return current user's type
     */
    public static String getLoginType() {
        // Returns LoginType.NONE until setLoginType is first called.
        return LoginTypeManager.sLoginType;
    }

    public final static class LoginType {
        /**
         * 无效值
         */
        public static final String NONE = "none";

        /**
         * 账号登录
         */
        public static final String ACCOUNT = "account";

        /**
         * 自动登录
         */
        public static final String AUTOLOGIN = "autoLogin";

        /**
         * 快速登录
         */
        public static final String QUICKLOGIN = "quickLogin";

        /**
         * QQ Login
         */
        public static final String QQ = "qq";

        /**
         * wechat Login
         */
        public static final String WECHAT = "wechat";

        /**
         * 运营商一键登录
         */
        public static final String SHANYAN = "shanyan";


        /**
         * 手机号登录
         */
        public static final String PHONE = "phone";

    }

    /**
     * 用户登陆账号的类型
     */
    private static String sLoginType = LoginType.NONE;

}
