/*
 * Supplies empty static bodies for the five IApplicationListener callbacks, each taking the
 * listener as its first argument, so calling any of them does nothing.
 */
package com.game.usdk.interfaces;

import android.app.Application;

public final class IApplicationListener$_CC {
    public static void $default$onProxyCreateBefore(IApplicationListener iApplicationListener) {
    }

    public static void $default$onProxyCreateAfter(IApplicationListener iApplicationListener) {
    }

    public static void $default$onProxyLowMemory(IApplicationListener iApplicationListener) {
    }

    public static void $default$onProxyTrimMemory(IApplicationListener iApplicationListener, int level) {
    }

    public static void $default$insertApplication(IApplicationListener iApplicationListener, Application app) {
    }
}
