/*
 * Plain holder for the current user's id, two account strings and adult flag; the setters store
 * values as given, with nothing checked or derived.
 */
package com.lanrato.h5gamessdk.model;

/**
 * The user logged in now, filled from the login answer.
 */
public class SQUserInfo {
    private String uid;
    private String login_account;
    private String show_account;
    /**
     * False until setAdult is called, so an unfilled user reads as not adult.
     */
    private boolean isAdult;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLogin_account() {
        return login_account;
    }

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }

    public String getShow_account() {
        return show_account;
    }

    public void setShow_account(String show_account) {
        this.show_account = show_account;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }
}
