/*
 * Stand-in for the action value keys of Baidu's user action SDK (com.baidu.mobads.action).
 */
package com.baidu.mobads.action;

public class ActionParam {

    public static class Key {
        /** The purchase's money, in fen. */
        public static final String PURCHASE_MONEY = "purchase_money";
    }
}
