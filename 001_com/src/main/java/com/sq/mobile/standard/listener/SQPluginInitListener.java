package com.sq.mobile.standard.listener;

/**
 * Result of the plugin SDK's init.
 */
public interface SQPluginInitListener {
    void initSuccess();

    void initFail(int code, String msg);
}
