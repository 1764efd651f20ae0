/*
 * Common request parameters gathered at construction from the package, the device, SDK state and
 * the channel held by DataReportManager. Field initializers fill in the device model and device
 * code first. The constructor then sets the rest, replacing the empty-string defaults of the
 * channel fields with whatever the channel object holds, which may be null.
 */
package com.game.usdk.model;

import android.content.Context;
import android.os.Build;

import com.game.usdk.GameUSDK;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.IpUtils;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.LocalUtil;

import java.util.Date;

public class GameUBaseParams {

    public static int DEVICE_TYPE_ANDROID = 1; // 安卓
    public static int DEVICE_TYPE_IOS = 2; // 苹果
    public String nettype;
    public String timestamp;
    public String ip;
    public String pkgName;
    public String pkgVersionCode;
    public String pkgVersionName;
    public String gid;
    public String game_id; //appid
    public String sq_game_id;
    public String pid;
    public String phone_model = UserInformation.getInstance().getData_phone_model();
    public String phone_model_name = UserInformation.getInstance().getData_phone_model_name();
    /**
     * Build values are read when the object is created, e.g. SDK_INT 30 becomes "30".
     */
    public String os_sdk_code = Build.VERSION.SDK_INT + "";
    public String os_version = Build.VERSION.RELEASE;
    public String sdkVersion;
    public String guid;
    public String device_plate;
    public String pt_code = "";
    public String referer = "";
    public String referer_type = "";
    public String referer_param = "";
    public String ad_type = "";
    public String ad_param = "";
    public String bid = "";
    public String lid = "";
    public String app_param = "";
    public String browser = "";
    public String c_game_id = "";
    public String sub_game_id = "";
    public String pt_type = "2"; //渠道来源 2-默认 1-SQW
    public String dev = UserInformation.getInstance().getData_device_code();
    public int deviceType = DEVICE_TYPE_ANDROID;  //设备类型. 1-android 2-ios
    public String fx_c_game_id;

    public GameUBaseParams(Context mContext) {
        this.nettype = NetworkUtil.getNetworkName(mContext);
        // Unix time in whole seconds as a string: 5500 ms gives "5".
        this.timestamp = new Date().getTime() / 1000 + "";
        this.ip = IpUtils.getIpAddressString();
        this.pkgName = mContext.getPackageName();
        this.pkgVersionCode = LocalUtil.getPackageVersion(mContext);
        this.pkgVersionName = LocalUtil.getPackageVersionName(mContext);
        // gid and game_id carry the same app id, while sq_game_id takes getCynoNoId.
        this.gid = GameUSDK.getInstance().getAppId();
        this.game_id = GameUSDK.getInstance().getAppId();
        this.sq_game_id = GameUSDK.getInstance().getCynoNoId();
        this.pid = GameUSDK.getInstance().getPlatformId();
        this.sdkVersion = "3.18.7";
        this.guid = DataReportManager.getInstance().getGUID();
        this.device_plate = DataReportManager.getInstance().getDevicePlatform();
        this.pt_code = DataReportManager.getInstance().getGameChannel().pt_code;
        this.referer = DataReportManager.getInstance().getGameChannel().referer;
        this.referer_type = DataReportManager.getInstance().getGameChannel().referer_type;
        this.referer_param = DataReportManager.getInstance().getGameChannel().referer_param;
        this.ad_type = DataReportManager.getInstance().getGameChannel().ad_type;
        this.ad_param = DataReportManager.getInstance().getGameChannel().ad_param;
        this.bid = DataReportManager.getInstance().getGameChannel().bid;
        this.lid = DataReportManager.getInstance().getGameChannel().lid;
        // Fixed markers that do not come from the channel; browser is reset to empty.
        this.app_param = "jhsdk";
        this.browser = "";
        // pt_type replaces the "2" default with the channel's value, even when that value is
        // empty.
        this.pt_type = DataReportManager.getInstance().getGameChannel().pt_type;
        this.c_game_id = DataReportManager.getInstance().getGameChannel().c_game_id;
        // sub_game_id is filled from c_game_id, so the two fields hold the same value.
        this.sub_game_id = DataReportManager.getInstance().getGameChannel().c_game_id;
        this.fx_c_game_id = DataReportManager.getInstance().getGameChannel().fx_c_game_id;
    }

}
