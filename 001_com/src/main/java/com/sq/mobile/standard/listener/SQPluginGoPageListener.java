package com.sq.mobile.standard.listener;

/**
 * Result of opening a page or feature of the plugin SDK.
 */
public interface SQPluginGoPageListener {
    void performSuccess(int code);

    void performFail(int code, String msg);
}
