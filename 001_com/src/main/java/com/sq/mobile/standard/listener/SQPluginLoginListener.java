package com.sq.mobile.standard.listener;

import android.os.Bundle;

/**
 * Result of the plugin SDK's login; success hands on the SDK's whole result bundle.
 */
public interface SQPluginLoginListener {
    void loginSuccess(Bundle data);

    void loginFail(int code, String msg);
}
