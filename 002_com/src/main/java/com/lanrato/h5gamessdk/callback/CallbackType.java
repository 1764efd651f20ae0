/*
 * Integer keys that choose which callback CallbackManager stores or returns, one per game SDK
 * event.
 */
package com.lanrato.h5gamessdk.callback;

/**
 * 描述：回调类型
 */
public final class CallbackType {
    public static final int INIT = 1;
    public static final int LOGIN = 2;
    public static final int SWITCH = 3;
    public static final int LOGOUT = 4;
    public static final int PAY = 5;
    public static final int BACK = 6;
    public static final int BIND_PHONE = 7;
}
