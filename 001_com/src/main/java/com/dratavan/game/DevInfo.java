/*
 * Builds JSON text describing the device and this app for callers that only need strings. Both
 * methods return "{}" until the static context is set and still reachable. When it is, they hand
 * off to the device and package helpers and convert the result with toString().
 */
package com.dratavan.game;

import android.content.Context;

import com.dratavan.game.devices.BuildInfoImpl;
import com.dratavan.game.devices.PackageInfoImpl;

import java.lang.ref.WeakReference;

public class DevInfo {
    /**
     * Held weakly so this static field does not keep an Activity alive. Once the context is
     * collected, both methods fall back to "{}".
     */
    public static WeakReference<Context> context;

    /**
     * 设备信息
     */
    public static String devInfo() {
        String deviceInfo = "{}";//这里做对象的判空处理

        if (context != null && context.get() != null) {
            deviceInfo = BuildInfoImpl.getBuildInfo().toString();
        }
        return deviceInfo;
    }

    /**
     * app包信息
     */
    public static String getPackageInfo() {
        String packageInfo = "{}";
        if (context != null && context.get() != null) {
            packageInfo = PackageInfoImpl.packageInfo(context.get()).toString();
        }
        return packageInfo;
    }
}
