package com.branefen.baselibs.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 设备信息工具类
 */
public class DeviceInfoUitls {

    /**
     * One id for the device made from its android id and hardware names (MD5), so it stays the
     * same across installs.
     */
    public static String getUnionDeviceId(Context context) {
        return CommonUtils.getMd5EncryptionStr(getAndroidId(context) + Build.MANUFACTURER + Build.MODEL);
    }

    /**
     * As getUnionDeviceId, built on the oaid when one is known.
     */
    public static String getUnionDeviceId2(Context context, String oaid) {
        if (StringVerifyUtil.isEmpty(oaid)) {
            return getUnionDeviceId(context);
        }
        return CommonUtils.getMd5EncryptionStr(oaid + Build.MANUFACTURER + Build.MODEL);
    }

    /**
     * The maker of the device, e.g. "Xiaomi".
     */
    public static String getDevicePlate() {
        return Build.MANUFACTURER;
    }

    /**
     * "width*height" in pixels.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    private static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
