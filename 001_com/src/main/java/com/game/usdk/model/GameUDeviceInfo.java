/*
 * Collects device, package and SDK identifiers into an ordered map keyed by short codes, then
 * encodes them as one Base64 string for upload. The constructor fills every key in a fixed order,
 * using UserInformation, DataReportManager, the stored launch time and the screen size. A
 * LinkedHashMap keeps insertion order, so getDeviceInfo emits the pairs in exactly that order.
 */
package com.game.usdk.model;

import android.content.Context;
import android.util.Base64;

import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.game.usdk.xutils.tools.utils.ScreenUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备信息实体类
 */

public class GameUDeviceInfo extends LinkedHashMap<String, Object> implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * These short keys are the left-hand names in the uploaded string, so renaming one changes the
     * upload format.
     */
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
    public static final String KEY_UEANDROIDID = "UEADID";
    public static final String KEY_ANDROIDID = "ADID";
    public static final String KEY_IMEI = "IMEI";
    public static final String KEY_OAID = "OAID";
    public static final String KEY_CHANNEL_ID = "CHANNEL_ID";

    public GameUDeviceInfo(Context mContext) {
        put(KEY_IS_CLIENT, "1");
        put(KEY_DEVICEFORM, DataReportManager.getInstance().getDevicePlatform());
        put(KEY_OS_VERSION, UserInformation.getInstance().getData_os_version());
        put(KEY_ACTIVATION_TIME, DBUtil.getString(mContext, "db_usdk_game", "key_first_launch_time"));
        put(KEY_DEVICE_CODE, UserInformation.getInstance().getData_device_code());
        put(KEY_PHONE_MODEL, UserInformation.getInstance().getData_phone_model());
        put(KEY_PHONE_MODEL_NAME, UserInformation.getInstance().getData_phone_model_name());
        put(KEY_BROWSER, ""); //安卓获取不到
        put(KEY_ACTIVATION_CODE, DeviceUUIDFactory.getInstance(mContext).getDeviceUUID());
        // Resolution is width then height in pixels, e.g. 1080 and 2340 give "1080*2340".
        put(KEY_RESOLUTION, ScreenUtil.getInStance(mContext).getPxWidth() + "*" + ScreenUtil.getInStance(mContext).getPxHeight());
        put(KEY_PACKAGE_NAME, mContext.getPackageName());
        put(KEY_PACKAGE_VERSION, UserInformation.getInstance().getData_package_version());
        put(KEY_SDK_VERSION, "3.18.7");
        put(KEY_IDFA, ""); //安卓无
        put(KEY_UEANDROIDID, UserInformation.getInstance().getData_ueandroidid());
        put(KEY_ANDROIDID, UserInformation.getInstance().getData_androidid());
        put(KEY_IMEI, UserInformation.getInstance().getData_imei());
        put(KEY_OAID, DataReportManager.getInstance().getOAID());

        String channelId = "";
        try {
            // The channel library is looked up by reflection, so this class also works without it.
            // Any Throwable, such as a missing class or a failed call, stores an empty channel id.
            // If getChannel returns null the key holds null, which getDeviceInfo writes as empty.
            Method method = Class.forName("com.bytedance.hume.readapk.HumeSDK").getMethod("getChannel", Context.class);
            channelId = (String) method.invoke(null, mContext);
            put(KEY_CHANNEL_ID, channelId);
        } catch (Throwable e) {
            LoggerU.w("KEY_CHANNEL_ID read exception, set NULL!");
            put(KEY_CHANNEL_ID, "");
        }
    }

    /**
     * 获取需要上传的设备信息，与字符拼接处理
     */
    public String getDeviceInfo() {
        StringBuilder builder = new StringBuilder();

        // Each pair becomes key=value| with null written as empty. For example, IC and DF with
        // values 1 and x give "IC=1|DF=x|", and cutting the trailing pipe leaves "IC=1|DF=x".
        for (Map.Entry<String, Object> entry : entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            builder.append(key).append("=").append(value == null ? "" : value).append("|");
        }
        // NO_WRAP keeps the Base64 text free of line breaks, and the bytes come from the platform
        // default charset.
        String res = builder.toString().substring(0, builder.toString().length() - 1);  //末尾去除|

        //base64编码
        return Base64.encodeToString(res.getBytes(), Base64.NO_WRAP);
    }
}
