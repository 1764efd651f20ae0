/*
 * Builds an ordered map of device, app and SDK attributes and encodes it as a single Base64
 * string. The constructor reads each value once from the UserInformation singleton and takes the
 * referer and ad parameters from its ad config Properties. It then gets the channel id from
 * ChannelMetaData.getChannel, using the SDK_IS_JRTT property as the channel type. getDeviceInfo
 * joins the entries in insertion order, which LinkedHashMap preserves, so the keys always come out
 * in the order the constructor added them.
 */
package com.lanrato.h5gamessdk.model;

import android.util.Base64;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.Logger;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 设备信息及必要信息
 */
public class DeviceInfo extends LinkedHashMap<String, Object> implements Serializable {
    public static final long serialVersionUID = 1L;
    public static final String KEY_IS_CLIENT = "IC";
    public static final String KEY_DEVICEFORM = "DF";
    public static final String KEY_OS_VERSION = "OS";
    public static final String KEY_ACTIVATION_TIME = "AT";

    public static final String KEY_DEVICE_CODE = "DC";
    public static final String KEY_PHONE_MODEL = "PM";
    public static final String KEY_PHONE_MODEL_NAME = "PMN";
    public static final String KEY_BROWSER = "BW";
    public static final String KEY_ACTIVATION_CODE = "AC";
    public static final String KEY_RESOLUTION = "RL";
    public static final String KEY_PACKAGE_NAME = "PN";
    public static final String KEY_PACKAGE_VERSION = "PV";
    public static final String KEY_SDK_VERSION = "SDKV";
    public static final String KEY_IDFA = "IDFA";
    public static final String KEY_ANDROIDID = "ADID";
    public static final String KEY_UEANDROIDID = "UEADID";
    public static final String KEY_IMEI = "IMEI";
    public static final String KEY_OAID = "OAID";

    public static final String KEY_SDK_RF = "SDK_RF";
    public static final String KEY_SDK_RFP = "SDK_RFP";
    public static final String KEY_SDK_ADP = "SDK_ADP";

    public static final String KEY_CHANNEL_ID = "CHANNEL_ID";

    /**
     * Adds 22 entries in a fixed order. IC is always "1", and BW and IDFA are always empty
     * strings. Values taken from UserInformation may be null; getDeviceInfo writes a null as an
     * empty value.
     */
    public DeviceInfo() {
        put(KEY_IS_CLIENT, "1");
        put(KEY_DEVICEFORM, UserInformation.getInstance().getDevicePlate());
        put(KEY_OS_VERSION, UserInformation.getInstance().getData_os_version());
        put(KEY_ACTIVATION_TIME, UserInformation.getInstance().getData_activation_time());
        put(KEY_DEVICE_CODE, UserInformation.getInstance().getData_device_code());
        put(KEY_PHONE_MODEL, UserInformation.getInstance().getData_phone_model());
        put(KEY_PHONE_MODEL_NAME, UserInformation.getInstance().getData_phone_model_name());
        put(KEY_BROWSER, "");
        put(KEY_ACTIVATION_CODE, UserInformation.getInstance().getData_activation_code());
        put(KEY_RESOLUTION, UserInformation.getInstance().getData_screenresol());
        put(KEY_PACKAGE_NAME, UserInformation.getInstance().getData_package_name());
        put(KEY_PACKAGE_VERSION, UserInformation.getInstance().getData_package_version());
        put(KEY_SDK_VERSION, UserInformation.getInstance().getData_sdk_version());
        put(KEY_IDFA, "");
        put(KEY_ANDROIDID, UserInformation.getInstance().getData_androidid());
        put(KEY_UEANDROIDID, UserInformation.getInstance().getData_ueandroidid());
        put(KEY_IMEI, UserInformation.getInstance().getData_imei());
        put(KEY_OAID, UserInformation.getInstance().getData_oaid());
        Properties properties = UserInformation.getInstance().getAdConfigProperties();
        // Without Properties the referer falls back to "h5_test". The two parameter fields and
        // channelType fall back to "". A Properties object that lacks a key gets the same
        // defaults.
        put(KEY_SDK_RF, properties == null ? "h5_test"
                                           : properties.getProperty("REFERER", "h5_test"));
        put(KEY_SDK_RFP, properties == null ? ""
                                            : properties.getProperty("REFERER_PARAM",
                                                    ""));
        put(KEY_SDK_ADP, properties == null ? ""
                                            : properties.getProperty("AD_PARAM", ""));
        // An empty channelType matches no reader in getChannel, so CHANNEL_ID then holds only a
        // previously cached channel, or "".
        String channelType = properties == null ? ""
                                                : properties.getProperty("SDK_IS_JRTT",
                                                        "");

        String channel_id = "";
        // Any exception from getting the context or reading the channel is logged, CHANNEL_ID
        // stays "", and the constructor carries on.
        try {
            channel_id = ChannelMetaData.getChannel(SDKAppManager.getInstance().getContext(),
                    channelType);
        } catch (Exception e) {
            Logger.w("KEY_CHANNEL_ID read exception, set NULL!");
        }
        put(KEY_CHANNEL_ID, channel_id);
    }

    public String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        // The map is walked in insertion order, so a key added again after construction keeps its
        // original position and a new key is written last.
        for (Map.Entry<String, Object> entry : this.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A null value is written as empty, so a null OAID gives "OAID=" instead of
            // "OAID=null".
            if (value == null) {
                value = "";
            }
            // Each entry is written as key=value followed by "|". For IC=1 and OS=12 the builder
            // holds "IC=1|OS=12|".
            sb.append(key).append("=").append(value).append("|");
        }
        // Dropping the last character removes the trailing "|", which turns the example into
        // "IC=1|OS=12". This needs at least one entry, and the constructor adds them. getBytes
        // uses the platform's default charset, and NO_WRAP keeps the Base64 output on a single
        // line.
        return Base64.encodeToString(
                sb.toString().substring(0, sb.toString().length() - 1).getBytes(),
                Base64.NO_WRAP);
    }
}
