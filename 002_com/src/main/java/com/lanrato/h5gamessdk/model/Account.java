package com.lanrato.h5gamessdk.model;

/**
 * A saved login: the account name and the password as the user typed it.
 */
public class Account {
    public String name;
    public String pwd;

    public Account(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }
}
