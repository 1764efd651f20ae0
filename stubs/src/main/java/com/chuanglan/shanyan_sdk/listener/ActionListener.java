/*
 * Stand-in for the Shanyan one-key login SDK's auth-page action listener
 * (com.chuanglan.shanyan_sdk); type 2 is the agreement checkbox, code 1 = checked.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String result);
}
