/*
 * Pay plugin contract: one pay call plus a by-name support query.
 */
package com.selvinex.sdk.base.plugin;

/**
 * Pay plugin (type 2).
 */
public interface IPay {
    void pay(String payData);

    boolean isSupportMethod(String methodName);
}
