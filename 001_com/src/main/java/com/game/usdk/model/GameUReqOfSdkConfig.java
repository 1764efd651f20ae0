/*
 * Builds a signed request for the SDK configuration. The constructor reads ids from the GameUSDK
 * singleton, device info through GameUDeviceInfo, the GUID from DataReportManager, and the package
 * name, version and signing-certificate MD5 from the app. It then takes the current time in
 * seconds and computes sign over a fixed subset of these values. Every field is public, but sign
 * is computed only once, so changing a signed field after construction leaves sign unchanged.
 */
package com.game.usdk.model;

import android.content.Context;

import com.game.usdk.GameUSDK;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DigestUtil;
import com.galrotor.component.deviceinfo.DeviceInfo;

public class GameUReqOfSdkConfig {


    // 用GameUSDK.getInstance().getCynoNoId()获取
    public int sq_game_id;
    // GameUSDK.getInstance().getChildGameId()获取
    public String fx_c_game_id;


    // 游戏ID
    public int gid;
    // 游戏ID,为数字类型，用GameUSDK.getInstance().getAppId()获取
    public int game_id;

    // GameUSDK.getInstance().getPlatformId()获取
    public String appid;

    public String guid;

    // 子游戏ID
    public String sub_game_id;

    /**
     * 设备信息
     *
     * @see GameUDeviceInfo#getDeviceInfo()
     */
    public String device_info;


    public String pkg_name;
    public String pkg_version_name;
    public String pkg_hash;
    public String sdk_version;
    public long timestamp;

    // 签名
    public String sign;

    /**
     * 平台类型，见PT_TYPE_*
     */
    public int pt_type;

    /**
     * 签名加盐
     */
    private final static String SIGN_KEY = "YOUR_SIGN_KEY";


    private final static int PT_TYPE_ZY = 1;
    private final static int PT_TYPE_FX = 2;

    public GameUReqOfSdkConfig(Context context) {

        GameUSDK gameUSDK = GameUSDK.getInstance();
        appid = gameUSDK.getPlatformId();
        // Integer.parseInt throws NumberFormatException when the app id or the id from
        // getCynoNoId() is not a plain decimal number, and that aborts construction.
        gid = Integer.parseInt(gameUSDK.getAppId());
        game_id = Integer.parseInt(gameUSDK.getAppId());
        sq_game_id = Integer.parseInt(gameUSDK.getCynoNoId());
        fx_c_game_id = gameUSDK.getChildGameId();
        sub_game_id = gameUSDK.getChildGameId();

        GameUDeviceInfo gameUDeviceInfo = new GameUDeviceInfo(context);
        device_info = gameUDeviceInfo.getDeviceInfo();

        // The constructor always sets pt_type to PT_TYPE_FX.
        pt_type = PT_TYPE_FX;
        guid = DataReportManager.getInstance().getGUID();
        pkg_name = context.getPackageName();
        pkg_version_name = DeviceInfo.getAppVersionName();
        pkg_hash = CommonUtils.getApkSignatureMD5(context);
        sdk_version = "3.18.7";
        // Seconds, not milliseconds. The same value is part of the signed string, so the receiver
        // must check sign against this exact number.
        timestamp = System.currentTimeMillis() / 1000;
        // The values are joined with no separators in this fixed order, and the salt is added
        // last. A null string field adds the text "null", and game_id adds its decimal digits, for
        // example appid "p" and game_id 12 give "p12". device_info, gid, sq_game_id, pt_type,
        // sdk_version and pkg_version_name are not signed.
        String signBeforeMd5 = appid
                + game_id
                + guid
                + fx_c_game_id
                + sub_game_id
                + pkg_name
                + pkg_hash
                + timestamp
                + SIGN_KEY;
        // The digest is lower-cased, so its hex letters match no matter what case DigestUtil.md5
        // returns.
        sign = DigestUtil.md5(signBeforeMd5).toLowerCase();

    }

    @Override
    public String toString() {
        // device_info is left out of this string.
        return "GameUReqOfSdkConfig{" +
                "appid='" + appid + '\'' +
                ", gid=" + gid +
                ", game_id=" + game_id +
                ", sq_game_id=" + sq_game_id +
                ", fx_c_game_id='" + fx_c_game_id + '\'' +
                ", sub_game_id='" + sub_game_id + '\'' +
                ", pt_type=" + pt_type +
                ", guid='" + guid + '\'' +
                ", pkg_name='" + pkg_name + '\'' +
                ", pkg_version_name='" + pkg_version_name + '\'' +
                ", pkg_hash='" + pkg_hash + '\'' +
                ", sdk_version='" + sdk_version + '\'' +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                '}';
    }
}
