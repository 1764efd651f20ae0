/*
 * Gathers facts about the running app into a PackageBean and returns them as JSON. packageInfo
 * reads the label, package name, signing certificate hash, description, icon, version, SDK levels,
 * default launcher and install times, in that order. It fills the bean through its setters.
 */
package com.dratavan.game.devices;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.dratavan.game.devices.bean.PackageBean;

import org.json.JSONObject;

public class PackageInfoImpl {
    private static final String TAG = PackageInfoImpl.class.getSimpleName();

    /**
     * Resolves which activity answers the HOME intent. The result is the package name of the
     * default launcher, or "unknown" when no single default is set.
     */
    private static String getLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        //如果没有设置桌面应用，则会弹出选择框
        if (res.activityInfo == null) {
            return "unknown";
        }
        //如果选择了安卓系统则说明没有设置系统默认桌面、
        if (res.activityInfo.packageName.equals("android")) {
            return "unknown";
        } else {
            return res.activityInfo.packageName;
        }
    }

    public static JSONObject packageInfo(Context context) {
        PackageBean model = new PackageBean();
        // A failure at any step skips only the fields after it. The bean is still returned as JSON
        // with whatever was set before the exception, so callers never get null here.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String appName = packageManager.getApplicationLabel(applicationInfo).toString();
            model.setAppName(appName);
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            //包名
            model.setPackageName(packageName);
            //包签名MD5值
            model.setPackageSign(PackageSignUtil.getSign(context, packageName));
            //description
            CharSequence description = applicationInfo.loadDescription(packageManager);
            model.setDescription(description);

            //icon
            Drawable drawable = applicationInfo.loadIcon(packageManager);
            model.setIcon(drawable);

            //获取包信息的一些信息
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                model.setAppVersionCode(packageInfo.getLongVersionCode());
            } else {
                model.setAppVersionCode(packageInfo.versionCode);
            }
            model.setAppVersionName(packageInfo.versionName);
            model.setTargetSdkVersion(applicationInfo.targetSdkVersion);
            // ApplicationInfo.minSdkVersion was added in API 24 (N). Below that the bean's min SDK
            // field is simply left unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                model.setMinSdkVersion(applicationInfo.minSdkVersion);
            }
            // Stored through setLauncherAppName, although the value is the launcher's package name
            // rather than its label.
            model.setLauncherAppName(getLauncherPackageName(context));
            model.setLastUpdateTime(packageInfo.lastUpdateTime);
            model.setFirstInstallTime(packageInfo.firstInstallTime);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return model.toJSONObject();
    }
}
