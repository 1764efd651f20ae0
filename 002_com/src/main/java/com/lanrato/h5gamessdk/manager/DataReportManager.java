/*
 * Builds and sends the SDK's reporting requests: server entry and role creation, game entry,
 * floating-ball clicks, custom events and monitoring records. The two entry reports build a signed
 * form from the caller's role bundle plus UserInformation and LoginManager data, and echo the
 * whole bundle Base64-encoded as extData. The click and custom-event reports send unsigned
 * parameter maps. Every report except monitoring hands its RequestModel to ReportCacheManager when
 * the request fails. One lazily created GUID ties together all reports from this instance, and the
 * entry reports cache server and role values for the getters.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.model.DeviceInfo;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.MonitorItem;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;
import com.lanrato.h5gamessdk.manager.report.ReportCacheManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DataReportManager {
    /**
     * 悬浮球点击事件
     */
    public static final String KEY_FLOAT_CLICK_EVENT_ASSISTANT = "37sdk-assistant-icon";//游戏助手
    public static final String KEY_FLOAT_CLICK_EVENT_ACCOUNTS = "37sdk-accounts-icon";//我的账号
    public static final String KEY_FLOAT_CLICK_EVENT_NOTICE = "37sdk-Notice-icon";//游戏公告
    public static final String KEY_FLOAT_CLICK_EVENT_KF = "37sdk-kf-icon";//账号客服
    public static final String KEY_FLOAT_CLICK_EVENT_COUPON = "37sdk-Coupon-icon";//优惠券
    public static final String KEY_FLOAT_CLICK_EVENT_GIFT = "37sdk-Gift-icon";//礼包码
    public static final String KEY_FLOAT_CLICK_EVENT_FORUM = "37sdk-forum-icon";//游戏社区
    public static final String KEY_FLOAT_CLICK_EVENT_ACTIVITY = "37sdk-activity-icon";//活动中心
    public static final String KEY_FLOAT_CLICK_EVENT_GZH = "37sdk-gzh-icon";//关注公众号
    public static final String KEY_FLOAT_CLICK_EVENT_DOWNLOAD = "37sdk-download-icon"; // 下载浮标
    public static final String KEY_FLOAT_CLICK_EVENT_SHARE = "37sdk-share-icon";//分享
    public static final String KEY_FLOAT_CLICK_EVENT_SWITCH = "37sdk-switch-icon";//切换账号

    private static final int PUSH_TIME_INTERVAL = 60 * 3;

    /**
     * Created by getGUID on first use and kept for the life of this instance. It is sent as guid,
     * GUID or trace_id and is part of the server-entry signature.
     */
    private String GUID = "";
    private String pushUUID = "";

    // 缓存用
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";

    private static DataReportManager instance;

    private DataReportManager() {
    }

    /**
     * Created on the first call; every report shares this instance's GUID and cached fields.
     */
    public static DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    /**
     * The getters return the values last cached by the entry reports. They are empty strings until
     * then, and null if the reported bundle lacked the key.
     */
    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * An empty or null GUID is replaced by a random UUID, so the first caller fixes the value that
     * all later reports reuse.
     */
    public String getGUID() {
        if (TextUtils.isEmpty(GUID)) {
            GUID = UUID.randomUUID().toString();
        }
        return GUID;
    }

    /**
     * 进入游戏服/创建角色 上报
     */
    public void reportEnterGameServerData(Context context, Bundle bundle, int type) {
        // The type picks the URL. Server entry also sets the anti-addiction in-game flag, and an
        // unknown type is logged and returns before anything is sent.
        String dataUrl = "";
        switch (type) {
            case IGameSDK.DATA_TYPE_SERVER_INFO:
                AntiAddictionManager.getInstance().setEnterGame(true);
                dataUrl = UrlManager.getPlatformUrl().dataReportEnterGameServerUrl();
                break;
            case IGameSDK.DATA_TYPE_CREATE_ROLE:
                dataUrl = UrlManager.getPlatformUrl().dataReportCreateRoleUrl();
                break;
            default:
                Logger.e("错误的数据上报类型");
                return;
        }


        // This local hides the cached field of the same name; the only value this report caches is
        // serverName, through the assignment inside its put.
        String serverId = bundle.getString("serverId");
        // Whole seconds, used both as the time parameter and in the signature, so the two always
        // match.
        String timeStr = System.currentTimeMillis() / 1000 + "";
        String gameId = UserInformation.getInstance().getData_game_id() + "";
        String userId = UserInformation.getInstance().getmUser().getUid() + "";
        String loginAccount = UserInformation.getInstance().getmUser().getLogin_account() + "";
        String deviceInfo = new DeviceInfo().getDeviceInfo();

        Bundle requestBundle = new Bundle();
        requestBundle.putString("guid", getGUID());
        requestBundle.putString("gid", gameId);
        requestBundle.putString("c_game_id", UserInformation.getInstance().getData_c_game_id());
        requestBundle.putString("sid", bundle.getString("serverId"));
        requestBundle.putString("uid", userId);
        requestBundle.putString("server_name", serverName = bundle.getString("serverName"));
        requestBundle.putString("user_id", userId);
        requestBundle.putString("login_account", loginAccount);
        requestBundle.putString("time", timeStr);
        requestBundle.putString("device_info", deviceInfo);

        // The signature is the MD5 of guid, game id, server id, time and the platform report key,
        // joined with no separator. For guid g, game 7, server 3 and time 100, the input is g73100
        // followed by the key.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getGUID());
        stringBuffer.append(gameId);
        stringBuffer.append(serverId);
        stringBuffer.append(timeStr);
        stringBuffer.append(UrlManager.getPlatformUrl().dateReportKey());
        String sign = CommonUtils.getMd5EncryptionStr(stringBuffer.toString());
        // The caller's whole bundle as JSON, Base64-encoded without line breaks so it fits in one
        // form value.
        String extData = Base64.encodeToString(SDKUtil.bundle2Json(bundle).getBytes(), Base64.NO_WRAP);
        requestBundle.putString("extData", extData);
        requestBundle.putString("sign", sign);
        requestBundle.putString("tj_way", LoginManager.getInstance().getUserActionTjWay());
        // tj_way comes from LoginManager, and tj_from is the same fixed value used by
        // reportEnterGameData and reportCustomEvent.
        requestBundle.putString("tj_from", "800");

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
        // Final so the failure callback can hand this same request to the cache.
        final RequestModel requestModel = new RequestModel(dataUrl, httpRequestEntity);
        DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                Logger.i(" reportEnterGameServerDate，type:" + type + " callbackSuccess:" + paramObject.toString());
            }

            @Override
            public void callbackError(String errorMsg, Throwable t) {
                Logger.e(" reportEnterGameServerDate，type:" + type + " callbackError:" + errorMsg);
                // Kept for the report cache, which sends it again later.
                ReportCacheManager.getInstance().saveRequestModel(requestModel);
                ReportCacheManager.getInstance().judgeTimerStart();
            }
        }, requestModel);
    }

    /**
     * 进入游戏上报
     *
     * @param activity
     * @param bundle
     * @param type     上报的类型
     */
    public void reportEnterGameData(Activity activity, Bundle bundle, int type) {
        // 进入游戏上报
        String dataUrl = "";
        // Pre-entry only picks its URL, while game entry also sets the anti-addiction in-game
        // flag; other types are logged and dropped.
        switch (type) {
            case IGameSDK.DATA_TYPE_PRE_ENTER_GAME:
                dataUrl = UrlManager.getPlatformUrl().dataReportPreEnterGameServerUrl();
                break;
            case IGameSDK.DATA_TYPE_ENTER_GAME:
                AntiAddictionManager.getInstance().setEnterGame(true);
                dataUrl = UrlManager.getPlatformUrl().dataReportEnterGameUrl();
                break;
            default:
                Logger.e("错误的数据上报类型");
                return;
        }

        String timeStr = System.currentTimeMillis() / 1000 + "";
        String gameId = UserInformation.getInstance().getData_game_id() + "";
        String userId = UserInformation.getInstance().getmUser().getUid() + "";
        String loginAccount = UserInformation.getInstance().getmUser().getLogin_account() + "";
        String deviceInfo = new DeviceInfo().getDeviceInfo();
        String subGameId = UserInformation.getInstance().getData_c_game_id();
        // Falls back to h503 when the ad configuration has no REFERER_TYPE.
        String referer = UserInformation.getInstance().getAdConfigProperties().getProperty("REFERER_TYPE", "h503");
        Bundle requestBundle = new Bundle();
        requestBundle.putString("guid", getGUID());
        requestBundle.putString("gid", gameId);
        // Overwrites all four cached fields from the caller's bundle before sending, so the
        // getters reflect the latest game entry.
        serverId = bundle.getString("serverId");
        serverName = bundle.getString("serverName");
        roleId = bundle.getString("roleId");
        roleName = bundle.getString("roleName");
        requestBundle.putString("sid", serverId);
        requestBundle.putString("server_name", serverName);
        requestBundle.putString("c_game_id", subGameId);
        requestBundle.putString("time", timeStr);
        requestBundle.putString("uid", userId);
        requestBundle.putString("user_id", userId);
        requestBundle.putString("login_account", loginAccount);
        requestBundle.putString("device_info", deviceInfo);

        // This signature differs from the server-entry one: it is the MD5 of uid, login account,
        // device info, game id and time, then the key, with no GUID or server id.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(userId);
        stringBuffer.append(loginAccount);
        stringBuffer.append(deviceInfo);
        stringBuffer.append(gameId);
        stringBuffer.append(timeStr);
        stringBuffer.append(UrlManager.getPlatformUrl().dateReportKey());
        String sign = CommonUtils.getMd5EncryptionStr(stringBuffer.toString());
        requestBundle.putString("referer_info", referer);
        String extData = Base64.encodeToString(SDKUtil.bundle2Json(bundle).getBytes(), Base64.NO_WRAP);
        requestBundle.putString("extData", extData);
        requestBundle.putString("sign", sign);
        requestBundle.putString("tj_way", LoginManager.getInstance().getUserActionTjWay());
        requestBundle.putString("tj_from", "800");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
        // Final for the same reason as in the server-entry report: the failure callback caches it
        // for resending.
        final RequestModel requestModel = new RequestModel(dataUrl, httpRequestEntity);
        DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                Logger.i(" reportEnterGameData type:" + type + " ,callbackSuccess:" + paramObject.toString());
            }

            @Override
            public void callbackError(String errorMsg, Throwable t) {
                Logger.e(" reportEnterGameData type:" + type + " ,callbackError: " + errorMsg);
                // Kept for the report cache, which sends it again later.
                ReportCacheManager.getInstance().saveRequestModel(requestModel);
                ReportCacheManager.getInstance().judgeTimerStart();
            }
        }, requestModel);
    }

    /**
     * 悬浮球点击事件上报
     *
     * @param activity
     * @param eventCode
     */
    public void reportFloatClickEvent(Activity activity, String eventCode) {
        Logger.i("reportFloatClickEvent(), event:" + eventCode);
        // A null or empty event code is logged but not sent.
        if (TextUtils.isEmpty(eventCode)) {
            return;
        }

        // Sent without a signature, and its time is in whole seconds like the other reports.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("la", UserInformation.getInstance().getmUser().getLogin_account());
        paramsMap.put("e5", eventCode);
        paramsMap.put("e9", UserInformation.getInstance().getAppid());
        paramsMap.put("e10", System.currentTimeMillis() / 1000 + "");
        paramsMap.put("e11", "sdk");

        // c_game_id 参数
        paramsMap.put("e12", UserInformation.getInstance().getData_c_game_id());

        // Built directly from the map rather than from an HttpRequestEntity.
        final RequestModel requestModel = new RequestModel(UrlManager.getPlatformUrl().floatClickEventReportUrl(), paramsMap);
        DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                Logger.d("reportFloatClickEvent() callbackSuccess:" + paramObject);
            }

            @Override
            public void callbackError(String errorMsg, Throwable t) {
                Logger.e("reportFloatClickEvent() callbackError:" + errorMsg);
                // Kept for the report cache, which sends it again later.
                ReportCacheManager.getInstance().saveRequestModel(requestModel);
                ReportCacheManager.getInstance().judgeTimerStart();
            }
        }, requestModel);
    }

    /**
     * 自定义事件
     *
     * @param activity
     * @param roleInfo
     */
    public void reportCustomEvent(Activity activity, Bundle roleInfo) {
        // A null bundle sends nothing.
        if (null == roleInfo) {
            return;
        }
        Logger.i("reportCustomEvent(), roleInfo:" + roleInfo.toString());

        Map<String, Object> dataMap = new HashMap<>();
        String gameId = UserInformation.getInstance().getData_game_id() + "";
        String userId = UserInformation.getInstance().getmUser().getUid() + "";
        String loginAccount = UserInformation.getInstance().getmUser().getLogin_account() + "";
        // Defaults to "0" when the caller gives no serverId.
        String serverId = roleInfo.getString("serverId", "0");

        String extStr = roleInfo.getString("extData", "");

        // extData is parsed as JSON. A missing, empty or malformed value throws, the code falls
        // back to an empty object, and the report is still sent.
        JSONObject extObj = null;
        try {
            extObj = new JSONObject(extStr);
            Logger.i("reportCustomEvent(), extDataJson:" + extObj.toString() + ", GUID：" + getGUID());
        } catch (Exception e) {
            extObj = new JSONObject();
            e.printStackTrace();
        }

        String deviceInfo = "";
        // If device info fails, the field stays an empty string and the report continues.
        try {
            deviceInfo = new DeviceInfo().getDeviceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dataMap.put("PLATFORM_ID", 11); // 平台id
        dataMap.put("UID", userId); // 用户id
        dataMap.put("GAME_ID", gameId); // 主游戏id
        dataMap.put("SUB_GAME_ID", UserInformation.getInstance().getData_c_game_id());
        dataMap.put("GAME_SERVER_ID", serverId); // 区服id
        dataMap.put("LOGIN_ACCOUNT", loginAccount); // 登陆账号
        // Both fields carry the login account.
        dataMap.put("ALIAS_ACCOUNT", loginAccount); // 绑定账号
        dataMap.put("FROM_PLATFORM", UserInformation.getInstance().getData_platform()); // 渠道号
        dataMap.put("TJ_WAY", LoginManager.getInstance().getUserActionTjWay()); // 登录方式
        dataMap.put("TJ_FROM", "800"); // 来源通道
        dataMap.put("GUID", getGUID()); // GUID
        dataMap.put("DEVICE_INFO", deviceInfo); // 设备信息

        dataMap.put("REFERER", UserInformation.getInstance().getData_referer()); // 渠道标识
        dataMap.put("REFERER_PARAM", UserInformation.getInstance().getData_referer_param()); // 渠道来源参数
        dataMap.put("AD_PARAM", UserInformation.getInstance().getData_adparam()); // 广告参数
        dataMap.put("AD_TYPE", UserInformation.getInstance().getData_adtype()); // 广告类型
        dataMap.put("BID", UserInformation.getInstance().getData_adbid());
        // These keys are always sent empty.
        dataMap.put("LID", "");
        dataMap.put("IP", "");
        dataMap.put("IPV6", "");
        dataMap.put("EXT", "");

        // EVENT is a one-entry object built from event_name and event_value, so extData
        // {"event_name":"level_up","event_value":"10"} gives {"level_up":"10"}. Without those
        // keys, the entry has an empty name and an empty value.
        JSONObject e = new JSONObject();
        String key = extObj.optString("event_name", "");
        String value = extObj.optString("event_value", "");
        try {
            e.put(key, value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        dataMap.put("EVENT", e); // 自定义事件，key为事件名称，value为事件值

        // As in the click report, the map goes straight into the RequestModel, and a failed send
        // is cached for resending.
        final RequestModel requestModel = new RequestModel(UrlManager.getPlatformUrl().customEventReportUrl(), dataMap);
        DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                Logger.d("reportCustomEvent success:" + paramObject);
            }

            @Override
            public void callbackError(String errorMsg, Throwable t) {
                Logger.e("reportCustomEvent  error:" + errorMsg);
                // Kept for the report cache, which sends it again later.
                ReportCacheManager.getInstance().saveRequestModel(requestModel);
                ReportCacheManager.getInstance().judgeTimerStart();
            }
        }, requestModel);
    }

    /**
     * 监控数据上报
     * @param monitorItem
     */
    public void monitorDataReport(Context context, MonitorItem monitorItem) {
        // A null context or item sends nothing.
        if (context == null || monitorItem == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // trace_id reuses the shared GUID, linking monitoring records to the other reports from
        // this instance. A JSONException stops further keys from being added, but the keys already
        // added are still sent.
        try {
            jsonObject.put("trace_id", getGUID());
            jsonObject.put("biz_id", monitorItem.getBizId());
            jsonObject.put("step", monitorItem.getStep());
            jsonObject.put("cost", monitorItem.getCost());
            jsonObject.put("res", monitorItem.getResult());
            jsonObject.put("log_info", monitorItem.getLogInfo());
            jsonObject.put("package_name", context.getPackageName());
            jsonObject.put("version_code", UserInformation.getInstance().getData_package_version_code());
            jsonObject.put("version_name", UserInformation.getInstance().getData_package_version());
            jsonObject.put("os_version", UserInformation.getInstance().getData_os_version());
            jsonObject.put("phone_brand", UserInformation.getInstance().getData_phone_brand());
            jsonObject.put("phone_model", UserInformation.getInstance().getData_phone_model());
            jsonObject.put("phone_model_name", UserInformation.getInstance().getData_phone_model_name());
            jsonObject.put("imei", UserInformation.getInstance().getData_imei());
            jsonObject.put("oaid", UserInformation.getInstance().getData_oaid());
            jsonObject.put("device_form", UserInformation.getInstance().getDevicePlate());
            jsonObject.put("device_num", UserInformation.getInstance().getData_device_code());
            jsonObject.put("sdk_version", "5.0.4");
            jsonObject.put("game_id", UserInformation.getInstance().getData_game_id());
            jsonObject.put("sub_game_id", UserInformation.getInstance().getData_c_game_id());
            jsonObject.put("referer", UserInformation.getInstance().getData_referer());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        // Posted as a JSON body through doPostJsonRequest; unlike the other reports, a failure is
        // only logged and is not cached for resending.
        RequestModel requestModel = new RequestModel(UrlManager.getPlatformUrl().monitorUrl(),json);
        DoRequestUtils.doPostJsonRequest(new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                Logger.i("monitorDataReport success:" + paramObject);
            }

            @Override
            public void callbackError(String errorMsg, Throwable t) {
                Logger.i("monitorDataReport error:" + errorMsg);
            }
        }, requestModel);
    }
}
