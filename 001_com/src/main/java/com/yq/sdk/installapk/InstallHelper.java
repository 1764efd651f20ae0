/*
 * Builds and launches the intents for installing an APK, for granting this app permission to
 * install unknown apps, and for opening a store page or a browser. The two request codes tie it to
 * InstallAPK: 1001 marks a return from the permission settings screen and 1002 a return from the
 * package installer. Whichever of fragment or activity started the request receives the result.
 */
package com.yq.sdk.installapk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.selvinex.sdk.YqPlatform;
import com.selvinex.sdk.utils.ResUtil;
import com.selvinex.sdk.utils.YqLog;

import java.io.File;

public class InstallHelper {
    public static final int INSTALL_PACKAGES_REQUEST_CODE = 1001;
    public static final int INSTALL_PACKAGES_RESULT_CODE = 1002;

    public static void installAPK(Activity activity, Fragment fragment, String apkFullPath) {
        YqLog.i("apk full path: " + apkFullPath);

        // Only API 26 to 29 check the per-app install permission here. When it is missing, the
        // method shows the prompt and returns, and the install resumes from onActivityResult once
        // settings close. On API 30 and up the installer is launched with no check first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            YqLog.i("Android 8-10 需要检查是否有安装权限");
            boolean hasInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
            if (!hasInstallPermission) {
                showDialog(activity, fragment);
                return;
            }
            YqLog.i("[已有安装权限]");
        }

        File apkFile = new File(apkFullPath);
        // Existence is only logged; a missing file still reaches the installer intent.
        YqLog.i("apkFile.exists: " + apkFile.exists());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = activity.getApplicationContext().getPackageName() + ".yq.provider";
            Uri contentUri = YqPlatform.getInstance().getUriForFile(activity, authority, apkFile);
            YqLog.d(contentUri.toString());
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            if (fragment != null) {
                fragment.startActivityForResult(intent, INSTALL_PACKAGES_RESULT_CODE);
            } else {
                activity.startActivityForResult(intent, INSTALL_PACKAGES_RESULT_CODE);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            if (fragment != null) {
                fragment.startActivityForResult(intent, INSTALL_PACKAGES_RESULT_CODE);
            } else {
                activity.startActivityForResult(intent, INSTALL_PACKAGES_RESULT_CODE);
            }
        }
    }

    /**
     * 跳转到手机应用商店
     *
     * @param context       上下文
     * @param appPackage    应用包名
     * @param marketPackage 可选参数: 指定应用商店, 可以为空
     */
    public static void launchAppDetail(Context context, String appPackage, String marketPackage) {
        final Uri uri = Uri.parse("market://details?id=" + appPackage);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        // NEW_TASK lets a non-Activity context start the store; with no matching handler
        // startActivity throws, and nothing here catches it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开浏览器
     */
    public static void launchBrowser(Activity activity, String url) {
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * 可能弹窗授权提示
     */
    public static void showDialog(Activity activity, Fragment fragment) {
        // Not cancelable, so the user must choose: the neutral button finishes the activity and
        // the positive one opens the settings screen.
        new AlertDialog.Builder(activity).setTitle(ResUtil.getString("yq_dialog_text_11"))
                .setMessage(ResUtil.getString("yq_dialog_text_12"))
                .setNeutralButton(ResUtil.getString("yq_dialog_text_09"), (dialog, which) -> {
                    activity.finish();
                })
                .setPositiveButton(ResUtil.getString("yq_dialog_text_10"), (dialog, which) -> startInstallPermissionSettingActivity(activity, fragment)).setCancelable(false).show();
    }

    /**
     * 前往安全设置Activity
     */
    private static void startInstallPermissionSettingActivity(Activity activity, Fragment fragment) {
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        // The package: URI points the settings screen at this app's own entry, and request code
        // 1001 routes the user's return back to InstallAPK.onActivityResult.
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageURI);
        if (fragment != null) {
            fragment.startActivityForResult(intent, INSTALL_PACKAGES_REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, INSTALL_PACKAGES_REQUEST_CODE);
        }
    }

    /**
     * True only on API 26 or later while this app still lacks install permission; earlier versions
     * have no per-app permission, so the result is false.
     */
    public static boolean canRequestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !activity.getPackageManager().canRequestPackageInstalls();
        }
        return false;
    }

}
