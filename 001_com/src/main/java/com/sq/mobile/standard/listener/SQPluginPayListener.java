package com.sq.mobile.standard.listener;

/**
 * Result of a payment.
 */
public interface SQPluginPayListener {
    void paySuccess();

    void payFail(int code, String msg);
}
