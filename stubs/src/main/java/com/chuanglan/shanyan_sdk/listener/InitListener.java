/*
 * Stand-in for the Shanyan one-key login SDK's listener InitListener (com.chuanglan.shanyan_sdk).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
