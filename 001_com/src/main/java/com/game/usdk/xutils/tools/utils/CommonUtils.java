package com.game.usdk.xutils.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.security.MessageDigest;

/**
 * 通用工具类
 */
public class CommonUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final long FAST_CLICK_INTERVAL = 800L;
    private static long lastClickTime;

    /**
     * A short toast; callers on other threads are moved to the main thread.
     */
    public static void showToast(final Context context, final String msg) {
        ToastUtil.toast(context, msg);
    }

    /**
     * MD5 of the app's signing certificate as hex, "" when the package has no signature.
     */
    @SuppressWarnings("deprecation")
    public static String getApkSignatureMD5(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            return DigestUtil.toHex(md.digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * False for a null, finishing or destroyed activity.
     */
    public static boolean isValidActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * MD5 of the text as 32 lower-case hex digits; "" for null input.
     */
    public static String getMd5EncryptionStr(String str) {
        return DigestUtil.md5(str);
    }

    /**
     * The display size as "width*height" in pixels.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * A device code that stays the same for the device: the MD5 of ANDROID_ID, or the install's
     * UUID when there is no ANDROID_ID.
     */
    public static String getUnionDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        }
        return getMd5EncryptionStr(androidId);
    }

    /**
     * True when called again within a short time of the last call.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * Starts the app with this package name, or tells the user it is not installed.
     */
    public static void openApp(final Context context, final String app) {
        Intent intent = TextUtils.isEmpty(app) ? null : context.getPackageManager().getLaunchIntentForPackage(app);
        if (intent == null) {
            showToast(context, "请检查相关应用是否已经安装。");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Intent launch = intent;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            context.startActivity(launch);
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(launch);
                }
            });
        }
    }
}
