package com.sq.mobile.standard.listener;

/**
 * Result of a logout, also used for the switch-account callback.
 */
public interface SQPluginLogoutListener {
    void logoutSuccess();

    void logoutFail(int code, String msg);
}
