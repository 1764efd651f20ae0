/*
 * Stand-in for UC GISM's OAID answer callback (com.gism.sdk.callback).
 */
package com.gism.sdk.callback;

public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}
