/*
 * Adds the prefix "[Mock] " to every message and passes it to the shared Logger at debug, warning
 * or info level.
 */
package com.lanrato.h5gamessdk.mock;

import com.branefen.baselibs.utils.Logger;

class MockLog {
    private static final String TAG = "Mock";

    static void d(String msg) {
        Logger.d("[" + TAG + "] " + msg);
    }

    static void w(String msg) {
        Logger.w("[" + TAG + "] " + msg);
    }

    static void i(String msg) {
        Logger.i("[" + TAG + "] " + msg);
    }
}
