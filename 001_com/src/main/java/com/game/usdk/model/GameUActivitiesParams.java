/*
 * Request parameters captured in one object, used for example as the body of the share params
 * request. Field initializers pull the current user's ids, token and device code at construction.
 * The constructor then adds network, package, game, SDK version and channel data. Role and server
 * fields start as empty strings, and ip is never assigned here, so it stays null.
 */
package com.game.usdk.model;

import android.content.Context;

import com.game.usdk.GameUSDK;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.LocalUtil;

import java.util.Date;

public class GameUActivitiesParams {

    public static int DEVICE_TYPE_ANDROID = 1; // 安卓
    public static int DEVICE_TYPE_IOS = 2; // 苹果

    public String network;
    public String time_stamp;
    public String os = "1";   //1:android 2:ios
    public String version_code;
    public String version_name;
    public String ip;
    public String game_id;
    public String package_name;
    /**
     * Field initializers run before the constructor body, so these values capture the user that
     * GameUSDK holds at construction time, not at send time.
     */
    public String uid = GameUSDK.getInstance().getGameUser().getUid();
    public String puid = GameUSDK.getInstance().getGameUser().getPuid();
    public String user_token = GameUSDK.getInstance().getGameUser().getToken();
    public String login_account = GameUSDK.getInstance().getGameUser().getUname();
    public String pid;
    public String device_num = UserInformation.getInstance().getData_device_code();
    public int deviceType = DEVICE_TYPE_ANDROID;  //设备类型. 1-android 2-ios
    public String sid;
    public String sname;
    public String role_id;
    public String role_name;
    public String sdk_version;
    public String c_game_id;
    public String fx_c_game_id;
    public String refer;
    public String refer_params;
    public String ad_param;

    public GameUActivitiesParams(Context mContext) {
        this.network = NetworkUtil.getNetworkName(mContext);
        // Seconds as text: 12345678 ms divided by 1000 with long division gives "12345".
        this.time_stamp = new Date().getTime() / 1000 + "";
        this.package_name = mContext.getPackageName();
        this.version_code = LocalUtil.getPackageVersion(mContext);
        this.version_name = LocalUtil.getPackageVersionName(mContext);
        this.game_id = GameUSDK.getInstance().getCynoNoId();
        this.pid = GameUSDK.getInstance().getPlatformId();
        this.sid = "";
        this.sname = "";
        this.role_id = "";
        this.role_name = "";
        this.sdk_version = "3.18.7";
        // The channel is fetched again for each of these five fields, so each one reflects
        // whatever channel DataReportManager returns at that moment.
        this.c_game_id = DataReportManager.getInstance().getGameChannel().c_game_id;
        this.fx_c_game_id = DataReportManager.getInstance().getGameChannel().fx_c_game_id;

        this.refer = DataReportManager.getInstance().getGameChannel().referer;
        this.refer_params = DataReportManager.getInstance().getGameChannel().referer_param;
        this.ad_param = DataReportManager.getInstance().getGameChannel().ad_param;
    }
}
