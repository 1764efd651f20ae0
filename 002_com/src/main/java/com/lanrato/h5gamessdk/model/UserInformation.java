/*
 * Holds one process-wide record of device, app, channel and login state for the SDK, reached
 * through getInstance(). initCellPhoneInfo(Context) gathers device and app details and keeps the
 * Context. initAdConfig(Context) reads the appid from manifest meta-data through initSDKParams,
 * then channel and ad settings from channel.cfg, and derives data_c_game_id. Both init methods
 * write data_game_id: initCellPhoneInfo copies whatever appid holds at that moment, and
 * initSDKParams sets it again from the manifest, so after both calls it is the manifest appid
 * whenever that read succeeded. Getters and setters let other code read or override each value
 * afterwards.
 */
package com.lanrato.h5gamessdk.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.StatusCode;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.network.NetworkUtils;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.DeviceInfoUitls;
import com.branefen.baselibs.utils.DeviceUUIDFactory;
import com.branefen.baselibs.utils.Installation;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;
import com.galrotor.component.deviceinfo.DeviceInfo;

import java.util.Arrays;
import java.util.Properties;

/**
 * 该类存放用户信息
 *
 */
public class UserInformation {

    private static final String TAG = "UserInformation";

    /**
     * Single shared instance, created lazily by getInstance; nothing else in this class assigns
     * it.
     */
    private static UserInformation instance;

    /**
     * Current user; getmUser never returns null, because it builds an empty SQUserInfo whenever
     * this is null, even after setmUser(null).
     */
    private SQUserInfo mUser;

    /**
     * Context from the last initCellPhoneInfo call; setData_oaid passes it on, so it is null until
     * that method has run.
     */
    private Context context;

    private String data_apps; // 生成这台机器的指纹 
    private String data_deviceplate; // 手机操作系统
    private String data_imei; // 设备IMEI号
    private String data_package_name; // 包的名字
    private String data_androidid; // ANDROID_ID的MD5
    private String data_ueandroidid; // 原始ANDROID_ID
    private String data_language; // 系统语言
    private String data_mac; // mac地址
    private String data_nettype; // 网络类型
    private String data_os_version; // 操作系统版本
    private String data_package_version; // 版本号
    private String data_package_version_code; // 版本编号
    private String data_phone_brand; // 手机品牌
    private String data_phone_manufacturer; // 手机制造商
    private String data_phone_model; // 手机型号
    private String data_phone_model_name; // 手机型号名称
    private String data_publish_platform; // 发行平台
    private String data_referer; // 推广链接
    private String data_referer_type; // 推广方式
    private String data_referer_param; // 推广参数
    private String data_adparam; // 广告参数
    private String data_adtype; // 广告类型
    private String data_adbid; // bid
    private String data_platform; // 平台
    private String data_sdk_version; // sdk版本
    private String data_game_id; // 游戏id
    private String data_is_first; // 预留字段
    private String data_isdblink; // 是否是深度链接激活
    private String data_deep_link_url; // 深度链接的URL
    private String data_c_game_id; // 游戏的c_game_id
    private String data_version_alias; // 版本别名
    private String data_device_code; // 设备标识码
    private String data_device_code2; // 设备标识码-新
    private String data_activation_code; // 激活码
    private String data_activation_time; // 激活时间
    private String data_screenresol; // 屏幕分辨率
    private String data_fx_c_game_id;

    /**
     * Starts empty so initCellPhoneInfo can compute data_device_code2 before any OAID is known;
     * setData_oaid recomputes that code once an OAID arrives.
     */
    private String data_oaid = "";
    private String data_cpu_name; // cpu顯示的型號
    private String data_total_memory; // 所有RAM內存
    private String data_cpu_abi; // 當前Android版本下，所攜帶的應用程序二進制接口
    private String data_fs_total_size; // 總數据分區大小
    private String data_fs_available_size; // 可用的数据分区大小

    /**
     * Whole seconds since the epoch, from integer division of currentTimeMillis by 1000, e.g.
     * 12345678 ms gives 12345.
     */
    private long tcSatrtupTime; // 启动SDK时的时间戳
    /**
     * Reset to 0 by initCellPhoneInfo; only setTcLoginTime gives it another value.
     */
    private long tcLoginTime;

    /**
     * Random UUID regenerated on every initCellPhoneInfo call, so two calls never share it.
     */
    private String data_guidForOnline;

    /**
     * Contents of channel.cfg as loaded by initAdConfig; when null, every ad and channel field
     * takes its default.
     */
    private Properties adConfigProperties;

    /**
     * Snapshot of data_deviceplate taken in initCellPhoneInfo.
     */
    private String devicePlate;
    /**
     * Game appid, set by initSDKParams from manifest meta-data or by setAppid.
     */
    private String appid;

    private boolean isDisplayCode; // SDK是否支持显示激活码
    private boolean isInit; // SDK是否初始化
    private boolean isLogin; // 当前是否已登录SDK

    private boolean isOpenThirdPartLogin; // 是否启用了三方登录
    private boolean isOpenWXLogin; // 是否开启微信登录
    private boolean isOpenQQLogin; // 是否开启QQ登录
    private boolean isOpenWBLogin; // 是否开启微博登录

    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    private static byte[] lock = new byte[0];

    /**
     * Private, so instances come only from getInstance; the flags are all false and data_oaid
     * empty at creation.
     */
    private UserInformation() {
        super();

        data_oaid = "";
        isDisplayCode = false;
        isInit = false;
        isLogin = false;
        isOpenThirdPartLogin = false;
        isOpenWXLogin = false;
        isOpenQQLogin = false;
        isOpenWBLogin = false;
    }

    /**
     * Checks for null outside and again inside the lock, so callers skip synchronization once the
     * instance exists and a thread that waited on the lock does not build a second one.
     */
    public static UserInformation getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserInformation();
                }
            }
        }

        return instance;
    }

    /**
     * Logs the value on every read.
     */
    public String getData_oaid() {
        Logger.i("get oaid:" + data_oaid);
        return data_oaid;
    }

    /**
     * Recomputes data_device_code2 from the new OAID with the stored context, so calling this
     * after initCellPhoneInfo gives a code built from a real Context.
     */
    public void setData_oaid(String data_oaid) {
        this.data_oaid = data_oaid;
        this.data_device_code2 = DeviceInfoUitls.getUnionDeviceId2(context,data_oaid);
    }

    public SQUserInfo getmUser() {
        if (mUser == null) {
            mUser = new SQUserInfo();
        }

        return mUser;
    }

    public void setmUser(SQUserInfo mUser) {
        this.mUser = mUser;
    }

    public String getData_c_game_id() {
        return data_c_game_id;
    }

    public String getData_version_alias() {
        return data_version_alias;
    }

    public String getData_fx_c_game_id() {
        return data_fx_c_game_id;
    }

    /**
     * A non-empty value set before initAdConfig is kept there instead of being derived from the
     * alias or game id.
     */
    public void setData_c_game_id(String data_c_game_id) {
        this.data_c_game_id = data_c_game_id;
    }

    /**
     * 初始化手机信息
     * 
     * @param context 上下文
     * 
     */
    public void initCellPhoneInfo(Context context) {
        // Stored first because setData_oaid reuses it later.
        this.context = context;
        Logger.printLog(TAG, "phone info start init");
        this.data_apps = Installation.id(context);
        this.data_deviceplate = DeviceInfoUitls.getDevicePlate();
        this.data_imei = DeviceInfo.getDeviceId();
        this.data_package_name = DeviceInfo.getPackageName();
        this.data_ueandroidid = DeviceInfo.getAndroidId();
        // data_androidid is the MD5 form of the raw ID kept in data_ueandroidid.
        this.data_androidid = CommonUtils.getMd5EncryptionStr(this.data_ueandroidid);
        this.data_language = DeviceInfo.getSystemLanguage();
        // Colons are stripped, e.g. 02:00:00:00:00:00 becomes 020000000000.
        this.data_mac = DeviceInfo.getMacAddress().replace(":", "");
        this.data_nettype = NetworkUtils.getNetWorkTypeName(context);
        this.data_os_version = DeviceInfo.getSystemVersion();
        this.data_package_version = DeviceInfo.getAppVersionName();
        // Concatenating with an empty string turns the numeric version code into a String, e.g. 12
        // becomes "12".
        this.data_package_version_code = "" + DeviceInfo.getAppVersionCode();
        this.data_phone_brand = DeviceInfo.getDeviceBrand();
        this.data_phone_manufacturer = DeviceInfo.getDeviceManufacturer();
        // Every space is removed, e.g. "Model X 2" becomes "ModelX2".
        this.data_phone_model = DeviceInfo.getDeviceModel().replaceAll(" ", "");
        this.data_phone_model_name = DeviceInfo.getDeviceName();
        this.data_sdk_version = "5.0.4";
        // appid is set only by initSDKParams (through initAdConfig) or setAppid, so if this runs
        // first data_game_id takes the earlier appid, null on a fresh instance, until initAdConfig
        // overwrites it.
        this.data_game_id = this.appid;
        this.data_is_first = ""; // 首次激活
        // The activation code comes from DeviceUUIDFactory, separate from data_apps, which
        // Installation.id supplies.
        this.data_activation_code = DeviceUUIDFactory.getInstance(context).getDeviceUUID();

        this.data_device_code = DeviceInfoUitls.getUnionDeviceId(context);
        // Uses data_oaid as it is now, empty unless setData_oaid ran earlier.
        this.data_device_code2 = DeviceInfoUitls.getUnionDeviceId2(context,getData_oaid());
        // Only read here, with an empty default; this class never writes the first_launch_time
        // preference.
        this.data_activation_time = ApplicationPrefUtils.getString(context,
            "first_launch_time", "");

        this.data_screenresol = DeviceInfoUitls.getScreenResolution(context);

        this.data_guidForOnline = DeviceInfo.generateRandomUUID();

        this.devicePlate = this.data_deviceplate;

        this.data_cpu_name = DeviceInfo.getCpuModel(); // 獲取cpu型號
        this.data_total_memory = DeviceInfo.getFormattedTotalMemory(); // 獲取內存大小
        // Arrays.toString yields a bracketed list such as [arm64-v8a, armeabi-v7a].
        this.data_cpu_abi = Arrays.toString(DeviceInfo.getCPUSupportedABIs()); // 獲取當前Android版本下，所攜帶的應用程序二進制接口

        this.data_fs_available_size = DeviceInfo.getFormattedAvailableStorageSize(); // 获取可用的数据分区大小
        this.data_fs_total_size = DeviceInfo.getFormattedTotalStorageSize(); // 获取总数据分区大小

        this.tcSatrtupTime = System.currentTimeMillis() / 1000;
        this.tcLoginTime = 0;
    }

    /**
     * 初始化广告配置信息
     *
     * @param context 上下文
     *
     */
    public void initAdConfig(Context context) {
        // 读取初始参数
        this.initSDKParams(context);

        // 先加载渠道信息
        adConfigProperties = SDKUtil.readPropertites(context, "channel.cfg");
        // data_publish_platform and data_referer both come from the REFERER key with the same
        // default, so they are equal when this method returns.
        this.data_publish_platform = adConfigProperties == null ? "h5_test"
            : adConfigProperties.getProperty("REFERER", "h5_test");

        // 读取广告配置信息
        this.data_referer = adConfigProperties == null ? "h5_test"
            : adConfigProperties.getProperty("REFERER", "h5_test");
        // Every field here falls back to its default both when channel.cfg gave nothing and when
        // its key is absent, e.g. a file without REFERER_TYPE still yields "h503".
        this.data_referer_type = adConfigProperties == null ? "h503"
            : adConfigProperties.getProperty("REFERER_TYPE", "h503");
        this.data_referer_param = adConfigProperties == null ? ""
            : adConfigProperties.getProperty("REFERER_PARAM", "");
        this.data_adparam = adConfigProperties == null ? "" : adConfigProperties.getProperty("AD_PARAM", "");
        this.data_adtype = adConfigProperties == null ? "" : adConfigProperties.getProperty("AD_TYPE", "");
        this.data_adbid = adConfigProperties == null ? "" : adConfigProperties.getProperty("BID", "");
        this.data_platform = adConfigProperties == null ? "" : adConfigProperties.getProperty("PLAT_FORM", "");
        // data_fx_c_game_id is read from the VERSION_ALIAS_ID key.
        this.data_fx_c_game_id = adConfigProperties == null ? ""
            : adConfigProperties.getProperty("VERSION_ALIAS_ID", "");
        this.data_version_alias = adConfigProperties == null ? ""
            : adConfigProperties.getProperty("VERSION_ALIAS", "");

        // An existing c_game_id wins; otherwise it is derived. With no alias and game id 1001 the
        // result is "android.game.1001"; alias "android.game.x2" contains a dot and is used as is;
        // alias "x2" becomes "android.game.x2". The game id used is the one initSDKParams just
        // set, or the earlier value if that read failed.
        if (TextUtils.isEmpty(this.getData_c_game_id())) {
            if (TextUtils.isEmpty(this.data_version_alias)) {
                this.data_c_game_id = "android.game." + this.data_game_id;
            } else if (this.data_version_alias.contains(".")) {
                this.data_c_game_id = this.data_version_alias;
            } else {
                this.data_c_game_id = "android.game." + this.data_version_alias;
            }
        } else {
            // Reassigns the same value, leaving it unchanged.
            this.data_c_game_id = this.getData_c_game_id();
        }

        // Logs the final value that getData_c_game_id will return.
        Logger.i("get c_game_id:" + this.data_c_game_id);
    }

    // 读取初始参数
    private void initSDKParams(Context context) {
        // Every failure here is caught in this method, including the missing-key exception thrown
        // below and a package lookup error, and is reported to the INIT callback; initAdConfig
        // then goes on with appid and data_game_id unchanged.
        try {
            // 读取游戏的AppID
            String packageName = context.getPackageName();
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName,
                PackageManager.GET_META_DATA);

            Bundle bundle = applicationInfo.metaData;

            String appidKey = "SQH5SDK.appid";
            // The meta-data key depends on SDKAppManager's is37SDK(): true reads SQH5SDK.appid,
            // false reads LSSDK.appid.
            if (!SDKAppManager.getInstance().is37SDK()) {
                appidKey = "LSSDK.appid";
            }

            // A missing meta-data bundle or key first shows a toast naming the key, then throws so
            // that the catch below reports INIT_FAIL with the same message.
            if (null == bundle || !bundle.containsKey(appidKey)) {
                CommonUtils.showToast(context, "请在 AndroidManifest.xml 中配置" + appidKey + "。");
                throw new IllegalArgumentException("请在AndroidManifest.xml中的[meta-data]配置" + appidKey + "。");
            }

            // String.valueOf accepts meta-data that is not a string, e.g. an integer value 1001
            // becomes "1001".
            this.appid = String.valueOf(bundle.get(appidKey));

            this.data_game_id = this.appid;
        } catch (Exception e) {
            e.printStackTrace();
            // Reports the failure as INIT_FAIL, with the exception message, to the callback
            // registered for CallbackType.INIT.
            CallbackManager.getInstance().getCallback(CallbackType.INIT).onFailure(StatusCode.INIT_FAIL, e.getMessage());
        }
    }

    public String getguidForOnline() {
        return data_guidForOnline;
    }

    public String getData_apps() {
        return data_apps;
    }

    public void setData_apps(String data_apps) {
        this.data_apps = data_apps;
    }

    public String getData_deviceplate() {
        return data_deviceplate;
    }

    public void setData_deviceplate(String data_deviceplate) {
        this.data_deviceplate = data_deviceplate;
    }

    public String getData_imei() {
        return data_imei;
    }

    public void setData_imei(String data_imei) {
        this.data_imei = data_imei;
    }

    public String getData_package_name() {
        return data_package_name;
    }

    public void setData_package_name(String data_package_name) {
        this.data_package_name = data_package_name;
    }

    public String getData_androidid() {
        return data_androidid;
    }

    public void setData_androidid(String data_androidid) {
        this.data_androidid = data_androidid;
    }

    public String getData_ueandroidid() {
        return data_ueandroidid;
    }

    public void setData_ueandroidid(String data_ueandroidid) {
        this.data_ueandroidid = data_ueandroidid;
    }

    public String getData_language() {
        return data_language;
    }

    public void setData_language(String data_language) {
        this.data_language = data_language;
    }

    public String getData_mac() {
        return data_mac;
    }

    public void setData_mac(String data_mac) {
        this.data_mac = data_mac;
    }

    public String getData_nettype() {
        return data_nettype;
    }

    public void setData_nettype(String data_nettype) {
        this.data_nettype = data_nettype;
    }

    public String getData_os_version() {
        return data_os_version;
    }

    public void setData_os_version(String data_os_version) {
        this.data_os_version = data_os_version;
    }

    public String getData_package_version() {
        return data_package_version;
    }

    public void setData_package_version(String data_package_version) {
        this.data_package_version = data_package_version;
    }

    public String getData_package_version_code() {
        return data_package_version_code;
    }

    public void setData_package_version_code(String data_package_version_code) {
        this.data_package_version_code = data_package_version_code;
    }

    public String getData_phone_brand() {
        return data_phone_brand;
    }

    public String getData_fs_total_size() {
        return data_fs_total_size;
    }

    public String getData_fs_available_size() {
        return data_fs_available_size;
    }

    public String getData_cpu_abi() {
        return data_cpu_abi;
    }

    public String getData_total_memory() {
        return data_total_memory;
    }

    public String getData_cpu_name() {
        return data_cpu_name;
    }

    public String getData_phone_manufacturer() {
        return data_phone_manufacturer;
    }

    public String getData_phone_model() {
        return data_phone_model;
    }

    public void setData_phone_model(String data_phone_model) {
        this.data_phone_model = data_phone_model;
    }

    public String getData_phone_model_name() {
        return data_phone_model_name;
    }

    public void setData_phone_model_name(String data_phone_model_name) {
        this.data_phone_model_name = data_phone_model_name;
    }

    public String getData_publish_platform() {
        return data_publish_platform;
    }

    public void setData_publish_platform(String data_publish_platform) {
        this.data_publish_platform = data_publish_platform;
    }

    public String getData_referer() {
        return data_referer;
    }

    public String getData_referer_type() {
        return data_referer_type;
    }

    public String getData_referer_param() {
        return data_referer_param;
    }

    public String getData_adparam() {
        return data_adparam;
    }

    public String getData_adtype() {
        return data_adtype;
    }

    public String getData_adbid() {
        return data_adbid;
    }

    public String getData_platform() {
        return data_platform;
    }

    public String getData_sdk_version() {
        return data_sdk_version;
    }

    public void setData_sdk_version(String data_sdk_version) {
        this.data_sdk_version = data_sdk_version;
    }

    public String getData_game_id() {
        return data_game_id;
    }

    public void setData_game_id(String data_game_id) {
        this.data_game_id = data_game_id;
    }

    public String getData_is_first() {
        return data_is_first;
    }

    public void setData_is_first(String data_is_first) {
        this.data_is_first = data_is_first;
    }

    public String getData_isdblink() {
        return data_isdblink;
    }

    public void setData_isdblink(String data_isdblink) {
        this.data_isdblink = data_isdblink;
    }

    public String getData_deep_link_url() {
        return data_deep_link_url;
    }

    public void setData_deep_link_url(String data_deep_link_url) {
        this.data_deep_link_url = data_deep_link_url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * No method in this class sets isInit except setInit.
     */
    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * The four third-party login flags have no setters in this class, so they keep the false the
     * constructor gives them.
     */
    public boolean isOpenWXLogin() {
        return isOpenWXLogin;
    }

    public boolean isOpenQQLogin() {
        return isOpenQQLogin;
    }

    public boolean isOpenWBLogin() {
        return isOpenWBLogin;
    }

    public boolean isOpenThirdPartLogin() {
        return isOpenThirdPartLogin;
    }

    public boolean isDisplayCode() {
        return isDisplayCode;
    }

    public void setDisplayCode(boolean displayCode) {
        isDisplayCode = displayCode;
    }

    public String getData_device_code() {
        return data_device_code;
    }

    public void setData_device_code(String data_device_code) {
        this.data_device_code = data_device_code;
    }

    public String getData_device_code2() {
        return data_device_code2;
    }

    public void setData_device_code2(String data_device_code2) {
        this.data_device_code2 = data_device_code2;
    }

    public String getData_activation_code() {
        return data_activation_code;
    }

    public void setData_activation_code(String data_activation_code) {
        this.data_activation_code = data_activation_code;
    }

    public String getData_activation_time() {
        return data_activation_time;
    }

    public void setData_activation_time(String data_activation_time) {
        this.data_activation_time = data_activation_time;
    }

    public String getData_screenresol() {
        return data_screenresol;
    }

    public void setData_screenresol(String data_screenresol) {
        this.data_screenresol = data_screenresol;
    }

    /**
     * Returns the Properties object itself as loaded by initAdConfig, or null before that call or
     * when channel.cfg gave nothing.
     */
    public Properties getAdConfigProperties() {
        return adConfigProperties;
    }

    public void setAdConfigProperties(Properties adConfigProperties) {
        this.adConfigProperties = adConfigProperties;
    }

    public long getTcSatrtupTime() {
        return tcSatrtupTime;
    }

    public void setTcSatrtupTime(long tcSatrtupTime) {
        this.tcSatrtupTime = tcSatrtupTime;
    }

    public long getTcLoginTime() {
        return tcLoginTime;
    }

    public void setTcLoginTime(long tcLoginTime) {
        this.tcLoginTime = tcLoginTime;
    }

    /**
     * Returns the value captured by initCellPhoneInfo; setData_deviceplate changes only
     * data_deviceplate, so the two can differ.
     */
    public String getDevicePlate() {
        return devicePlate;
    }
}
