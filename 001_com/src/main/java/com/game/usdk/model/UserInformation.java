/*
 * Holds process-wide device, app and channel details in one lazily created instance, shared
 * through getInstance. initCellPhoneInfo fills most of the data_ fields in one pass from
 * DeviceInfo, CommonUtils and DeviceUUIDFactory, and it resets the startup and login times. The
 * state flags, the ad properties and the remaining fields are set only through their setters.
 * Other classes such as GameUShareParams read values through the getters, so a field reads as null
 * until initCellPhoneInfo or its setter has run. Only instance creation is locked; reads and
 * writes of the fields are unsynchronized.
 */
package com.game.usdk.model;

import android.content.Context;

import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.galrotor.component.deviceinfo.DeviceInfo;

import java.util.Arrays;
import java.util.Properties;

public class UserInformation {

    private final static String TAG = "UserInformation";


    private UserInformation() {
    }


    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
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
     * volatile lets the unlocked read in getInstance see only a fully constructed object.
     */
    private static volatile UserInformation instance = null;
    /**
     * A zero-length array used only as the monitor for instance creation.
     */
    private final static byte[] lock = new byte[0];
    private boolean isInit = false;// 是否初始化
    private boolean isLogin = false;// 是否登陆
    private boolean isDisplayCode = false;// 是否展示码

    private String data_deep_link_url;
    private String data_isdblink;
    private String data_adparam;
    private Properties adConfigProperties;
    private String data_referer;
    private String data_referer_param;
    private String appid;// 应用id

    /* SDK data上报信息 */
    private String data_device_code;//设备码
    private String data_screenresol;//分辨率
    private String data_platform;// SDK渠道
    private String data_publish_platform;// 发布渠道
    private String data_imei;// imei

    private String data_cpu_name;//CPU型号
    private String data_total_memory;//设备内存
    private String data_cpu_abi;//CPU支持的指令集
    private String data_fs_available_size;//可用储存空间
    private String data_fs_total_size;// 总存储空间

    private String data_oaid = "";// OA ID

    private String data_androidid;

    private String data_package_name;// app包名
    private String data_package_version;// app版本名
    private String data_package_version_code;// app版本code
    private String data_network_operator_name;// 运营商

    private String data_c_game_id;
    private String data_fx_c_game_id;

    private String data_os_version;// 系统版本
    private String data_phone_brand;// 品牌
    private String data_phone_manufacturer;// 厂商
    private String data_phone_model;// 型号
    private String data_phone_model_name;
    private String data_game_id;
    private String data_is_first;
    private String data_country;// 区域
    private String data_language;// 语言
    private String data_activation_code;// 激活码
    private String data_adtype;
    private String data_adbid;
    private String data_ueandroidid;
    private String data_version_alias;
    private String data_screen_resolution;//屏幕尺寸


    private boolean isOpenThirdPartLogin = false;
    private boolean isOpenWXLogin = false;
    private boolean isOpenQQLogin = false;
    private boolean isOpenWBLogin = false;

    /**
     * Keeps the Context from the last initCellPhoneInfo call for the life of the singleton.
     */
    private Context context;


    /**
     * Call this after setAppid, because data_game_id copies appid here and a later setAppid does
     * not change it. Calling it again overwrites every field it sets, including values stored
     * earlier through setters such as setData_package_name or setData_activation_code.
     */
    public void initCellPhoneInfo(Context context) {
        this.context = context;
            /* 从SDK传回的手机信息 */
        data_imei = "";
        data_package_name = DeviceInfo.getPackageName();// app包名
        // The raw Android ID is kept apart from its MD5 digest on the next line, so both forms are
        // available, through getData_ueandroidid and getData_androidid.
        data_ueandroidid = DeviceInfo.getAndroidId();
        data_androidid = CommonUtils.getMd5EncryptionStr(data_ueandroidid);// ANDROID ID
        data_language = DeviceInfo.getSystemLanguage();// 当前使用的手机语言 设置的语言
        data_country = DeviceInfo.getSystemCountry();// 当前国家 当前使用的手机国家
        data_network_operator_name = DeviceInfo.getNetworkOperatorName();// 运营商名称
        // The same resolution call runs again below to fill data_screenresol, so both fields hold
        // the same text after init.
        data_screen_resolution = CommonUtils.getScreenResolution(context);//屏幕尺寸
        data_os_version = DeviceInfo.getSystemVersion();// 系统版本
        data_package_version = DeviceInfo.getAppVersionName();// app版本名
        // The int version code is turned into text, so 42 becomes "42".
        data_package_version_code = DeviceInfo.getAppVersionCode() + "";// app版本号
        data_phone_brand = DeviceInfo.getDeviceBrand();// 手机品牌
        data_phone_manufacturer = DeviceInfo.getDeviceManufacturer();// 手机制造商
        // All spaces are removed, so a model reported as "SM G991B" is stored as "SMG991B".
        data_phone_model = DeviceInfo.getDeviceModel().replaceAll(" ", "");// 手机型号
        data_phone_model_name = DeviceInfo.getDeviceName();// 手机名称
        data_game_id = appid;// app id
        // Cleared on every init; only setData_is_first gives it a value.
        data_is_first = "";
        // The activation code comes from DeviceUUIDFactory, separate from the device code on the
        // next line, which comes from CommonUtils.
        data_activation_code = DeviceUUIDFactory.getInstance(context).getDeviceUUID(); // 激活码
        data_device_code = CommonUtils.getUnionDeviceId(context);//设备码
        data_screenresol = CommonUtils.getScreenResolution(context);//分辨率
        data_cpu_name = DeviceInfo.getCpuModel();//CPU型号
        data_total_memory = DeviceInfo.getFormattedTotalMemory();//设备内存
        // Arrays.toString wraps the ABI list in brackets with comma separators, so
        // {"arm64-v8a","armeabi-v7a"} becomes "[arm64-v8a, armeabi-v7a]".
        data_cpu_abi = Arrays.toString(DeviceInfo.getCPUSupportedABIs());//CPU支持的指令集
        data_fs_available_size = DeviceInfo.getFormattedAvailableStorageSize();//可用储存空间
        data_fs_total_size = DeviceInfo.getFormattedTotalStorageSize();// 总存储空间
        // Startup time is stored in whole seconds since the epoch. Login time goes back to 0 and
        // stays there until setTcLoginTime stores a value.
        tcSatrtupTime = System.currentTimeMillis() / 1000;
        tcLoginTime = 0L;
    }

    /**
     * initCellPhoneInfo stores seconds here; the setters store any long exactly as given.
     */
    private long tcSatrtupTime;
    private long tcLoginTime;

    public Properties getAdConfigProperties() {
        return adConfigProperties;
    }

    /**
     * The Properties object is stored by reference, so later changes to it are visible through
     * getAdConfigProperties.
     */
    public void setAdConfigProperties(Properties adConfigProperties) {
        this.adConfigProperties = adConfigProperties;
    }

    /**
     * Must run before initCellPhoneInfo for data_game_id to pick up this value.
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getData_device_code() {
        return data_device_code;
    }

    /**
     * Replaces the value computed by initCellPhoneInfo until the next init call. GameUShareParams
     * reads the field through the getter when it is constructed.
     */
    public void setData_device_code(String data_device_code) {
        this.data_device_code = data_device_code;
    }

    public String getData_screenresol() {
        return data_screenresol;
    }

    public void setData_screenresol(String data_screenresol) {
        this.data_screenresol = data_screenresol;
    }

    public String getData_cpu_name() {
        return data_cpu_name;
    }

    public String getData_total_memory() {
        return data_total_memory;
    }

    public String getData_cpu_abi() {
        return data_cpu_abi;
    }

    public String getData_fs_available_size() {
        return data_fs_available_size;
    }

    public String getData_fs_total_size() {
        return data_fs_total_size;
    }


    /**
     * Seconds, as set by initCellPhoneInfo or setTcSatrtupTime.
     */
    public long getTcSatrtupTime() {
        return tcSatrtupTime;
    }

    /**
     * 0 after initCellPhoneInfo until setTcLoginTime stores a value.
     */
    public long getTcLoginTime() {
        return tcLoginTime;
    }

    public String getData_c_game_id() {
        return data_c_game_id;
    }

    public String getData_fx_c_game_id() {
        return data_fx_c_game_id;
    }

    /**
     * Filled only by setData_isdblink; initCellPhoneInfo does not touch it.
     */
    public String getData_isdblink() {
        return data_isdblink;
    }


    public String getData_adtype() {
        return data_adtype;
    }

    public String getData_adbid() {
        return data_adbid;
    }


    /**
     * Filled only by setData_deep_link_url; it stays null until that setter runs.
     */
    public String getData_deep_link_url() {
        return data_deep_link_url;
    }

    public String getData_adparam() {
        return data_adparam;
    }

    public String getData_referer() {
        return data_referer;
    }

    public String getData_referer_param() {
        return data_referer_param;
    }

    public String getData_ueandroidid() {
        return data_ueandroidid;
    }

    public String getData_platform() {
        return data_platform;
    }

    public String getData_publish_platform() {
        return data_publish_platform;
    }

    public String getData_imei() {
        return data_imei;
    }

    /**
     * The MD5 digest of the raw Android ID, computed in initCellPhoneInfo unless replaced through
     * setData_androidid.
     */
    public String getData_androidid() {
        return data_androidid;
    }

    public String getData_package_name() {
        return data_package_name;
    }

    public String getData_package_version() {
        return data_package_version;
    }

    public String getData_network_operator_name() {
        return data_network_operator_name;
    }

    public String getData_os_version() {
        return data_os_version;
    }

    public String getData_phone_brand() {
        return data_phone_brand;
    }

    public String getData_phone_manufacturer() {
        return data_phone_manufacturer;
    }

    public String getData_phone_model() {
        return data_phone_model;
    }

    public String getData_phone_model_name() {
        return data_phone_model_name;
    }

    /**
     * Holds either the appid copied during initCellPhoneInfo or the value from setData_game_id,
     * whichever ran last.
     */
    public String getData_game_id() {
        return data_game_id;
    }

    public String getData_is_first() {
        return data_is_first;
    }

    public String getData_country() {
        return data_country;
    }

    public String getData_language() {
        return data_language;
    }

    public String getData_activation_code() {
        return data_activation_code;
    }

    public String getData_package_version_code() {
        return data_package_version_code;
    }

    public String getAppid() {
        return appid;
    }

    public String getData_screen_resolution() {
        return data_screen_resolution;
    }

    /**
     * isInit and isLogin are plain flags set by callers; initCellPhoneInfo does not change them.
     */
    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        this.isInit = init;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        this.isLogin = login;
    }
    public void setData_package_name(String data_package_name) {
        this.data_package_name = data_package_name;
    }

    public void setData_package_version_code(String data_package_version_code) {
        this.data_package_version_code = data_package_version_code;
    }


    public void setData_is_first(String data_is_first) {
        this.data_is_first = data_is_first;
    }

    public void setData_activation_code(String data_activation_code) {
        this.data_activation_code = data_activation_code;
    }

    public void setData_language(String data_language) {
        this.data_language = data_language;
    }

    public void setData_androidid(String data_androidid) {
        this.data_androidid = data_androidid;
    }

    public void setData_package_version(String data_package_version) {
        this.data_package_version = data_package_version;
    }

    public void setData_os_version(String data_os_version) {
        this.data_os_version = data_os_version;
    }

    public void setData_phone_model(String data_phone_model) {
        this.data_phone_model = data_phone_model;
    }

    public void setData_imei(String data_imei) {
        this.data_imei = data_imei;
    }

    public void setData_game_id(String data_game_id) {
        this.data_game_id = data_game_id;
    }

    public void setData_c_game_id(String data_c_game_id) {
        this.data_c_game_id = data_c_game_id;
    }

    public void setData_ueandroidid(String data_ueandroidid) {
        this.data_ueandroidid = data_ueandroidid;
    }

    public boolean isDisplayCode() {
        return isDisplayCode;
    }

    public void setDisplayCode(boolean displayCode) {
        isDisplayCode = displayCode;
    }


    public void setData_phone_model_name(String data_phone_model_name) {
        this.data_phone_model_name = data_phone_model_name;
    }

    public void setData_publish_platform(String data_publish_platform) {
        this.data_publish_platform = data_publish_platform;
    }

    public void setData_deep_link_url(String data_deep_link_url) {
        this.data_deep_link_url = data_deep_link_url;
    }

    public void setData_isdblink(String data_isdblink) {
        this.data_isdblink = data_isdblink;
    }

    public void setTcSatrtupTime(long tcSatrtupTime) {
        this.tcSatrtupTime = tcSatrtupTime;
    }

    /**
     * Stored as given, with no unit conversion; the next initCellPhoneInfo call resets it to 0.
     */
    public void setTcLoginTime(long tcLoginTime) {
        this.tcLoginTime = tcLoginTime;
    }

    public boolean isOpenThirdPartLogin() {
        return isOpenThirdPartLogin;
    }

    public boolean isOpenWXLogin() {
        return isOpenWXLogin;
    }

    public boolean isOpenQQLogin() {
        return isOpenQQLogin;
    }

    public boolean isOpenWBLogin() {
        return isOpenWBLogin;
    }

}
