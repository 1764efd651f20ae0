/*
 * Builds POST reports of device activation, game role data and floating-activity clicks, and sends
 * them through SDKNetworkApi, logging each callback result. One lazily created instance holds the
 * shared state: the platform string, a random GUID made on first use, the OAID, the game channel,
 * and the last zone id and name. reportGameData stores that zone, and
 * reportActivityFloatClickEvent later sends it. The activation and game-data reports both sign one
 * concatenation of GUID, app id, sid, platform id and time with an MD5 digest. setGameChannel must
 * run before any report, because every report reads fields of the channel directly.
 */
package com.game.usdk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.game.usdk.GameUSDK;
import com.game.usdk.interfaces.IData;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUDeviceInfo;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.TrackEventEnum;
import com.game.usdk.model.UserInformation;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements IData; all reporting goes through the instance returned by getInstance, so every
 * caller sees the same fields.
 */
public class DataReportManager implements IData {

    private static DataReportManager instance;

    private final Gson gson = new Gson();

    private DataReportManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, which is
     * what makes the fields below shared state.
     */
    public static DataReportManager getInstance() {
        if(instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    /**
     * Sent as deviceform in the activation report and replaceable through setDevicePlatform; it
     * starts as "android".
     */
    private String devicePlatform = "android";  //设备操作系统类型


    /**
     * Kept only in memory, so each new process gets a new value. It is sent as guid and is the
     * first part of every signature.
     */
    private String GUID = "";   //首次获取时随机生成的UUID
    /**
     * Stays empty until setOAID is called; the activation report sends whatever it holds at that
     * moment.
     */
    private String OAID = "";

    /**
     * Filled from the zone fields of the last reportGameData call and sent by the click report as
     * sid and sname; both are empty strings before the first game-data report.
     */
    private String serverId = "";
    private String serverName = "";


    /**
     * Dereferenced directly by all three report methods, so it must be set through setGameChannel
     * before any of them runs.
     */
    private GameUChannel gameChannel;

    public String getDevicePlatform() {
        return devicePlatform;
    }

    public String getGUID() {
        if(TextUtils.isEmpty(GUID)) {
            GUID = UUID.randomUUID().toString();
        }
        return GUID;
    }

    public GameUChannel getGameChannel() {
        return gameChannel;
    }

    public String getOAID() {
        return OAID;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Posts one floating-activity click with the account name, the last known zone, the given e3
     * value and the event type as e5. A null or empty type sends nothing. The request is
     * fire-and-forget: every callback only logs.
     */
    public void reportActivityFloatClickEvent(Context context, String type, String e3) {
        LoggerU.i("reportActivityFloatClickEvent(), event:" + type);
        if(TextUtils.isEmpty(type)) {
            return;
        }

        HashMap<String, String> eMap = new HashMap<>();
        eMap.put("la", GameUSDK.getInstance().getGameUser().getUname());
        eMap.put("sid", serverId);
        eMap.put("sname", serverName);
        eMap.put("client_type", "37-sdk");

        eMap.put("e3", e3);
        eMap.put("e4", "1");
        eMap.put("e5", type);
        eMap.put("e9", GameUSDK.getInstance().getCynoNoId());
        // Seconds since the epoch as decimal text, for example 1700000000123 ms becomes
        // "1700000000".
        eMap.put("e10", System.currentTimeMillis() / 1000 + "");
        eMap.put("e11", "sdk");
        eMap.put("e12", getGameChannel().c_game_id);


        final String url = "https://collect.report.example/api/v1/gn/37/platform/activity/click?apikey=YOUR_API_KEY&id=17";
        new SDKNetworkApi(context, false).postRequest(url, eMap, new SDKNetworkCallback() {
            @Override
            public void onError(int code, String message, String data) {
                LoggerU.e("reportActivityFloatClickEvent onError! code:" + code + ",msg:" + message);
            }

            @Override
            public void onNetError(String err) {
                LoggerU.e("reportActivityFloatClickEvent onNetError! msg:" + err);
            }

            @Override
            public void onSuccess(int code, String message, String result) {
                LoggerU.i("reportActivityFloatClickEvent success!" + message);
            }
        });
    }

    /**
     * Same as the two-argument form with no extra data, so pdata is sent as an empty string.
     */
    public synchronized void reportDeviceInfo(Context context) {
        reportDeviceInfo(context, null);
    }

    /**
     * Guards the activation report. It is true from the moment a request is sent until that
     * request fails, so a call made while a request is pending, or after one succeeded, returns
     * early.
     */
    private boolean isReportActive = false;
    /**
     * Rebuilt on every call that gets past the guard; as a field it keeps the last activation
     * payload that was sent.
     */
    private HashMap<String, String> activeDataMap;
    /**
     * Gathers device, package, channel and account fields into activeDataMap, turns pDataMap into
     * a JSON object string for pdata, signs the request and posts it. It is synchronized with the
     * other overload, so two threads cannot both pass the isReportActive check.
     */
    public synchronized void reportDeviceInfo(Context context, Map<String, String> pDataMap) {
        LoggerU.i("=> reportDeviceInfo，IMEI=" + UserInformation.getInstance().getData_imei() + ", OAID=" + getInstance().getOAID());

        // A report that was already sent, or is still in flight, suppresses this call.
        if(isReportActive) {
            LoggerU.w("激活数据已发送过，不再发送！");
            return;
        }

        activeDataMap = new HashMap<String, String>();
        activeDataMap.put("deviceform", getInstance().getDevicePlatform());
        activeDataMap.put("imei", UserInformation.getInstance().getData_imei());
        activeDataMap.put("oaid", getInstance().getOAID());
        activeDataMap.put("androidid", UserInformation.getInstance().getData_androidid());
        activeDataMap.put("ueandroidid", UserInformation.getInstance().getData_ueandroidid());
        activeDataMap.put("language", UserInformation.getInstance().getData_language());
        activeDataMap.put("mac", "");
        activeDataMap.put("net_type", NetworkUtil.getNetworkName(context));


        activeDataMap.put("package_name", context.getPackageName());
        activeDataMap.put("os_version", UserInformation.getInstance().getData_os_version());
        activeDataMap.put("package_version", UserInformation.getInstance().getData_package_version());
        activeDataMap.put("phone_brand", UserInformation.getInstance().getData_phone_brand());
        activeDataMap.put("phone_mf", UserInformation.getInstance().getData_phone_manufacturer());
        activeDataMap.put("phone_model", UserInformation.getInstance().getData_phone_model());
        activeDataMap.put("phone_model_name", UserInformation.getInstance().getData_phone_model_name());
        activeDataMap.put("sdk_version", "3.18.7");
        activeDataMap.put("gid", GameUSDK.getInstance().getAppId());
        activeDataMap.put("game_id", GameUSDK.getInstance().getAppId());
        activeDataMap.put("sq_game_id", GameUSDK.getInstance().getCynoNoId());
        activeDataMap.put("sub_game_id", getGameChannel().c_game_id);

        //读取数据
        final boolean isFirstLaunch = DBUtil.getBoolean(context, "db_usdk_game", "key_is_first", true);
        // Both values come from the db_usdk_game store. key_is_first defaults to true when it is
        // missing, and activation_time is whatever text was saved under key_first_launch_time;
        // this class never writes either key.
        final String firstLaunchTime = DBUtil.getString(context, "db_usdk_game", "key_first_launch_time");
        // Sent as activation_code, separately from the GUID, which changes on every process start.
        final String deviceID = DeviceUUIDFactory.getInstance(context).getDeviceUUID();

        // The boolean is sent as the text "1" or "0".
        activeDataMap.put("is_firstlaunch", isFirstLaunch ? "1" : "0");
        activeDataMap.put("activation_code", deviceID);
        activeDataMap.put("device_code", UserInformation.getInstance().getData_device_code());
        activeDataMap.put("activation_time", firstLaunchTime);
        activeDataMap.put("resolution", UserInformation.getInstance().getData_screen_resolution());

        activeDataMap.put("launch_time", System.currentTimeMillis()/1000 + "");    //启动时间
        activeDataMap.put("launch_game", GameUSDK.getInstance().getCynoNoId());   //启动游戏
        //上报渠道信息
        activeDataMap.put("pt_code", getGameChannel().pt_code);
        activeDataMap.put("third_platform", getGameChannel().third_platform);
        activeDataMap.put("plat_form", getGameChannel().plat_form);
        activeDataMap.put("browser", getGameChannel().browser);
        activeDataMap.put("referer_type", getGameChannel().referer_type);
        activeDataMap.put("referer", getGameChannel().referer);
        activeDataMap.put("referer_param", getGameChannel().referer_param);
        activeDataMap.put("ad_param", getGameChannel().ad_param);
        activeDataMap.put("ad_type", getGameChannel().ad_type);
        activeDataMap.put("bid", getGameChannel().bid);
        activeDataMap.put("lid", getGameChannel().lid);
        activeDataMap.put("idfa", "");
        activeDataMap.put("pt_type", getGameChannel().pt_type);



        final String timeStr = System.currentTimeMillis()/1000 + "";
        final String appIdStr = GameUSDK.getInstance().getAppId() + "";
        // Fixed sid for the activation report. reportGameData sends the data type as sid instead,
        // which also changes its signature input.
        final String sidStr = "2000";
        final String pidStr = GameUSDK.getInstance().getPlatformId() + "";  //渠道id
        final String uidStr = GameUSDK.getInstance().getGameUser().getUid() + "";
        final String unameStr = GameUSDK.getInstance().getGameUser().getUname() + "";
        // The device description is rebuilt from the context on each call.
        final String deviceStr = new GameUDeviceInfo(context).getDeviceInfo();



        activeDataMap.put("guid", getGUID());
        activeDataMap.put("pid", pidStr);
        activeDataMap.put("sid", sidStr);
        activeDataMap.put("time", timeStr);
        activeDataMap.put("uid", uidStr);
        activeDataMap.put("login_account", unameStr);
        activeDataMap.put("device_info", deviceStr);
        activeDataMap.put("extData", "");

        // Stays an empty string when pDataMap is null or empty. Otherwise each entry becomes a
        // JSON string field, for example {a=1} gives {"a":"1"}. A key that fails to insert is
        // printed and skipped, and the other keys are kept.
        String pDateStr = "";
        if(pDataMap != null && !pDataMap.isEmpty()){
            JSONObject jsonObject = new JSONObject();
            for(String key : pDataMap.keySet()){
                try {
                    jsonObject.put(key, pDataMap.get(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pDateStr = jsonObject.toString();
        }
        activeDataMap.put("pdata", pDateStr);

        // The MD5 input is GUID, app id, "2000", platform id and the seconds value, joined in that
        // order with a fixed suffix. The same time and sid values go into the map, so the signed
        // values match the ones sent.
        final String signKey = CommonUtils.getMd5EncryptionStr(getGUID() + appIdStr + sidStr + pidStr + timeStr + "SIGN_SECRET_PLACEHOLDER");
        activeDataMap.put("sign", signKey);

        // Set before posting, so a call that arrives while the request is pending returns early.
        // Both error callbacks clear the flag to allow a retry; a success leaves it true for the
        // life of the instance.
        isReportActive = true;
        final String url = "https://api.report.example/index.php?c=android_sdk";
        new SDKNetworkApi(context, false).postRequest(url, activeDataMap, new SDKNetworkCallback() {
            @Override
            public void onError(int code, String message, String data) {
                LoggerU.e("active data report onError! code:" + code + ",msg:" + message);
                isReportActive = false;
            }

            @Override
            public void onNetError(String err) {
                LoggerU.e("active data report onNetError! msg:" + err);
                isReportActive = false;
            }

            @Override
            public void onSuccess(int code, String message, String result) {
                LoggerU.i("active data report success!" + message);
                isReportActive = true;
            }
        });
    }

    /**
     * Returns without effect when the event or the SDK context is null; otherwise it writes the
     * event and extInfo to the log.
     */
    public void reportEvent(final TrackEventEnum event, String extInfo) {
        if(event == null) {
            return;
        }
        if (GameUSDK.getInstance().getContext() == null) {
            return;
        }
        LoggerU.i("=> Event :" + event + " , extInfo=" + extInfo);
    }


    /**
     * Maps the three trackable data types (select server, create role, enter game) to their
     * TrackEventEnum values. It passes reportEvent a JSON string with the keys sever_id,
     * sever_name, role_id and role_name. Any other type is logged and dropped.
     */
    private void reportGameDataTrackEvent(GameUGameData data) {
        if(data == null) {
            LoggerU.e("reportGameDataTrackEvent() error!  gameData is NULL!");
            return;
        }

        int gameDataType = data.getDataType();
        if(gameDataType != GameUGameData.GAMEDATA_TYPE_SELECT_SERVER
                && gameDataType != GameUGameData.GAMEDATA_TYPE_CREATE_ROLE
                && gameDataType != GameUGameData.GAMEDATA_TYPE_ENTER_GAME) {
            LoggerU.e("reportGameDataTrackEvent error! invalid data type!" + gameDataType);
            return;
        }


        // JSONObject.put may throw; the exception is printed and no event is reported for this
        // data.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sever_id", data.getZoneId());
            jsonObject.put("sever_name", data.getZoneName());
            jsonObject.put("role_id", data.getRoleId());
            jsonObject.put("role_name", data.getRoleName());

            String eventContent = "" + jsonObject.toString();

            if(gameDataType == GameUGameData.GAMEDATA_TYPE_SELECT_SERVER) {
                reportEvent(TrackEventEnum.GAME_SELECT_SERVER, eventContent);
            }

            if(gameDataType == GameUGameData.GAMEDATA_TYPE_CREATE_ROLE) {
                reportEvent(TrackEventEnum.GAME_CREATE_ROLE, eventContent);
            }

            if(gameDataType == GameUGameData.GAMEDATA_TYPE_ENTER_GAME) {
                reportEvent(TrackEventEnum.GAME_ENTER_GAME, eventContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Accepts only the seven listed data types; null data or any other type is dropped. For a
     * valid type it first passes the data to the track-event path, then stores the zone, turns
     * each field into text, attaches the whole object as Base64 JSON in extData, signs, lets
     * GameUChannel add channel fields and posts.
     */
    public void reportGameData(Context context, GameUGameData data) {
        LoggerU.i("=> reportGameData ");
        final GameUGameData gameData = data;
        if (gameData == null) {
            return;
        }
        if (data.getDataType() != GameUGameData.GAMEDATA_TYPE_PRE_ENTER_GAME
                && data.getDataType() != GameUGameData.GAMEDATA_TYPE_SELECT_SERVER
                && data.getDataType() != GameUGameData.GAMEDATA_TYPE_CREATE_ROLE
                && data.getDataType() != GameUGameData.GAMEDATA_TYPE_ENTER_GAME
                && data.getDataType() != GameUGameData.GAMEDATA_TYPE_ROLE_UPDATE
                && data.getDataType() != GameUGameData.GAMEDATA_TYPE_INGOT_CONSUME
                && data.getDataType() != GameUGameData.GAMEDATA_TYPE_POWER_CHANGE) {
            LoggerU.e("错误的类型：" + data.getDataType());
            return;
        }

        reportGameDataTrackEvent(gameData);


        HashMap<String, String> gameDataMap = new HashMap<String, String>();

        // Because sid feeds the signature, each data type produces a different sign for the same
        // time value.
        final String sidStr = data.getDataType() + ""; //type上报为sid，与sdk其他上报不同
        // Updating these fields gives later click reports their sid and sname. Joining with ""
        // turns a null zone value into the text "null".
        serverId = data.getZoneId() + "";
        serverName = data.getZoneName() + "";
        final String roleIdStr = data.getRoleId() + "";
        final String roleNameStr = data.getRoleName() + "";
        final String roleCreateTimeStr = data.getRoleCTime() + "";
        final String roleUpTimeStr = data.getRoleLevelMTime() + "";
        final String roleLevelStr = data.getRoleLevel() + "";
        final String roleLevelBornStr = data.getRoleBronLevel() + "";
        final String roleTypeStr = data.getRoleType() + "";
        final String roleVipLevelStr = data.getVipLevel() + "";
        final String partyNameStr = data.getPartyName() + "";
        final String totleCoinStr = data.getTotleCoin() + "";
        final String remianCoinStr = data.getRemainCoin() + "";
        final String consumeCoinStr = data.getConsumeCoin() + "";
        final String consumeTimeStr = data.getConsumeTime() + "";
        final String cpProductIdStr = data.getProductId() + "";
        final String cpProductNameStr = data.getProductName() + "";
        final String cpProductPriceStr = data.getProductPrice() + "";
        final String powerStr = data.getPower() + "";
        final String roleRankingStr = data.getRanking() + "";
        final String powerTimeStr = data.getPowerChangeTime() + "";
        final String pDataStr = data.getPdata() + "";
        // Seconds since the epoch, also part of the signature, so the value sent and the value
        // signed are the same string.
        final String timeStr = System.currentTimeMillis()/1000 + "";
        final String appIdStr = GameUSDK.getInstance().getAppId() + "";
        final String pidStr = GameUSDK.getInstance().getPlatformId() + "";  //渠道id
        final String uidStr = GameUSDK.getInstance().getGameUser().getUid() + "";
        final String unameStr = GameUSDK.getInstance().getGameUser().getUname() + "";
        final String deviceStr = new GameUDeviceInfo(context).getDeviceInfo();

        final String extStr = gson.toJson(gameData); //整个gameData转为json上报

        gameDataMap.put("game_id", GameUSDK.getInstance().getAppId());
        gameDataMap.put("sq_game_id", GameUSDK.getInstance().getCynoNoId());
        gameDataMap.put("sub_game_id", getGameChannel().c_game_id);
        gameDataMap.put("c_game_id", getGameChannel().c_game_id);
        gameDataMap.put("pt_code", getGameChannel().pt_code);
        gameDataMap.put("guid", getGUID());
        gameDataMap.put("gid", appIdStr);
        gameDataMap.put("pid", pidStr);
        gameDataMap.put("sid", sidStr);
        gameDataMap.put("uid", uidStr);
        gameDataMap.put("login_account", unameStr);
        gameDataMap.put("device_info", deviceStr);
        gameDataMap.put("referer_info", getInstance().getGameChannel().referer_type);
        gameDataMap.put("time", timeStr);

        gameDataMap.put("zone_id", serverId);
        gameDataMap.put("zone_name", serverName);
        gameDataMap.put("role_id", roleIdStr);
        gameDataMap.put("role_name", roleNameStr);
        gameDataMap.put("role_level", roleLevelStr);
        gameDataMap.put("role_level_born", roleLevelBornStr);
        gameDataMap.put("role_level_vip", roleVipLevelStr);
        gameDataMap.put("role_type", roleTypeStr);
        gameDataMap.put("role_create_time", roleCreateTimeStr);
        gameDataMap.put("role_upgrade_time", roleUpTimeStr);
        gameDataMap.put("party_name", partyNameStr);
        gameDataMap.put("power", powerStr);
        gameDataMap.put("power_ranking", roleRankingStr);
        gameDataMap.put("power_change_time", powerTimeStr);

        gameDataMap.put("totle_coin", totleCoinStr);
        gameDataMap.put("consume_coin", consumeCoinStr);
        gameDataMap.put("remain_coin", remianCoinStr);
        gameDataMap.put("consume_time", consumeTimeStr);
        gameDataMap.put("cp_product_id", cpProductIdStr);
        gameDataMap.put("cp_product_name", cpProductNameStr);
        gameDataMap.put("cp_product_price", cpProductPriceStr);


        gameDataMap.put("pdata", pDataStr);
        // Gson returns non-empty text for a non-null object, so extData is normally present. It
        // holds the JSON bytes in the default charset, Base64-encoded with NO_WRAP, which leaves
        // out line breaks.
        if(!TextUtils.isEmpty(extStr)) {
            gameDataMap.put("extData", Base64.encodeToString(extStr.getBytes(),Base64.NO_WRAP));
        }

        // Same signature scheme as the activation report, but with the data type as sid instead of
        // "2000".
        final String signKey = CommonUtils.getMd5EncryptionStr(getGUID() + appIdStr + sidStr + pidStr + timeStr + "SIGN_SECRET_PLACEHOLDER");
        gameDataMap.put("sign", signKey);
        // Runs after signing. The signature covers only GUID, app id, sid, platform id and time,
        // so entries added here do not change sign.
        GameUChannel.wrapperChannelData(gameDataMap);
        final String url = "https://api.report.example/index.php?c=android_sdk";
        new SDKNetworkApi(context, false).postRequest(url, gameDataMap, new SDKNetworkCallback() {
            @Override
            public void onError(int code, String message, String data) {
                // Every callback only logs, tagged with the data type; a failed game-data report
                // is not retried.
                LoggerU.e(" GAMEU reportGameData type:" + sidStr + " ,callbackError: " + message);
            }

            @Override
            public void onNetError(String err) {
                LoggerU.e(" GAMEU reportGameData type:" + sidStr + " ,callbackError: " + err);
            }

            @Override
            public void onSuccess(int code, String message, String result) {
                LoggerU.i(" GAMEU reportGameData type:" + sidStr + " ,callbackSuccess:" + message);
            }
        });
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    /**
     * Must be called before any report method, since all of them read the channel's fields.
     */
    public void setGameChannel(GameUChannel gameChannel) {
        this.gameChannel = gameChannel;
    }

    /**
     * Stores the value sent as oaid in later activation reports; it is not checked.
     */
    public void setOAID(String OAID) {
        this.OAID = OAID;
    }
}
