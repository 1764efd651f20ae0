/*
 * Gathers the string keys used to read and write callback JSON objects: code, msg and data at the
 * top level, plus login, account and app fields. Because the constants are compile-time strings,
 * callers build their values into their own code.
 */
package com.lanrato.h5gamessdk.model;

/**
 * Callback 返回时 JSONObject 中的{Key}
 */
public final class BaseCallbackKey {
    public final static String CODE = "code";
    public final static String MSG = "msg";
    public final static String DATA = "data";

    public final static String LOGIN_TYPE = "loginType";
    public final static String UID = "uid";
    public final static String USERINFO = "userinfo";
    public final static String APP_PST = "app_pst";
    public final static String APPID = "appid";
    public final static String GXID = "gxid";
    public final static String EXPIRE_TIME = "expire_time";
    public final static String LOGIN_ACCOUNT = "login_account";
    public final static String PWD = "password";
    public final static String SHOW_NAME = "show_name";
    /**
     * ACCOUNT and LOGIN_ACCOUNT both hold "login_account", so either constant reads and writes the
     * same JSON entry.
     */
    public final static String ACCOUNT = "login_account";
    public final static String SAFE_TRUE = "safe_true";
    public final static String ALIAS_ACCOUNT = "alias_account";
    public final static String XNCD = "xncd";
    public final static String APPS = "apps";
}
