/*
 * The first getInstance builds the single instance, whose constructor either loads a stored id or
 * makes one and stores it. Later calls return the same instance and ignore their context.
 */
package com.branefen.baselibs.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * A UUID for this device, made once (from the android id when there is one, else at random) and
 * kept in the SDK preferences.
 */
public class DeviceUUIDFactory {

    private static final String PREFS_DEVICE_ID = "device_uuid";
    private static volatile DeviceUUIDFactory sInstance;
    /**
     * Static, set once by the constructor and read through the instance by getDeviceUUID.
     */
    private static UUID uuid;

    private DeviceUUIDFactory(Context context) {
        String id = ApplicationPrefUtils.getString(context, PREFS_DEVICE_ID, null);
        if (id != null) {
            // A stored id always wins, so the value stays fixed even if the android id later
            // changes.
            uuid = UUID.fromString(id);
            return;
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringVerifyUtil.isNotEmpty(androidId)) {
            // A name-based UUID gives the same value each time it is built from the same android
            // id bytes, for example after the stored preference is cleared.
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes());
        } else {
            uuid = UUID.randomUUID();
        }
        ApplicationPrefUtils.setString(context, PREFS_DEVICE_ID, uuid.toString());
    }

    public static DeviceUUIDFactory getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DeviceUUIDFactory.class) {
                if (sInstance == null) {
                    sInstance = new DeviceUUIDFactory(context);
                }
            }
        }
        return sInstance;
    }

    public String getDeviceUUID() {
        return uuid.toString();
    }
}
