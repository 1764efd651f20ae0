/*
 * Stand-in for the Shanyan one-key login SDK's listener GetPhoneInfoListener (com.chuanglan.shanyan_sdk).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
