/*
 * Collects the parameters of an initialization request in one pass when the object is built. User
 * identity comes from the SDK singleton's current user, package and version details from the given
 * Context, the network name and IP from utility classes, and the channel and referrer values from
 * DataReportManager's game channel. All fields are public and computed once, so timestamp, network
 * and ip describe the moment of construction, not the moment of sending.
 */
package com.game.usdk.model;

import android.content.Context;

import com.game.usdk.GameUSDK;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.ChannelUtil;
import com.game.usdk.xutils.IpUtils;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.LocalUtil;

import java.util.Date;

/**
 * 初始化请求参数
 */
public class GameUInitParams {

	public static int DEVICE_TYPE_ANDROID = 1;
	public static int DEVICE_TYPE_IOS = 2;


	public String timestamp; //时间戳（秒）
	public String packageName; //包名
	public String versionName; //app版本
	public String versionCode; //app版本号
	public String ip; //客户端ip
	public String os; //操作系统：1=android、2=ios
	public String network; //网络环境（2G/3G/4G/5G/wifi）
	public String gameId; //游戏id
	public String c_game_id; //游戏id
	/**
	 * A field initializer runs before the constructor body, so GameUSDK must already hold a
	 * platform id when this object is created.
	 */
	public String pid = GameUSDK.getInstance().getPlatformId(); //渠道号
	public String uid; //SDK用户id
	public String puid;
	public String token;
	public String sdkVersion; //sdk版本号
	public String channel; //子渠道号
	public String deviceNum; //设备号
	public int deviceType; //设备类型：1=android、2=ios
	public String referer; //渠道商渠道号
	public String fx_c_game_id; //渠道商游戏id
	public String referParams; //渠道商参数
	public String adParams; //广告参数
	public String cGameId; //分成游戏id

	public GameUInitParams(Context activity) {
		this.uid = GameUSDK.getInstance().getGameUser().getUid();
		this.puid = GameUSDK.getInstance().getGameUser().getPuid();
		this.token = GameUSDK.getInstance().getGameUser().getToken();
		// os is the string "1" while deviceType below is the int DEVICE_TYPE_ANDROID; both mark
		// Android, but in different types.
		this.os = "1";
		this.network = NetworkUtil.getNetworkName(activity);
		// Integer division drops the milliseconds, so 1700000000123 ms becomes "1700000000".
		this.timestamp = new Date().getTime() / 1000 + "";
		this.ip = IpUtils.getIpAddressString();
		this.packageName = activity.getPackageName();
		this.versionCode = LocalUtil.getPackageVersion(activity);
		this.versionName = LocalUtil.getPackageVersionName(activity);
		this.gameId = GameUSDK.getInstance().getAppId();
		this.channel = ChannelUtil.getChannel(activity);
		this.sdkVersion = "3.18.7";
		// The five channel fields each call getGameChannel() again, so they should all come from
		// the same channel object as long as it is not swapped during construction.
		this.c_game_id = DataReportManager.getInstance().getGameChannel().c_game_id;
		this.fx_c_game_id = DataReportManager.getInstance().getGameChannel().fx_c_game_id;
		this.cGameId = DataReportManager.getInstance().getGameChannel().c_game_id;//需要与c_game_id保持一致
		this.referer = DataReportManager.getInstance().getGameChannel().referer;
		this.referParams = DataReportManager.getInstance().getGameChannel().referer_param;
		this.adParams = DataReportManager.getInstance().getGameChannel().ad_param;
		this.deviceNum = UserInformation.getInstance().getData_device_code();
		this.deviceType = DEVICE_TYPE_ANDROID;
	}

}
