/*
 * Immutable user identity attached to events and crash records, and made current through
 * AppQuality.setUserInfo. In crash files the login method is read back from the key "loginType".
 */
package com.galrotor.component.appquality;

/**
 * 当前登录用户，随事件上报
 */
public final class UserInfo {

    private final String userId;
    private final String userAccount;
    private final String loginMethod;

    public UserInfo(String userId, String userAccount, String loginMethod) {
        this.userId = userId;
        this.userAccount = userAccount;
        this.loginMethod = loginMethod;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getLoginMethod() {
        return loginMethod;
    }
}
