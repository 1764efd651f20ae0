/*
 * Keeps the current login method as a static string shared by the whole process, starting at
 * LoginType.NONE. setLoginType stores any string it is given, including null, without checking it
 * against the LoginType constants.
 */
package com.game.usdk.manager;

public final class LoginTypeManager {

    private static String sLoginType = LoginType.NONE;

    public static final class LoginType {
        public static final String NONE = "none";
        public static final String PHONE = "phone";
        public static final String ACCOUNT = "account";
        public static final String QQ = "qq";
        public static final String WECHAT = "wechat";
        public static final String AUTOLOGIN = "autoLogin";
        public static final String QUICKLOGIN = "quickLogin";
        public static final String SHANYAN = "shanyan";
    }

    public static String getLoginType() {
        return sLoginType;
    }

    public static void setLoginType(String loginType) {
        LoginTypeManager.sLoginType = loginType;
    }
}
