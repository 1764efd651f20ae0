package com.yq.sdk.installapk;

/**
 * Install failures: 1 the user cancelled the installer, 2 the install could not start.
 */
public interface IApkInstallErrorListener {
    void onError(int errorCode);
}
