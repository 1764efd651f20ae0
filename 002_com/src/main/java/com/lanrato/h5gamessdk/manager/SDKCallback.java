/*
 * Callback contract that reports either a finished result with a flag string or a failure.
 */
package com.lanrato.h5gamessdk.manager;

public interface SDKCallback {

    public void onFinished(String flag);

    public void onFailure();
}
