/*
 * Collects device, app and system facts as static getters. Many of them read through one
 * application Context stored by init, so those need init first. The Build, Locale, UUID, CPU, MAC,
 * storage and HarmonyOS getters do not, and getDeviceName falls back to the model when init has
 * not run. Failures inside many getters become an empty string, zero or a fallback value rather
 * than an exception. getOAID is the asynchronous getter: it binds a vendor service and answers
 * through OnOaidListener.
 */
package com.galrotor.component.deviceinfo;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.obbezo.devicehelper.oaId.interfaces.DeviceIdInterface;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息。除 Build 相关的项外，需先调用 {@link #init(Context, String)}。
 */
public final class DeviceInfo {

    /**
     * Application context from init; it is null until init runs, and a later init replaces it.
     */
    private static Context sContext;

    /** The ZUI device id service, which answers DeviceIdInterface. */
    private static final String ZUI_DEVICE_ID_PACKAGE = "com.zui.deviceidservice";
    /**
     * Together with the package, this names the exact service component that the OAID intent
     * targets.
     */
    private static final String ZUI_DEVICE_ID_SERVICE = "com.zui.deviceidservice.DeviceidService";

    private DeviceInfo() {
    }

    /**
     * @param oaidCert 移动安全联盟 OAID 证书；未集成 OAID 服务，不使用
     */
    public static void init(Context context, String oaidCert) {
        // Keeping the application context, not the caller's, means the static field never holds an
        // activity.
        sContext = context.getApplicationContext();
    }

    /**
     * OAID comes only from a vendor identifier service. The ZUI one (DeviceIdInterface) is asked
     * when the device has it; without it, or when it answers nothing, the listener gets an empty
     * string.
     */
    public static void getOAID(final OnOaidListener listener) {
        // The connection reads the OAID once, unbinds itself and then reports; it runs only after
        // the bind below succeeds.
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                DeviceIdInterface deviceId = DeviceIdInterface.Stub.asInterface(service);
                // A missing binder interface or an unsupported service gives null, which is
                // reported as an empty string.
                String oaid = deviceId != null && deviceId.isSupported() ? deviceId.getOaid() : null;
                try {
                    // Unbinding happens before the listener is called, and any unbind exception is
                    // swallowed so the listener still runs.
                    sContext.unbindService(this);
                } catch (Exception ignore) {
                }
                listener.onSuccess(oaid == null ? "" : oaid);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent().setClassName(ZUI_DEVICE_ID_PACKAGE, ZUI_DEVICE_ID_SERVICE);
        boolean bound = false;
        try {
            // A null sContext (init not run), a missing service or a bind exception all leave
            // bound false.
            bound = sContext != null && sContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception ignore) {
        }
        // When the bind succeeded, the answer comes later through onServiceConnected instead of
        // here.
        if (!bound) {
            listener.onSuccess("");
        }
    }

    public static String getPackageName() {
        // Like the other context getters, this dereferences sContext and needs init first.
        return sContext.getPackageName();
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks for basic package info only; a lookup failure yields null, which the
            // version getters turn into "" or 0.
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static long getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        if (info == null) {
            return 0;
        }
        // From API 28 the long code is used, which carries the major version in its high 32 bits;
        // older devices widen the int versionCode.
        return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * IMEI; readable only with READ_PHONE_STATE below Android 10, otherwise empty.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public static String getDeviceId() {
        try {
            TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service, a null id or any exception, such as a denied permission, all end
            // as an empty string.
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MAC address of wlan0 as aa:bb:cc:dd:ee:ff, or empty when it cannot be read.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, compared case-insensitively, is read, and the
                // first match decides the result.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x prints each byte as two lowercase hex digits; a negative byte such as
                    // -1 prints as ff because bytes are formatted unsigned.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignore) {
        }
        // Reached when no wlan0 interface exists or enumeration throws.
        return "";
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getNetworkOperatorName() {
        TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        // This has no try block, so it needs init and any service exception reaches the caller.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * 用户设置的设备名称，没有时为型号
     */
    public static String getDeviceName() {
        String name = sContext == null ? null
                : Settings.Global.getString(sContext.getContentResolver(), Settings.Global.DEVICE_NAME);
        // TextUtils.isEmpty covers both null and "", so an unset name or a missing init falls back
        // to the model.
        return TextUtils.isEmpty(name) ? getDeviceModel() : name;
    }

    /**
     * CPU 型号：/proc/cpuinfo 的 Hardware 行，没有时为 Build.HARDWARE
     */
    public static String getCpuModel() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines starting with Hardware count, and one without a colon is skipped
                // while scanning goes on; "Hardware : abc" yields "abc".
                if (line.startsWith("Hardware")) {
                    int index = line.indexOf(':');
                    if (index >= 0) {
                        return line.substring(index + 1).trim();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        // Reached when no usable Hardware line exists or the file cannot be read;
        // try-with-resources closes the reader on every path.
        return Build.HARDWARE;
    }

    public static String[] getCPUSupportedABIs() {
        return Build.SUPPORTED_ABIS;
    }

    public static boolean isHarmonyOS() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is invoked reflectively. A missing class or method throws and is caught
            // below, and a null result becomes "null", which does not match.
            Object brand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }

    public static String generateRandomUUID() {
        return UUID.randomUUID().toString();
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Without an ActivityManager the info keeps its defaults, so totalMem and availMem
            // read 0.
            am.getMemoryInfo(info);
        }
        return info;
    }

    /**
     * 内存总量（字节）
     */
    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    public static long getAvailableMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    /**
     * 数据分区总量（字节）
     */
    public static long getTotalStorageSize() {
        // Both storage sizes measure the partition that holds the app data directory.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getTotalBytes();
    }

    public static long getAvailableStorageSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBytes();
    }

    public static String getFormattedTotalMemory() {
        // The formatted getters pass sContext to formatFileSize, so they need init first.
        return Formatter.formatFileSize(sContext, getTotalMemory(sContext));
    }

    public static String getFormattedTotalStorageSize() {
        return Formatter.formatFileSize(sContext, getTotalStorageSize());
    }

    public static String getFormattedAvailableStorageSize() {
        return Formatter.formatFileSize(sContext, getAvailableStorageSize());
    }
}
