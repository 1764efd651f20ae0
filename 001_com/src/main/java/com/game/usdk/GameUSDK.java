/*
 * Serves as the single entry point of an aggregation SDK, built as a lazily created singleton. It
 * reads manifest meta-data and asset config files, waits behind an agreement dialog, then starts
 * helper components, sends two network requests and loads the user and pay proxy plugins. Most
 * public calls forward to GameUProxyUser or GameUProxyPay, post an EventManager event, and in most
 * cases turn a thrown exception into an AppQualityManager report plus a -1 failure callback. Login
 * depends on packageCheckState: calls made while the package check is PENDING are parked and
 * replayed once it settles, and a LIMIT result blocks them. Shared state such as pid, appId, the
 * channel and mContext is filled during init and read by the getters, so init has to run first.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.game.usdk.dm.DmManager;
import com.game.usdk.interfaces.IData;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUAgreementListener;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.manager.AppQualityEvent;
import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.manager.EventManager;
import com.game.usdk.manager.PushManager;
import com.game.usdk.manager.SelfCheckManager;
import com.game.usdk.manager.ShareRequestManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUInitParams;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUReqOfSdkConfig;
import com.game.usdk.model.GameURespOfInit;
import com.game.usdk.model.GameURespOfSdkConfig;
import com.game.usdk.model.GameUser;
import com.game.usdk.model.UserInformation;
import com.game.usdk.plugin.GameUProxyPay;
import com.game.usdk.plugin.GameUProxyUser;
import com.game.usdk.weidget.GameUSDKAgreementDialog;
import com.game.usdk.weidget.GameUSDKNoticeDialog;
import com.game.usdk.weidget.GameUSDKSplashView;
import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.game.usdk.weidget.GameUSDKVerificationDialog;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrotor.base.permissions.PermissionsManager;
import com.galrotor.base.sdk.info.SdkInfo;
import com.galrotor.component.deviceinfo.DeviceInfo;
import com.galrotor.component.deviceinfo.OnOaidListener;
import com.galrotor.component.sqpermissions.SQPermissionsRequestRationaleViewHolder;
import com.renbera.SqWanCore;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GameUSDK implements  IGamePayPluginApi, IGameUserPluginApi, IData {

    // 当前类对象
    private static GameUSDK instance = null;
    // 执行初始化的上下文
    private Context mContext;

    private static final String BUGLY_APP_ID_KEY = "BUGLY_APP_ID";
    /**
     * Created lazily by getAdPlugin; initRequest switches ad support off on it when the server's
     * ad config state is 0.
     */
    private GameUSDKAdPlugin mGameUSDKAdPlugin;
    /**
     * Created by getSharePlugin on the first request and reused after that.
     */
    private GameUSDKSharePlugin mGameUSDKSharePlugin;

    /**
     * Starts as an empty GameUser and is replaced only through setGameUser.
     */
    private GameUser gameUser = new GameUser();
    // 主包 appid
    private String appId = "";
    // c 包
    private String cynoNoId = "";
    /**
     * Child game id given to callers. initConfigFromAssets fills it from the channel's c_game_id,
     * or from a digit-only VERSION_ALIAS_ID, and it is empty before that.
     */
    private String outChildGameID = "";
    private String appKey = "";
    private String clientId = "";
    /**
     * Changed only through setFromH5; within this class only isFromH5 reads it.
     */
    private boolean isFromH5 = false;

    private final Gson gson = new Gson();

    /**
     * Holds PID_DEFAULT until initConfigFromAssets reads UNION_PID. checkPackageRequest skips the
     * network check while it still equals PID_DEFAULT.
     */
    private String pid = PID_DEFAULT;
    /**
     * Takes the default pid at construction. initConfigFromAssets later sets it to
     * UNION_PID_INTERCEPTOR, or to the resolved pid when that key is empty.
     */
    private String interceptorPid = pid;

    /**
     * Last parsed response of initRequest. It stays null when that request fails or its data
     * parses to nothing.
     */
    private GameURespOfInit initResp;
    /**
     * Rebuilt from config_sdk.properties on every initConfigFromAssets run and returned by
     * getParams.
     */
    private GameUParams gameUParams;

    /**
     * Holds the wrapper made by setSwitchAccountListener, not the caller's own listener.
     */
    private GameUSwitchAccountListener switchAccountListener;
    private GameUGameData gameUGameData;

    // 华为广告平台渠道号(install_channel)
    public static final String HUAWEI_AD_CHANNEL = "AppGallery_AD";
    // 聚合 SDK 默认渠道。没有配置渠道号时使用默认的聚合 SDK 渠道号
    public static final String PID_DEFAULT = "37h5";
    // 防盗包检查状态
    private enum PackageCheckState { PENDING, LIMIT, UNLIMITED }
    /**
     * Stays PENDING until a package check callback runs. While PENDING, login parks its listener;
     * in LIMIT it refuses, and in UNLIMITED it proceeds.
     */
    private PackageCheckState packageCheckState = PackageCheckState.PENDING;
    /**
     * Holds the server's limit tips, or the error text of a failed check.
     */
    private String packageCheckMsg = "";
    /**
     * Only one login can wait here. A second login call during PENDING overwrites the earlier
     * listener, and the check callback clears this field after replaying login.
     */
    private GameULoginListener pendingLoginListener;
    /**
     * Lets both onCreate and the agreement confirm path call initPlugs while the proxies'
     * initPlugin runs only once.
     */
    private boolean isPluginLoaded = false;

    private GameUSDK() {
        // Debug logging follows GameUSDKCheckList.isDebug as soon as the singleton is built.
        LoggerU.setDebug(GameUSDKCheckList.isDebug);
    }

    /**
     * 闪屏显示
     */
    private void addSplashView(final Activity activity) {
        // Reads splash.cfg from the package. An empty result means no splash; otherwise the view
        // is shown first and then given the text.
        String content = SDKTools.readConfig2Str(activity, "splash.cfg");
        if(TextUtils.isEmpty(content)){
            LoggerU.w("闪屏未配置");
            return;
        }

        LoggerU.i("闪屏内容：\n"+content);
        GameUSDKSplashView view  = new GameUSDKSplashView(activity);
        view.show();
        view.setMsgs(content);
    }

    /**
     * 防盗包请求与结果
     */
    private void checkPackageRequest(Context context){
        // Settles packageCheckState and releases a parked login. The default pid is marked
        // UNLIMITED at once. Any other pid posts a config request, and every callback of that
        // request ends by replaying pendingLoginListener through login(), which then sees a
        // settled state.
        LoggerU.i("GameUSDK [checkPackage] request start");
        // 默认渠道不查询接口，默认可以正常使用
        if(PID_DEFAULT.equals(pid)){
            packageCheckState = PackageCheckState.UNLIMITED;
            LoggerU.i("GameUSDK [checkPackage] pid is default, dont request");
            if (pendingLoginListener != null) {
                login(getContext(), pendingLoginListener);
                pendingLoginListener = null;
            }
            return;
        }

        // The request object is turned into JSON and read back as HashMap<String,String>, so its
        // fields become the flat string parameters that postRequest takes.
        GameUReqOfSdkConfig request = new GameUReqOfSdkConfig(context);
        String jsonRequest = gson.toJson(request);
        Type type = new TypeToken<HashMap<String,String>>(){}.getType();
        HashMap<String,String> params =  gson.fromJson(jsonRequest,type);

        /* 上报请求参数 */
        HashMap<String, String> extra = new HashMap<>();
        extra.put("request_data",request.toString());
        AppQualityManager.report(AppQualityEvent.SDK_CONFIG_REQUEST_START,extra);

        SDKNetworkApi networkApi = new SDKNetworkApi(context,false);
        // 网络请求：获取渠道安全配置
        networkApi.postRequest("https://sdk-config.example/api/v1/sdk_config", params, new SDKNetworkCallback() {
            @Override
            public void onError(int code, String msg, String data) {
                // A server error does not block the package. The state falls back to UNLIMITED and
                // the message is kept before the parked login is replayed.
                packageCheckState = PackageCheckState.UNLIMITED;
                packageCheckMsg = msg;

                HashMap<String, String> map = new HashMap<>();
                map.put("err_code", code + "");
                map.put("err_message", msg);
                map.put("err_data", data);
                AppQualityManager.report(AppQualityEvent.SDK_CONFIG_REQUEST_FAIL, map);

                LoggerU.e("GameUSDK [checkPackage] onError,code:"+code+",msg:"+msg);

                if (pendingLoginListener != null) {
                    login(getContext(), pendingLoginListener);
                    pendingLoginListener = null;
                }
            }

            @Override
            public void onNetError(String msg) {
                // A network failure also leaves the package unlimited, so login is not blocked
                // when the check cannot reach the server.
                packageCheckState = PackageCheckState.UNLIMITED;

                HashMap<String, String> map = new HashMap<>();
                map.put("err_net_message", msg);
                AppQualityManager.report(AppQualityEvent.SDK_CONFIG_REQUEST_FAIL, map);

                LoggerU.e("GameUSDK [checkPackage] onNetError,msg:"+msg);

                if (pendingLoginListener != null) {
                    login(getContext(), pendingLoginListener);
                    pendingLoginListener = null;
                }
            }

            @Override
            public void onSuccess(int code,String msg,String data) {
                // UNLIMITED is set first and only lowered to LIMIT below. Any code other than 1,
                // null data or a parse failure therefore leaves login open.
                packageCheckState = PackageCheckState.UNLIMITED;

                HashMap<String, String> map = new HashMap<>();
                map.put("code", code + "");
                map.put("message", msg);
                map.put("data", data);
                AppQualityManager.report(AppQualityEvent.SDK_CONFIG_REQUEST_SUCCESS, map);

                // Example: code 1 with data whose pkg_limit is 1 sets LIMIT, stores pkg_limit_tips
                // and shows the dialog with pkg_qr_code. A pkg_limit of 0 keeps UNLIMITED.
                if(code==1 && data!=null){
                    try {
                        GameURespOfSdkConfig resp = gson.fromJson(data, GameURespOfSdkConfig.class);
                        // 该包不允许登录
                        if(resp.pkg_limit==1){
                            packageCheckState = PackageCheckState.LIMIT;
                            packageCheckMsg = resp.pkg_limit_tips;
                            showVerificationFailedDialog(packageCheckMsg,resp.pkg_qr_code);
                        }
                    } catch (Exception e) {
                        // A parse failure keeps the UNLIMITED state set above and replaces only
                        // the message.
                        packageCheckMsg = "数据解析异常";
                        LoggerU.e("GameUSDK [checkPackage] 数据解析异常: "+e.getMessage());
                    }
                }

                // Runs after the state is settled, so this login call goes straight to the LIMIT
                // or UNLIMITED branch. In LIMIT the parked listener gets no callback.
                if (pendingLoginListener != null) {
                    login(getContext(), pendingLoginListener);
                    pendingLoginListener = null;
                }
            }
        });
    }

    /**
     * Creates the single instance on first use. The method is synchronized so concurrent first
     * calls cannot build two.
     */
    public synchronized static GameUSDK getInstance() {
        if (instance == null) {
            instance = new GameUSDK();
        }
        return instance;
    }

    public void beforeStartActivity(Activity activity, Intent intent) {
        SqWanCore.getInstance().beforeStartActivity(activity, intent);
    }

    @Override
    public void exit(final Context context, final GameUExitListener listener) {
        try {
            // When SelfCheckManager refuses, exit returns without posting the event and without
            // calling the listener.
            if (!SelfCheckManager.canExit()) return;

            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_EXIT, null);
            GameUProxyUser.getInstance().exit(context, listener);
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_EXIT, e);
        }
    }

    /**
     * 获取广告组件
     */
    public GameUSDKAdPlugin getAdPlugin() {
        if (mGameUSDKAdPlugin == null) {
            mGameUSDKAdPlugin = new GameUSDKAdPlugin();
        }
        return mGameUSDKAdPlugin;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public AssetManager getAssets(AssetManager superReturn) {
        return SqWanCore.getInstance().getAssets(superReturn);
    }

    /**
     * 获取子游戏id
     */
    public String getChildGameId() {

        // Before initConfigFromAssets has run this value is empty; the emptiness is logged but the
        // value is still returned.
        String innerChildGameID = ""+outChildGameID;

        if(TextUtils.isEmpty(innerChildGameID)){
            LoggerU.e("获取 c_game_id 失败，请检查是否在 init() 后调用");
        }

        EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_GET_CHILD_GAME_ID, null);
        return innerChildGameID;
    }


    public ClassLoader getClassLoader(ClassLoader superReturn) {
        return SqWanCore.getInstance().getClassLoader(superReturn);
    }

    /**
     * Empty until initConfigFromAssets stores the device UUID. Every call also posts an event.
     */
    public String getClientId() {
        EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_GET_CLIENT_ID, null);
        return clientId;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 获取 渠道信息
     */
    public GameUChannel getGameChannel() {
        // Before init the manager may hold no channel. A blank GameUChannel is then returned
        // instead of null.
        GameUChannel gameChannel = DataReportManager.getInstance().getGameChannel();
        if(gameChannel == null){
            LoggerU.e("获取 Game Channel 失败，请检查是否在 init() 后调用");
            gameChannel = new GameUChannel();
        }

        return gameChannel;
    }

    public GameUGameData getGameUGameData() {
        return gameUGameData;
    }

    public GameUser getGameUser() {
        return gameUser;
    }

    /**
     * 获取拦截器的渠道号
     * 返回的是包中 config_sdk.properties 的 UNION_PID_INTERCEPTOR 字段，未配置时为主渠道号
     */
    public String getInterceptorPid() {
        return interceptorPid;
    }

    /**
     * 获取 OAID
     */
    public String getOAID(){
        // Returns what DataReportManager holds, which is set only when the OAID callback in
        // initDeviceInfo succeeds, so early calls may not see it.
        return DataReportManager.getInstance().getOAID();
    }


    /**
     * 获取当前 params
     */
    public GameUParams getParams() {
        return gameUParams;
    }

    /**
     * 获取当前渠道
     * 返回的是包中 config_sdk.properties 的 UNION_PID 字段，未配置时为默认渠道号
     */
    public String getPlatformId() {
        // Every call posts an event, including the internal calls from initConfigFromAssets and
        // initAppQuality.
        EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_GET_PLATFORM_ID, null);
        return pid;
    }

    public Resources getResources(Resources superReturn) {
        return SqWanCore.getInstance().getResources(superReturn);
    }

    public String getCynoNoId() {
        return cynoNoId;
    }

    public GameUSDKSharePlugin getSharePlugin() {
        if (mGameUSDKSharePlugin == null) {
            mGameUSDKSharePlugin = new GameUSDKSharePlugin();
        }
        return mGameUSDKSharePlugin;
    }

    public GameUSwitchAccountListener getSwitchAccountListener() {
        return  switchAccountListener;
    }

    /**
     * 上报对外接口异常（6164：initAd，6165：loadAd）
     */
    public void reportApiException(int apiId, Exception e) {
        if (apiId == 6164) {
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_INIT_AD, e);
        } else if (apiId == 6165) {
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_LOAD_AD, e);
        } else {
            LoggerU.w("reportApiException, unknown api id: " + apiId);
        }
    }

    /**
     * 初始化聚合 SDK
     */
    @Override
    public void init(final Context context,final GameUInitListener listener) {
        // 初始化当前上下文
        mContext =context;

        // mContext is stored first because checkPackageRequest replays login with getContext(),
        // and initRequest builds its dialogs on it.
        SelfCheckManager.init(context.getApplicationContext());

        // The signing certificate MD5 goes with the init event; login sends the same value.
        String smd = CommonUtils.getApkSignatureMD5(context);
        HashMap<String, String> map = new HashMap<>();
        map.put("smd", smd);
        EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_INIT, map);

        // Wraps the caller's listener so each init result is also posted as an event. The
        // meta-data check and the plugin init below report through this wrapper.
        GameUInitListener initCB = new GameUInitListener(){

            @Override
            public void initFail(int errorCode, String msg) {
                listener.initFail(errorCode, msg);
                HashMap<String, String> map = new HashMap<>();
                map.put("code", "" + errorCode);
                map.put("msg", msg);
                EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_INIT_FAILED, map);
            }

            @Override
            public void initSuccess() {
                listener.initSuccess();
                EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_INIT_SUCCESS, null);
            }

        };

        // 读取 AndroidManifest.xml 配置
        initParamsFromMetaData(context, initCB);
        // 读取 config_sdk.properties 配置
        initConfigFromAssets(context, initCB);
            // 显示协议框 or 聚合sdk初始化
        AntiAddictionManager.getInstance()
                .showAgreementDialog(context, new GameUSDKAgreementDialog.AgreementDialogCallback() {
                    // The code past the agreement dialog runs only after the user confirms. Until
                    // then packageCheckState stays PENDING and logins stay parked.
                    @Override
                    public void onConfirm() {

                        // 用户同意后初始化 dm sdk
                        DmManager.init(context.getApplicationContext());

                        // Order matters here. initBugly reads a state saved by an earlier run's
                        // initRequest, and pid and appId must be set before the two requests.
                        // initDeviceInfo stores the first launch time before initAppQuality reads
                        // it, and the plugins are loaded before GameUProxyUser.init.
                        try {
                            // 初始化权限组件
                            PermissionsManager mPermissionsManager = PermissionsManager.getInstance();
                            mPermissionsManager.setFollowSystemFontSize(false);
                            mPermissionsManager.setPermissionsRequestRationaleViewHolder(new SQPermissionsRequestRationaleViewHolder(true));
                            // 初始化崩溃上报
                            initBugly(context);
                            // 初始化 DeviceInfo
                            DeviceInfo.init(context, "");
                            // 初始化手机信息
                            UserInformation.getInstance().initCellPhoneInfo(context);

                            // 初始化聚合SDK接口
                            initRequest(context);
                            // 防盗包状态检查
                            checkPackageRequest(context);
                            // 初始化设备信息
                            initDeviceInfo();
                            // 初始化应用质量
                            initAppQuality(context);
                            // 初始化插件
                            initPlugs();

                            // 启用事件
                            EventManager.enableEvent();

                            // 初始化插件对象 （第三方具体实现类）
                            GameUProxyUser.getInstance().init(context, initCB);
                            // 初始化推送组件
                            PushManager.getInstance().init(GameUSDKApplicationProxy.getInstance().getApplication(), "com.game.usdk.plugin.getui.GTPush");
                            // 初始化分享请求组件
                            ShareRequestManager.getInstance().init(context);
                            // 显示自检浮窗
                            SelfCheckManager.showSelfCheckFloatButton((Activity) context);

                        } catch (Exception e) {
                            // Any exception here, including a ClassCastException from the
                            // self-check cast when context is not an Activity, reports
                            // initFail(-1) straight to the caller's listener and skips the event
                            // wrapper.
                            e.printStackTrace();
                            if (listener != null) {
                                listener.initFail(-1, "接口异常");
                            }
                            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_INIT, e);
                        }
                    }
                });
    }

    /**
     * 记录首次启动时间并获取 OAID
     */
    private void initDeviceInfo() {
        // The first-run flag defaults to true, so a launch time is stored only when no flag is
        // saved yet. Later runs keep the original value.
        if(DBUtil.getBoolean(getContext(), "db_usdk_game", "key_is_first", true)){
            DBUtil.setBoolean(getContext(), "db_usdk_game", "key_is_first", false);
            // The launch time is stored as whole seconds: 1700000000123 ms becomes "1700000000".
            DBUtil.setString(getContext(), "db_usdk_game", "key_first_launch_time", (System.currentTimeMillis()/1000L)+"");
        }

        //获取OAID
        DeviceInfo.getOAID(new OnOaidListener() {
            // The OAID arrives asynchronously, and only onSuccess is implemented here.
            @Override
            public void onSuccess(String oaid) {
                LoggerU.i("聚合SDK获取到OAID："+oaid);
                DataReportManager.getInstance().setOAID(oaid);
            }
        });
    }

    private void initAppQuality(Context context) {
        SdkInfo info= SdkInfo.INSTANCE;

        // Collects identifiers for the quality reporter. fl comes from initDeviceInfo, and cgi, rf
        // and rft come from the channel built by initConfigFromAssets, so both must run before
        // this.
        String did = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        String fl = DBUtil.getString(context, "db_usdk_game", "key_first_launch_time");
        String ac = info.get("sq_activation_code");
        String gv= info.get("sq_sdk_version");
        // pv is fixed in code, while gv and ac come from SdkInfo.
        String pv= "3.18.7";
        String guid =DataReportManager.getInstance().getGUID();

        String cgi = "";
        String rf ="";
        String rft= "";
        // Without a channel, the three channel fields are sent as empty strings.
        GameUChannel gameChannel = DataReportManager.getInstance().getGameChannel();
        if(gameChannel!=null){
            cgi = gameChannel.c_game_id;
            rf = gameChannel.referer;
            rft= gameChannel.referer_param;
        }

        String mci = info.get("media_channel_id");

        // Calling getPlatformId here also posts a get-platform-id event.
        AppQualityManager.init(context,true,
                did,
                fl,
                ac,
                pv,
                gv,
                getPlatformId(),
                getAppId(),
                guid,
                cgi,
                rf,
                rft,
                mci
        );
    }

    /**
     * 读取 config_sdk.properties 与 channel.cfg 配置
     */
    public GameUParams initConfigFromAssets(Context context, GameUInitListener listener) {
        // Runs on every init and on showAgreementDialog, rebuilding gameUParams, pid and the
        // channel each time. It needs cynoNoId, set by initParamsFromMetaData, to be ready.
        Map<String, String> mapAssetProp = SDKTools.getAssetPropConfig(context, "config_sdk.properties");

        // 构建 Params 参数
        gameUParams = new GameUParams(mapAssetProp);

        // 初始化主渠道号
        pid = gameUParams.getString("UNION_PID");
        interceptorPid = gameUParams.getString("UNION_PID_INTERCEPTOR");
        // An empty UNION_PID falls back to PID_DEFAULT before the interceptor fallback runs. With
        // neither key set, both values end up as PID_DEFAULT.
        if(TextUtils.isEmpty(pid)){
            pid = PID_DEFAULT;
            LoggerU.e("pid not config, DEFAULT value be set ! => "+pid);
        }
        if(TextUtils.isEmpty(interceptorPid)){
            interceptorPid = pid;
            LoggerU.w("interceptorPid not config, set pid  ! => "+interceptorPid);
        }

        LoggerU.i("pid  => "+pid+",interceptorPid:"+interceptorPid);

        //读取channel.cfg
        // 填充 渠道信息
        GameUChannel gameChannel   = DataReportManager.getInstance().getGameChannel();
        // An existing channel from DataReportManager is updated in place. It keeps pt_type and
        // c_game_id, which this method fills only when they are empty.
        if(gameChannel ==null){
            gameChannel = new GameUChannel();
        }

        // Each channel.cfg key has a fallback. REFERER defaults to the resolved pid, which is why
        // pid is set above first.
        Properties channelProp =SDKTools.readPropertites(context, "channel.cfg");
        gameChannel.third_platform = channelProp.getProperty("THIRD_PLATFORM", "");
        gameChannel.pt_code = channelProp.getProperty("PT_CODE", "h5yx");
        gameChannel.browser = channelProp.getProperty("BROWSER", "");
        gameChannel.plat_form = channelProp.getProperty("PLAT_FORM", "h5sdk");
        gameChannel.referer_type = channelProp.getProperty("REFERER_TYPE", "h503");
        gameChannel.referer = channelProp.getProperty("REFERER", getInstance().getPlatformId());
        gameChannel.referer_param = channelProp.getProperty("REFERER_PARAM", "jhsdk");
        gameChannel.ad_param = channelProp.getProperty("AD_PARAM", "jhsdk");
        gameChannel.ad_type = channelProp.getProperty("AD_TYPE", "");
        gameChannel.bid = channelProp.getProperty("BID", "");
        gameChannel.lid = channelProp.getProperty("LID", "");
        // 逻辑处理（存在配置但没有值的情况）
        String PT_TYPE  = gameUParams.getString("PT_TYPE");
        // pt_type priority: an existing channel value wins, then a non-empty config value other
        // than the text null in any case, then "2". Example: config "NULL" with no channel value
        // gives "2".
        LoggerU.i(" get PT_TYPE from config:"+PT_TYPE);

        // 读取不到就去拿配置文件的默认值，拿不到就赋值默认 2
        if (TextUtils.isEmpty(gameChannel.pt_type) && !TextUtils.isEmpty(PT_TYPE) && !PT_TYPE.toLowerCase().equals("null")) {
            LoggerU.i(" set PT_TYPE from config:"+PT_TYPE);
            gameChannel.pt_type = PT_TYPE;
        }

        if (TextUtils.isEmpty(gameChannel.pt_type)) {
            LoggerU.i("\n get PT_TYPE is null, set PT_TYPE default!\n");
            gameChannel.pt_type = "2";
        }

        // c 包别名
        String cynoNoIdAlias = channelProp.getProperty("VERSION_ALIAS", "");
        // VERSION_ALIAS shapes c_game_id below, and with no alias and cynoNoId "123", c_game_id
        // becomes "android.game.123". VERSION_ALIAS_ID, when all digits, replaces only the outward
        // child game id.
        String cynoNoIdAliasId = channelProp.getProperty("VERSION_ALIAS_ID", "");

        // c_game_id 未设置时按别名生成
        if(TextUtils.isEmpty(gameChannel.c_game_id)){
            // 没有取到别名，就默认使用sq_game_id的包名
            if (TextUtils.isEmpty(cynoNoIdAlias)) {
                // 包名： android.game.xxxx
                gameChannel.c_game_id = "android.game."+getInstance().getCynoNoId();
            } else {
                // 有别名，就判断别名中有没有包含 . 的，有就用，没有就在别名拼接 包名
                if(cynoNoIdAlias.contains(".")){
                    // An alias containing a dot is taken as a full id, so "com.x.y" stays as is,
                    // while "abc" becomes "android.game.abc".
                    gameChannel.c_game_id = cynoNoIdAlias;
                }else{
                    gameChannel.c_game_id = "android.game."+ cynoNoIdAlias;
                }

                // 华为买量包，c_game_id 特殊处理
                if ("huawei".equals(pid)) {
                    // For pid "huawei", the manifest's install_channel decides: when it equals
                    // HUAWEI_AD_CHANNEL, alias "abc" gives "android.game.abc_ad". This branch runs
                    // only when an alias exists.
                    Bundle app = SDKTools.getMetaData(context);
                    String installChannel = app.getString("install_channel", "");

                    LoggerU.i("华为包，installChannel："+installChannel);
                    if (HUAWEI_AD_CHANNEL.equals(installChannel)) {
                        gameChannel.c_game_id = "android.game."+ cynoNoIdAlias +"_ad";
                        LoggerU.i("华为广告包，c_game_id："+ gameChannel.c_game_id);
                    }
                }
            }

            // yyb c_game_id 传包名
            String platform = DataReportManager.getInstance().getDevicePlatform();
            // Applies after the alias rules, so on the "yyb" platform the package name replaces
            // any alias-based id. It still runs only when c_game_id was empty on entry.
            if (platform.equals("yyb")) {
                Context mContext = context;
                gameChannel.c_game_id = mContext.getPackageName();
            }
        }

        // 重新赋值 c_game_id
        outChildGameID = gameChannel.c_game_id;

        // clientId is the device UUID, not a value from the config files.
        clientId = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        // 对外提供的以别名为准
        if (!TextUtils.isEmpty(cynoNoIdAliasId) && TextUtils.isDigitsOnly(cynoNoIdAliasId)) {
            // Example: VERSION_ALIAS_ID "1001" makes outChildGameID "1001" while c_game_id keeps
            // its package-style value. A value like "10a1" is ignored.
            outChildGameID = cynoNoIdAliasId;
        }
        // 子游戏id
        gameChannel.fx_c_game_id = outChildGameID;

        // The updated channel is stored right after this log, so getGameChannel and initAppQuality
        // see these values.
        LoggerU.i("gameusdk gameid: "+getAppId()+" ,"+ "innerChildGameID: "+gameChannel.c_game_id+",outChildGameID: "+outChildGameID+",pt_type: "+gameChannel.pt_type);
        // 重新设置 Game Channel
        DataReportManager.getInstance().setGameChannel(gameChannel);
        return  gameUParams;
    }

    /**
     * 读取 AndroidManifest.xml 中的 meta-data 配置
     */
    public void initParamsFromMetaData(Context context, GameUInitListener listener) {
        // 解析 AndroidManifest.xml
        try{
            // SDK.GAMEID is read with getInt, so it must be an integer in the manifest: 1001 gives
            // appId "1001", and a missing key leaves appId empty.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // 取主包的 SQ 游戏 id
            appId = appInfo.metaData.containsKey("SDK.GAMEID") ? ""+appInfo.metaData.getInt("SDK.GAMEID") : "";
            // appKey is whatever getString returns. cynoNoId uses getInt, which returns 0 for a
            // missing key and so gives "0".
            appKey = appInfo.metaData.getString("SDK.APPKEY");
            // 取子包的 SQ 游戏 id
            cynoNoId = ""+appInfo.metaData.getInt("SQH5SDK.appid");
            // An empty appId reports initFail but does not stop the method, and init goes on with
            // its setup.
            if(TextUtils.isEmpty(appId)){
                listener.initFail(-1,"SQH5SDK.appid must define in metaData.");
            }
        }catch (Exception e){
            // Any failure while reading, such as a null metaData bundle, becomes an
            // IllegalArgumentException. init does not catch it, so it reaches init's caller;
            // showAgreementDialog catches it and only reports it.
            throw new IllegalArgumentException("SDK.GAMEID must define in metaData");
        }

        LoggerU.d( "initParamsFromMetaData -> id:"+appId);
    }

    @Override
    public boolean isFeatureSupported(int feature) {
        // The ad feature is answered here from the ad plugin. Every other feature id goes to the
        // user proxy, and an exception there counts as unsupported.
        if (feature == IData.FEATURE_AD_SUPPORTED) {
            return isAdFeatureSupported();
        } else {
            try {
                return GameUProxyUser.getInstance().isFeatureSupported(feature);
            } catch (Exception e) {
                e.printStackTrace();
                AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_IS_FEATURE_SUPPORTED, e);
                return false;
            }
        }
    }

    public boolean isFromH5() {
        return isFromH5;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns false for every method name.
        return false;
    }

    @Override
    public void login(Context context, final GameULoginListener listener) {
        // The event records the check state at call time, so a parked call and its later replay
        // each post one login event.
        HashMap<String, String> map = new HashMap<>();
        map.put("smd", CommonUtils.getApkSignatureMD5(context));
        map.put("check_state", packageCheckState.name());
        EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_LOGIN, map);
        LoggerU.i("call login()");
        switch (packageCheckState) {
            // A limited package gets no loginFail callback. Only the log and a quality report mark
            // the refusal.
            case LIMIT: {
                LoggerU.e("已被限制登录!");
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("err_message",  "已被限制登录");
                AppQualityManager.report(AppQualityEvent.SDK_LOGIN_FAIL_WHITE_LIST_LIMIT, map1);
            }
            break;
            case UNLIMITED: {
                try {
                    // Wraps the caller's listener so results are also posted as events, and push
                    // is told about a successful login.
                    GameULoginListener callback = new GameULoginListener() {
                        @Override
                        public void loginFail(int code, String msg) {
                            listener.loginFail(code, msg);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("code", "" + code);
                            map.put("errMsg", msg);
                            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_LOGIN_FAILED, map);
                        }

                        @Override
                        public void loginSuccess(GameUser user) {
                            listener.loginSuccess(user);
                            PushManager.getInstance().notifyUserLoginSuccess();

                            HashMap<String, String> map = new HashMap<>();
                            map.put("uid", user.getUid());
                            map.put("uname", user.getUname());
                            map.put("token", user.getToken());
                            map.put("puid", user.getPuid());
                            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_LOGIN_SUCCESS, map);
                        }
                    };
                    GameUProxyUser.getInstance().login(context, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.loginFail(-1, "接口异常");
                    }
                    AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_LOGIN, e);
                }
            }
            break;
            case PENDING: {
                // Parked until checkPackageRequest settles. If the agreement is never confirmed,
                // the check never runs and this listener is never called.
                pendingLoginListener = listener;
            }
            break;
        }
    }

    @Override
    public void logout(final Context context, final GameULogoutListener listener) {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_LOGOUT, null);
            // On success, the unique user kept for quality reports is cleared before the caller is
            // told.
            GameULogoutListener callback = new GameULogoutListener() {
                @Override
                public void logoutFail(int code, String msg) {
                    listener.logoutFail(code, msg);
                }

                @Override
                public void logoutSuccess() {
                    AppQualityManager.setUniqueUser(null);
                    listener.logoutSuccess();
                }
            };
            GameUProxyUser.getInstance().logout(context, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.logoutFail(-1, "接口异常");
            }
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_LOGOUT, e);
        }
    }

	@Override
    public void manageAllSubscriptions(Context context) {
        try {
            GameUProxyPay.getInstance().manageAllSubscriptions(context);
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_MANAGE_ALL_SUBSCRIPTIONS, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_RESULT, null);
            GameUProxyUser.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_ON_ACTIVITY_RESULT, e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_CONFIGURATION_CHANGED, null);
            GameUProxyUser.getInstance().onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_ON_CONFIGURATION_CHANGED, e);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        try {
            // Plugins are loaded here as well as in init, so lifecycle calls reach a loaded proxy
            // even before the agreement is confirmed. isPluginLoaded keeps the load to one.
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_CREATE, null);

            // 初始化插件（防止插件未初始化前执行 onCreate() 方法）
            initPlugs();

            GameUProxyUser.getInstance().onCreate(activity, savedInstanceState);
            addSplashView(activity);
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_ON_CREATE, e);
        }
    }

    @Deprecated
    @Override
    public void onCreate(Bundle savedInstanceState) {
        onCreate(null, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_DESTORY, null);
            GameUProxyUser.getInstance().onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_ON_DESTROY, e);
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_NEWINTENT, null);
            GameUProxyUser.getInstance().onNewIntent(newIntent);
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_ON_NEW_INTENT, e);
        }
    }

    @Override
    public void onPause() {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_PAUSE, null);
            GameUProxyUser.getInstance().onPause();
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_ON_PAUSE, e);
        }
    }

    @Deprecated
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Kept under the older name; both spellings go through the same reporting path.
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_PERMISSIONS_RESULT, null);
            GameUProxyUser.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_ON_REQUEST_PERMISSIONS_RESULT, e);
        }
    }

    @Override
    public void onRestart() {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_RESTART, null);
            GameUProxyUser.getInstance().onRestart();
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_ON_RESTART, e);
        }
    }

    @Override
    public void onResume() {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_RESUME, null);
            GameUProxyUser.getInstance().onResume();
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_ON_RESUME, e);
        }
    }

    @Override
    public void onStart() {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_START, null);
            GameUProxyUser.getInstance().onStart();
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_ON_START, e);
        }
    }

    @Override
    public void onStop() {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_STOP, null);
            GameUProxyUser.getInstance().onStop();
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_ON_STOP, e);
        }
    }

    /**
     * 打开网页
     * @param url 网页地址
     */
    public void openWebView(String url) {
        // No listener is passed, so a failure is only reported to AppQualityManager.
        openWebView(url, null);
    }

    /**
     * 打开网页
     * @param url 网页地址
     * @param listener 回调
     */
    @Override
    public void openWebView(String url, GameUGoPageListener listener) {
        try {
            GameUProxyUser.getInstance().openWebView(url, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.performFail(-1, "接口异常");
            }
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_OPEN_WEB_VIEW, e);
        }
    }

    @Override
    public void pay(Context context, GameUOrder order, final GameUPayListener listener) {
        try {
            // Payment goes through GameUProxyPay, not the user proxy. The wrapper adds success and
            // failure events.
            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_PAY, null);
            GameUPayListener callback = new GameUPayListener() {
                @Override
                public void payFail(int code, String msg) {
                    listener.payFail(code, msg);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("code", "" + code);
                    map.put("msg", msg);
                    EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_PAY_FAILED, map);
                }

                @Override
                public void paySuccess() {
                    listener.paySuccess();
                    EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_PAY_SUCCESS, null);
                }
            };
            GameUProxyPay.getInstance().pay(context, order, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.payFail(-1, "接口异常");
            }
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_PAY, e);
        }
    }

    /**
     * 打开指定功能界面
     * @param feature 功能id
     */
    public void performFeature(int feature) {
        performFeature(feature, null);
    }

    /**
     * 打开指定功能界面
     * @param feature 功能id
     * @param listener 功能回调
     */
    @Override
    public void performFeature(int feature, GameUGoPageListener listener) {
        try {
            GameUProxyUser.getInstance().performFeature(feature, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.performFail(-1, "接口异常");
            }
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_PERFORM_FEATURE, e);
        }
    }

    /**
     * 提交礼包码
     */
    @Override
    public void postGiftCode(String gift) {
        // Not wrapped in try/catch, so exceptions from the proxy reach the caller;
        // realNameRegister below behaves the same way.
        GameUProxyUser.getInstance().postGiftCode(gift);
    }

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
        try {
            GameUProxyUser.getInstance().queryAntiAddiction(context, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(-1, "接口异常");
            }
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_QUERY_ANTI_ADDICTION, e);
        }
    }

    @Override
    public void realNameRegister() {
        GameUProxyUser.getInstance().realNameRegister();
    }

    @Override
    public void reportData(GameUGameData gameUData) {
        // Stored before forwarding, so getGameUGameData returns this report even if the proxy call
        // throws.
        this.gameUGameData = gameUData;
        GameUProxyUser.getInstance().reportData(gameUData);
        HashMap<String, String> map = new HashMap<>();
        map.put("zoneId", gameUData.getZoneId());
        map.put("zoneName", gameUData.getZoneName());
        int dataType = gameUData.getDataType();

        // Select-server posts only the zone fields. Create-role, enter-game and role-update add
        // role info through wrapperRoleInfo. Any other type posts no event.
        if (dataType == GameUGameData.GAMEDATA_TYPE_SELECT_SERVER) {
            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_CHOOSE_SERVER, map);
        } else if (dataType == GameUGameData.GAMEDATA_TYPE_CREATE_ROLE) {
            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_CREATE_ROLE, gameUData.wrapperRoleInfo(map));
        } else if (dataType == GameUGameData.GAMEDATA_TYPE_ENTER_GAME) {
            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_ENTER_GAME, gameUData.wrapperRoleInfo(map));
        } else if (dataType == GameUGameData.GAMEDATA_TYPE_ROLE_UPDATE) {
            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_ROLE_UPDATE, gameUData.wrapperRoleInfo(map));
        }
    }

    @Override
    public void reportEvent(int parentEventId, int childEventId, String eventName, HashMap<String, String> extra) {
        // Not a copy: when extra is non-null, event_name is written into the caller's own map.
        HashMap<String, String> extraClone = extra;

        // Both ids must be positive. For example, (0, 5) only logs a warning, and neither the
        // proxy nor the quality reporter is called.
        if (parentEventId > 0 && childEventId > 0) {

            if (!TextUtils.isEmpty(eventName)) {
                // A new map is made only when extra is null and a name is given. With no name, a
                // null extra is passed on as null.
                if (extra == null) {
                    extraClone = new HashMap<>();
                }
                extraClone.put("event_name", eventName);
            }

            // Throwable is caught so that a proxy failure still lets the quality report below run.
            try {
                GameUProxyUser.getInstance().reportEvent(parentEventId, childEventId, eventName, extraClone);
            }catch (Throwable t){
                t.printStackTrace();
            }

            AppQualityManager.report(parentEventId, childEventId, extraClone);
        } else {
            LoggerU.w("reportEvent failed, parentEventId or childEventId must greater than 0, parentEventId=" + parentEventId + ", childEventId=" + childEventId);
        }
    }

    @Override
    public void reportScene(String jsonStr) {
        try {
            GameUProxyUser.getInstance().reportScene(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_REPORT_SCENE, e);
        }
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }
    public void setFromH5(boolean isFromH5) {
        this.isFromH5 = isFromH5;
    }

    public void setGameUser(GameUser gameUser) {
        this.gameUser = gameUser;
    }

    /**
     * Wraps the listener so a successful switch-logout clears the quality-report user and posts an
     * event before the caller hears of it.
     */
    public void setSwitchAccountListener(final GameUSwitchAccountListener listener) {
        this.switchAccountListener = new GameUSwitchAccountListener() {
            @Override
            public void logoutFail(int code, String msg) {
                listener.logoutFail(code, msg);
            }

            @Override
            public void logoutSuccess() {
                AppQualityManager.setUniqueUser(null);
                EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_CALLBACK_SWITCH_ACCOUNT_LISTENER, null);
                listener.logoutSuccess();
            }
        };
    }

    /**
     * 显示协议框
     */
    public void showAgreementDialog(final Context context, final GameUAgreementListener listener) {
        try {
            // A no-op listener: this path only needs the config fields filled, so the empty-appId
            // initFail goes nowhere.
            final GameUInitListener initListener = new GameUInitListener(){

                @Override
                public void initFail(int errorCode, String msg) {

                }

                @Override
                public void initSuccess() {

                }

            };

            // 读取 AndroidManifest.xml 配置
            initParamsFromMetaData(context, initListener);
            // 读取 config_sdk.properties 配置
            initConfigFromAssets(context, initListener);

            // Confirming here calls only the caller's onSuccess. None of the SDK setup that init
            // runs after the same dialog happens.
            AntiAddictionManager.getInstance().showAgreementDialog(context, new GameUSDKAgreementDialog.AgreementDialogCallback() {
                @Override
                public void onConfirm() {
                    listener.onSuccess();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_SHOW_AGREEMENT_DIALOG, e);
        }
    }

    /**
     * 初始化应用崩溃率组件(bugly)
     */
    private void initBugly(Context context){
        // bugly开关（1:开启，0:关闭）
        int buglyState = DBUtil.getInteger(getContext(), "db_usdk_game", "key_sp_bugly_state", 1);
        // The state comes from an earlier initRequest response saved in the DB, so a server-side
        // change takes effect on the next launch. The default of 1 turns reporting on for the
        // first run.
        LoggerU.i("[initBugly] bugly state in db: "+buglyState);
        if(buglyState != 1){
            return;
        }
        Bundle metaData = SDKTools.getMetaData(context);
        LoggerU.i("[initBugly] bugly app id metaData: "+metaData);
        // BUGLY_APP_ID must be present and non-empty in the manifest meta-data; otherwise nothing
        // is started.
        if (metaData == null || !metaData.containsKey(BUGLY_APP_ID_KEY)) {
            return;
        }

        String buglyAppId = metaData.getString(BUGLY_APP_ID_KEY);
        LoggerU.i("[initBugly] bugly app id: "+buglyAppId);
        if (TextUtils.isEmpty(buglyAppId)) return;

        String className = "com.tencent.bugly.crashreport.CrashReport";
        String methodName = "initCrashReport";
        try {
            // Loaded by reflection, so the crash library is optional. A missing class or method is
            // only logged, and any other failure during invoke is caught too.
            Class<?> crClazz = Class.forName(className);
            Method method = crClazz.getMethod(methodName, Context.class, String.class, boolean.class);
            method.invoke(null, context, buglyAppId, false);
        } catch (ClassNotFoundException e) {
            LoggerU.e("Bugly not integrated.");
        } catch (NoSuchMethodException e) {
            LoggerU.e("Method CrashReport.initCrashReport(Context, String, boolean) not found.");
        } catch (Throwable e) {
            LoggerU.e("invoke CrashReport.initCrashReport() failed.");
            e.printStackTrace();
        }
    }

    /**
     * 初始化（网络请求）获取聚合SDK的基础配置
     * @param context
     */
    private void initRequest(Context context) {
        // Errors are only logged. A successful response applies the server's crash-report, update,
        // notice and ad settings.
        GameUInitParams request = new GameUInitParams(context);
        // 发起请求
        String jsonRequest = gson.toJson(request);
        Type type = new TypeToken<HashMap<String,String>>(){}.getType();
        HashMap<String,String> params =  gson.fromJson(jsonRequest,type);

        SDKNetworkApi networkApi = new SDKNetworkApi(context,false);
        // 网络请求：获取init接口
        networkApi.postRequest("https://game-api.example/index.php?c=app-pakageinfo", params, new SDKNetworkCallback() {
            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("GameUSDK [init] failed,code:"+code+",msg:"+msg);
            }

            @Override
            public void onNetError(String msg) {
                LoggerU.e("GameUSDK [init] failed,msg:"+msg);
            }

            @Override
            public void onSuccess(int code,String msg,String data) {
                LoggerU.i("[init] resp Success, data:"+data+",msg:"+msg);
                try {
                    // Gson returns null for null or empty data, and the check below then returns
                    // early.
                    initResp = gson.fromJson(data, GameURespOfInit.class);
                    LoggerU.d("initResp:"+gson.toJson(initResp));

                    if(initResp==null){
                        LoggerU.e("GameUSDK [init] failed, initResp is NULL");
                        return;
                    }

                    // The LIMIT check below only takes effect if the package check answered first.
                    // While the check is PENDING, the response is still applied.
                    LoggerU.i("initResp:"+initResp.toString());

                    // 包限制
                    if (packageCheckState == PackageCheckState.LIMIT) {
                        LoggerU.e("GameUSDK [init] request failed, packageCheckState is PackageCheckState.LIMIT");
                        return;
                    }

                    // 更新崩溃率状态
                    int buglyState = 1;
                    // Only an explicit state of 0 turns reporting off. A missing config or any
                    // other value stores 1.
                    if (initResp.getBuglyConfig() != null) {
                        if (initResp.getBuglyConfig().state==0) {
                            buglyState = 0;
                        }
                    }
                    DBUtil.setInteger(getContext(), "db_usdk_game", "key_sp_bugly_state", buglyState);
                    LoggerU.i("initResp, bugly state="+buglyState);

                    /**
                     * 更新框
                     */
                    try{
                        // The update dialog appears only when updateUrl is non-empty.
                        if(initResp.getUpdateConfig()!=null && !TextUtils.isEmpty(initResp.getUpdateConfig().updateUrl)){
                            String updateMsg = initResp.getUpdateConfig().updateMsg;
                            String updateUrl = initResp.getUpdateConfig().updateUrl;

                            final GameUSDKUpdateDialog view  = new GameUSDKUpdateDialog(getContext());
                            view.show();
                            view.setUpdateUrl(updateUrl+"");
                            view.setUpdateMsg(updateMsg+"");
                        }
                    }catch (Exception e){
                        LoggerU.e("聚合SDK解析更新配置异常！");
                        e.printStackTrace();
                    }


                    /*
                    公告框
                     */
                    if(initResp.getNoticeConfig()!=null && !TextUtils.isEmpty(initResp.getNoticeConfig().msg)){
                        // A blank title falls back to the default title text; the notice itself
                        // needs a non-empty msg.
                        String title = TextUtils.isEmpty(initResp.getNoticeConfig().title)?"公告":initResp.getNoticeConfig().title;
                        final GameUSDKNoticeDialog view  = new GameUSDKNoticeDialog(getContext());
                        view.show();
                        view.setTitle(title);
                        view.setNoticeMsg(initResp.getNoticeConfig().msg+"");
                    }


                    if(initResp.getAdConfig()!=null){
                        // 广告配置关闭时关闭广告组件
                        if(initResp.getAdConfig().state==0){
                            // Ad support is only switched off here, never on, so a state other
                            // than 0 leaves the plugin's own setting unchanged.
                            GameUSDK.getInstance().getAdPlugin().setSupportAd(false);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化插件
     */
    private void initPlugs(){
        // 插件只初始化一次
        if(!isPluginLoaded ){
            // The user proxy loads first, then the pay proxy. The flag is set only after both
            // return, so an exception leaves it false and a later call tries again.
            GameUProxyUser.getInstance().initPlugin();
            GameUProxyPay.getInstance().initPlugin();

            isPluginLoaded = true;
        }

    }

    /**
     * 判断是否支持广告功能
     */
    private boolean isAdFeatureSupported(){
        int adPlatform;
        try {
            // Any Throwable from the plugin means no ad support.
            adPlatform = getAdPlugin().getAdPlatform(GameUSDKApplicationProxy.getInstance().getApplication());
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }


        // Only platform values 1, 2 and 3 count as supported; 0, negatives and all other values
        // return false.
        switch (adPlatform){
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * 包验证失败弹窗
     */
    private void showVerificationFailedDialog(String msg,String url){
        // Nothing is shown when mContext is not an Activity. Otherwise the dialog is built on the
        // UI thread, whatever thread the check callback runs on.
        if(mContext instanceof Activity){
            ((Activity) mContext).runOnUiThread(()->{
                GameUSDKVerificationDialog dialog = new GameUSDKVerificationDialog(mContext);
                dialog.setDialogTitle("温馨提示");
                dialog.setMessage(msg);
                dialog.setImageUrl(url);
                dialog.show();
            });
        }
    }

}
