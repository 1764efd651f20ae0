package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A random id made on the first run and kept in preferences, so it stays the same for this install.
 */
public class DeviceUUIDFactory {
    private static final String DB_NAME = "db_usdk_device";
    private static final String KEY_DEVICE_UUID = "key_device_uuid";
    private static DeviceUUIDFactory instance;
    private final String uuid;

    private DeviceUUIDFactory(Context context) {
        String saved = DBUtil.getString(context, DB_NAME, KEY_DEVICE_UUID);
        if (TextUtils.isEmpty(saved)) {
            saved = UUID.randomUUID().toString();
            DBUtil.setString(context, DB_NAME, KEY_DEVICE_UUID, saved);
        }
        uuid = saved;
    }

    public static synchronized DeviceUUIDFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUUIDFactory(context.getApplicationContext());
        }
        return instance;
    }

    public String getDeviceUUID() {
        return uuid;
    }
}
