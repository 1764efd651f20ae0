/*
 * Stand-in for the action names of Baidu's user action SDK (com.baidu.mobads.action).
 */
package com.baidu.mobads.action;

public class ActionType {

    public static final String REGISTER = "REGISTER";
    public static final String PURCHASE = "PURCHASE";
}
