/*
 * Stand-in for the action value keys of Tencent GDT's user action SDK (com.qq.gdt.action).
 */
package com.qq.gdt.action;

public class ActionParam {

    public static class Key {
        /** The purchase's money, in fen. */
        public static final String PURCHASE_MONEY = "value";
    }
}
