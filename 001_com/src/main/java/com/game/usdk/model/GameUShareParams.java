/*
 * Builds a flat record of share-event fields, held as public Strings, covering the app, the
 * logged-in user, the current server and role, the device and the channel. The field initializers
 * read the user, the device code and the clock first. The constructor then fills in the app
 * version, the game and platform ids, the role data and the channel referral values from the
 * GameUSDK and DataReportManager singletons, so both singletons must be set up before an instance
 * is made. The caller assigns share_way, ext, type and the scene fields.
 */
package com.game.usdk.model;

import android.content.Context;

import com.game.usdk.GameUSDK;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.tools.utils.LocalUtil;

import java.util.Date;

public class GameUShareParams {

    public static final String SHARE_DATA_TYPE_LOCAL = "local";
    public static final String SHARE_DATA_TYPE_APP = "app";

    public String os = "android";
    public String package_name;
    public String version_code;
    public String version_name;
    /**
     * Field initializers run before the constructor body, so these take whatever the current game
     * user holds at that moment; a later login does not update an instance that already exists.
     */
    public String uid = GameUSDK.getInstance().getGameUser().getUid();
    public String login_account = GameUSDK.getInstance().getGameUser().getUname();
    public String puid = GameUSDK.getInstance().getGameUser().getPuid();
    public String game_id;
    public String platform;
    public String game_server_id;
    public String game_server_name;
    public String game_role_id;
    public String game_role_name;
    public String share_way;
    /**
     * Null unless UserInformation.initCellPhoneInfo or setData_device_code has run before this
     * object is built.
     */
    public String device_code = UserInformation.getInstance().getData_device_code();
    public String ext;
    public String type;
    /**
     * Milliseconds are divided by 1000 with integer division, so 1234567 ms becomes "1234".
     */
    public String share_timestamp = (new Date().getTime()) / 1000 + "";
    public String sdk_version;
    public String c_game_id;
    public String refer;
    public String refer_params;
    public String scene_name;
    public String scene_type;

    public GameUShareParams(Context context) {
        this.package_name = context.getPackageName();
        this.version_code = LocalUtil.getPackageVersion(context);
        this.version_name = LocalUtil.getPackageVersionName(context);
        this.game_id = GameUSDK.getInstance().getCynoNoId();
        this.platform = GameUSDK.getInstance().getPlatformId();

        // When no game data exists yet, the four server and role fields stay null.
        if (GameUSDK.getInstance().getGameUGameData() != null) {
            this.game_server_id = GameUSDK.getInstance().getGameUGameData().getZoneId();
            this.game_server_name = GameUSDK.getInstance().getGameUGameData().getZoneName();
            this.game_role_id = GameUSDK.getInstance().getGameUGameData().getRoleId();
            this.game_role_name = GameUSDK.getInstance().getGameUGameData().getRoleName();
        }
        // A fixed literal, not read from the package at runtime.
        this.sdk_version = "3.18.7";
        this.c_game_id = DataReportManager.getInstance().getGameChannel().c_game_id;
        this.refer = DataReportManager.getInstance().getGameChannel().referer;
        this.refer_params = DataReportManager.getInstance().getGameChannel().referer_param;
    }
}
