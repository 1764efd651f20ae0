package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class LocalUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app's version code as text, "" when unknown.
     */
    public static String getPackageVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * The app's version name, "" when unknown.
     */
    public static String getPackageVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
