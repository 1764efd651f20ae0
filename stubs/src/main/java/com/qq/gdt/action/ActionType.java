/*
 * Stand-in for the action names of Tencent GDT's user action SDK (com.qq.gdt.action).
 */
package com.qq.gdt.action;

public class ActionType {

    public static final String REGISTER = "REGISTER";
    public static final String PURCHASE = "PURCHASE";
}
