/*
 * Collects the android.os.Build constants into one flat JSONObject, so the device's identity can
 * be handled as data. getBuildInfo builds a new object on each call and keeps no state between
 * calls.
 */
package com.dratavan.game.devices;

import android.os.Build;
import android.util.Log;

import java.util.Arrays;

import org.json.JSONObject;

public class BuildInfoImpl {
    private static final String TAG = BuildInfoImpl.class.getSimpleName();

    /**
     * The device's build values as JSON.
     */
    public static JSONObject getBuildInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("board", Build.BOARD);
            json.put("bootloader", Build.BOOTLOADER);
            json.put("brand", Build.BRAND);
            json.put("device", Build.DEVICE);
            json.put("display", Build.DISPLAY);
            json.put("fingerprint", Build.FINGERPRINT);
            json.put("hardware", Build.HARDWARE);
            json.put("host", Build.HOST);
            json.put("id", Build.ID);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("product", Build.PRODUCT);
            json.put("tags", Build.TAGS);
            json.put("type", Build.TYPE);
            json.put("user", Build.USER);
            json.put("time", Build.TIME);
            json.put("sdkInt", Build.VERSION.SDK_INT);
            json.put("release", Build.VERSION.RELEASE);
            // SUPPORTED_ABIS is an array, so it is stored as its Arrays.toString text, such as
            // "[arm64-v8a, armeabi-v7a]", and not as a JSON array.
            json.put("supportedAbis", Arrays.toString(Build.SUPPORTED_ABIS));
        } catch (Exception e) {
            // A failing put is only logged. The keys written before it stay, and the partly filled
            // object is still returned.
            Log.e(TAG, e.toString());
        }
        return json;
    }
}
