package com.selvinex.sdk.utils;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class GUtils {
    private static final String KEY_DEVICE_ID = "yq_device_id";

    /**
     * The device's ANDROID_ID; where there is none, an id made once and kept in the preferences.
     */
    public static String newId(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = (String) SPUtil.get(activity, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SPUtil.put(activity, KEY_DEVICE_ID, id);
        }
        return id;
    }
}
