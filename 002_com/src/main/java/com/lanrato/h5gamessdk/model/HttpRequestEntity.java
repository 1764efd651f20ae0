package com.lanrato.h5gamessdk.model;

import android.os.Bundle;

import com.lanrato.h5gamessdk.manager.LoginManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Request parameters: the caller's Bundle, copied when the entity is built, plus the SDK's common
 * fields from UserInformation. The Bundle's own values win over a common field of the same name.
 * With isDataPlatform the common fields are the upper-case ones of the data platform (the same
 * names the custom event report sends); otherwise they are the lower-case ones of the account
 * and pay servers.
 */
public class HttpRequestEntity extends HashMap<String, Object> {

    public static final String KEY_PLATFORM_ID = "PLATFORM_ID";
    public static final String KEY_GAME_ID = "GAME_ID";
    public static final String KEY_SUB_GAME_ID = "SUB_GAME_ID";
    public static final String KEY_FROM_PLATFORM = "FROM_PLATFORM";
    public static final String KEY_TJ_FROM = "TJ_FROM";
    public static final String KEY_DEVICE_INFO = "DEVICE_INFO";
    public static final String KEY_REFERER = "REFERER";
    public static final String KEY_REFERER_PARAM = "REFERER_PARAM";
    public static final String KEY_AD_PARAM = "AD_PARAM";
    public static final String KEY_AD_TYPE = "AD_TYPE";
    public static final String KEY_BID = "BID";
    public static final String KEY_SDK_VERSION = "SDK_VERSION";

    /**
     * Only the data-platform fields, as the init request reads REFERER_PARAM and AD_PARAM from it.
     */
    public HttpRequestEntity() {
        this(null, true);
    }

    public HttpRequestEntity(Bundle bundle) {
        this(bundle, false);
    }

    public HttpRequestEntity(Bundle bundle, boolean isDataPlatform) {
        UserInformation info = UserInformation.getInstance();
        if (isDataPlatform) {
            put(KEY_PLATFORM_ID, "11");
            put(KEY_GAME_ID, info.getData_game_id());
            put(KEY_SUB_GAME_ID, info.getData_c_game_id());
            put(KEY_FROM_PLATFORM, info.getData_platform());
            put(KEY_TJ_FROM, LoginManager.CODE_TJ_FROM_ANDROID_SDK);
            put(KEY_DEVICE_INFO, new DeviceInfo().getDeviceInfo());
            put(KEY_REFERER, info.getData_referer());
            put(KEY_REFERER_PARAM, info.getData_referer_param());
            put(KEY_AD_PARAM, info.getData_adparam());
            put(KEY_AD_TYPE, info.getData_adtype());
            put(KEY_BID, info.getData_adbid());
            put(KEY_SDK_VERSION, info.getData_sdk_version());
        } else {
            put("game_id", info.getData_game_id());
            put("c_game_id", info.getData_c_game_id());
            put("bid", info.getData_package_name());
            put("sdk_version", info.getData_sdk_version());
            put("version_name", info.getData_package_version());
            put("device_info", new DeviceInfo().getDeviceInfo());
        }
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                put(key, bundle.get(key));
            }
        }
    }

    /**
     * The entries as JSON text; null values are left out.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        for (Entry<String, Object> entry : entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }
}
