package com.selvinex.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Constructor;

public class SDKTools {

    /**
     * Creates the named class with its (Activity) constructor, which may be non-public; a class
     * without one is created with its no-argument constructor. Throws when the class is absent.
     */
    public static Object newInstance(String className, Activity activity) throws Exception {
        Class<?> clazz = Class.forName(className);
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor(Activity.class);
            constructor.setAccessible(true);
            return constructor.newInstance(activity);
        } catch (NoSuchMethodException e) {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
    }

    /**
     * The application meta-data value as text ("1" for android:value="1", which the manifest
     * stores as a number), or null when it is not set.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null && metaData.containsKey(key)) {
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports a caught exception to the crash service.
     */
    public static void postException(Throwable e) {
        YqLog.e("SDKTools", "postException", e);
        CrashReport.postCatchedException(e);
    }
}
