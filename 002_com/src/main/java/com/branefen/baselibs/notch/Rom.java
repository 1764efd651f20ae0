/*
 * Each check asks the vendor's own system property first and then falls back to Build's maker
 * fields, so each check returns a plain true or false and never throws. EMUI also accepts a second
 * maker name, so either name is enough.
 */
package com.branefen.baselibs.notch;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor ROM the device runs, from the vendor's system properties or, failing those, the
 * maker in Build.
 */
public class Rom {

    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";
    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";

    public static boolean isEmui() {
        return hasProp(KEY_VERSION_EMUI) || isMaker("huawei") || isMaker("honor");
    }

    public static boolean isMiui() {
        return hasProp(KEY_VERSION_MIUI) || isMaker("xiaomi");
    }

    public static boolean isOppo() {
        return hasProp(KEY_VERSION_OPPO) || isMaker("oppo");
    }

    public static boolean isVivo() {
        return hasProp(KEY_VERSION_VIVO) || isMaker("vivo");
    }

    /**
     * Compares against both MANUFACTURER and BRAND, ignoring case, so a device whose brand alone
     * matches still counts.
     */
    private static boolean isMaker(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    @SuppressLint("PrivateApi")
    private static boolean hasProp(String key) {
        try {
            // SystemProperties is hidden API, so it is reached by reflection. Any failure to find
            // or call it reads as the property being absent, and so does an empty value.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, key));
        } catch (Throwable e) {
            return false;
        }
    }
}
