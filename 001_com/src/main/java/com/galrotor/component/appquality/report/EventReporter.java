/*
 * Sends one quality event to a fixed reporting endpoint as a form POST. report gathers fields from
 * the event, the config, the optional user info and the device into one string map. It then lays
 * the caller's maps on top and hands the map to NetworkRequest, whose result reaches the given
 * listener. The single instance is reached through Holder.
 */
package com.galrotor.component.appquality.report;

import android.os.Build;

import com.galrotor.base.network.NetworkRequest;
import com.galrotor.base.network.OnSimpleNetworkRequestListener;
import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.Event;
import com.galrotor.component.appquality.UserInfo;
import com.galrotor.component.deviceinfo.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报：事件、配置、用户和自定义参数以表单 POST 到质量上报接口
 */
public final class EventReporter {

    static final String REPORT_URL = "https://apm.sdk-host.example/api/v1/app_quality/event_report";

    /**
     * Holder's static INSTANCE is built when Holder is first used, and the private constructor
     * leaves it as the only instance.
     */
    public static final class Holder {
        public static final EventReporter INSTANCE = new EventReporter();
    }

    private EventReporter() {
    }

    /**
     * @param params 额外参数，可为 null；与事件自身的参数合并，同名时以此为准
     */
    public void report(Event event, Config config, UserInfo userInfo, Map<String, String> params,
                       OnSimpleNetworkRequestListener listener) {
        // Keys are written in layers, so a later put wins on a clash: built-in fields first, then
        // the event's custom params, then params. For example, "os" in custom params replaces
        // "android", and "os" in params replaces both.
        Map<String, String> form = new HashMap<>();
        form.put("parent_event_id", event.getParentId());
        form.put("event_id", event.getChildId());
        form.put("time", String.valueOf(event.getTimeStamp()));

        form.put("activation_code", config.getActivationCode());
        form.put("activation_time", config.getActivationTime());
        form.put("sq_activation_code", config.getSqActivationCode());
        form.put("polymerization_sdk_version", config.getPolymerizationSdkVersion());
        form.put("sq_sdk_version", config.getSqSdkVersion());
        form.put("pid", config.getPid());
        form.put("gid", config.getGameId());
        form.put("c_game_id", config.getChildGameId());
        form.put("guid", config.getGuid());
        form.put("referer", config.getReferer());
        form.put("referer_params", config.getRefererParams());
        form.put("media_channel_id", config.getMediaChannelId());

        // Without user info the uid, uname and login_type keys are left out rather than sent
        // empty.
        if (userInfo != null) {
            form.put("uid", userInfo.getUserId());
            form.put("uname", userInfo.getUserAccount());
            form.put("login_type", userInfo.getLoginMethod());
        }

        form.put("os", "android");
        // os_version is the API level number, such as 30, not the release name.
        form.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        form.put("device_model", DeviceInfo.getDeviceModel());

        if (event.getCustomParams() != null) {
            form.putAll(event.getCustomParams());
        }
        if (params != null) {
            form.putAll(params);
        }
        new NetworkRequest(REPORT_URL, form).execute(listener);
    }
}
