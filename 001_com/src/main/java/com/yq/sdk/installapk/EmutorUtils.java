/*
 * Judges whether the app runs on an emulator from Build values, checking the hardware name first
 * and then the fingerprint and model. Null build fields are read as empty strings, so no check
 * throws.
 */
package com.yq.sdk.installapk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells an emulator from a phone by its build values.
 */
public class EmutorUtils {

    public static boolean isEmulator(Context context) {
        String hardware = checkFeaturesByHardware(context);
        // An exact emulator hardware name, or one containing vbox, decides at once.
        if ("goldfish".equals(hardware) || "ranchu".equals(hardware) || hardware.contains("vbox")) {
            return true;
        }
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT.toLowerCase(Locale.ROOT);
        String model = getPhoneModel().toLowerCase(Locale.ROOT);
        // All tests compare lower-cased text, so a model such as "Android SDK built for x86"
        // matches.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("emulator") || model.contains("android sdk built for");
    }

    /**
     * The hardware name in lower case, "" when unknown.
     */
    public static String checkFeaturesByHardware(Context context) {
        String hardware = Build.HARDWARE;
        return TextUtils.isEmpty(hardware) ? "" : hardware.toLowerCase(Locale.ROOT);
    }

    public static String getPhoneBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
