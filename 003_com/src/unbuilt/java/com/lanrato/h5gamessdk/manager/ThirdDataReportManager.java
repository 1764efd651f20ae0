/*
 * Routes launch, lifecycle, registration, role and purchase signals from the game to one
 * third-party reporter object, picked from ad config properties, and mirrors many of them as
 * SQEventManager events with device ids added. Setup has two stages. init(Application) reads the
 * config and builds the reporter for types 5 and 4, and init(Activity) builds it for types 1, 2, 3
 * and 6 and attaches the activity. realInit wires the reporter's callbacks into
 * MockDataReportManager. Each public reporting method does nothing while reporter is null, and
 * outside local debug a purchase is reported only after a signed rule request decides whether, and
 * with what amount.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lanrato.gamessdk.modules.analysis.reporter.BaiduReporter;
import com.lanrato.gamessdk.modules.analysis.reporter.BaseDataReporter;
import com.lanrato.gamessdk.modules.analysis.reporter.GDTReporter;
import com.lanrato.gamessdk.modules.analysis.reporter.IDataReportCallback;
import com.lanrato.gamessdk.modules.analysis.reporter.JRTTReporter;
import com.lanrato.gamessdk.modules.analysis.reporter.KSReporter;
import com.lanrato.gamessdk.modules.analysis.reporter.PDDReporter;
import com.lanrato.gamessdk.modules.analysis.reporter.UCGISMReporter;
import com.lanrato.h5gamessdk.alipay.SignUtils;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.mock.MockDataReportManager;
import com.lanrato.h5gamessdk.mock.MockMediaChannelArguments;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.GameDurationTimer;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/*
 * 渠道三方SDK数据上报管理
 */
public class ThirdDataReportManager {
    public static final String TAG = "ThirdDataReporter";
    private static ThirdDataReportManager instance;

    /**
     * The single active reporter. It stays null when the configured type has no branch in either
     * init method (type 0 or anything outside 1 to 6), which turns every forwarding method below
     * into a no-op.
     */
    private BaseDataReporter reporter;
    /*渠道数据上报类型：0:不启用 1:jrtt 2:uc 3:ks 4:baidu 5:pdd 6:gdt*/
    private int reporterType = 0;
    /**
     * Stays -1 unless SDK_JRTT_APPID is all digits; lackArgs treats any value of 0 or below as
     * missing.
     */
    private int appId = -1;
    private String appName = "";
    private String appKey = "";
    /**
     * Read from UserInformation at the start of parseDataReportConfig; when it is empty the
     * properties are never read, so reporterType keeps its previous value, 0 on first use.
     */
    private String referer = "";
    /**
     * One counter for the whole manager, not one per order, so overlapping purchase requests share
     * the same retry budget; it is reset to 0 on any server answer or after the last failed retry.
     */
    private int currentRetryCount = 0; //获取回传规则请求的重试次数

    public static ThirdDataReportManager getInstance() {
        if (instance == null) {
            instance = new ThirdDataReportManager();
        }
        return instance;
    }

    private ThirdDataReportManager() {
    }

    /**
     * Fills reporterType and the app fields from the ad config properties. It returns early,
     * keeping earlier values, when referer is empty or the properties are null. A non-numeric
     * SDK_IS_JRTT makes parseInt throw, which is caught and sets the type to 0.
     */
    private void parseDataReportConfig() {
        referer = UserInformation.getInstance().getData_referer();
        if (TextUtils.isEmpty(referer)) {
            Logger.printErrorLog(TAG, "parseDataReportConfig(), referer为空，忽略数据上报");
            return;
        }
        try {
            Properties prop = UserInformation.getInstance().getAdConfigProperties();
            if (prop == null) {
                return;
            }
            reporterType = Integer.parseInt(prop.getProperty("SDK_IS_JRTT", "0"));
            String _jrttappid = prop.getProperty("SDK_JRTT_APPID", "");
            appName = prop.getProperty("SDK_JRTT_APPNAME", "");
            appKey = prop.getProperty("SDK_JRTT_APPKEY", "");
            // isDigitsOnly screens out values like "12a", leaving appId at -1, but a digits-only
            // value too big for int, such as "99999999999", still throws and drops reporterType to
            // 0 through the catch.
            if (!TextUtils.isEmpty(_jrttappid) && TextUtils.isDigitsOnly(_jrttappid)) {
                appId = Integer.parseInt(_jrttappid);
            }
            Logger.printLog(TAG, "第三方数据上报，reporterType：" + reporterType + " ,appId：" + appId + ",appName:" + appName + ",referer:" + referer + "，appKey：" + appKey);
        } catch (Exception e) {
            reporterType = 0;
            e.printStackTrace();
        }

        //初始化mock数据上报管理器
        if(reporterType == 0){
            // On a first run reporter is still null here and referer is known to be non-empty, so
            // lackArgs yields AppId, AppKey and AppName.
            MockDataReportManager.getInstance().setLackArgs(lackArgs());
        }
    }

    /*Activity初始化
     * 在init(Application application)之后调用*/
    public void init(Activity activity) {
        // Runs before the null check below, so the activity must be non-null here because the
        // helper calls getString on it; the mock manager receives whatever type and app fields
        // init(Application) left.
        initMockDataReportManager(activity);

        Logger.printLog(TAG, "init reporterType jrtt");
        if (activity == null) {
            return;
        }

        // Types 1, 2, 3 and 6 are created here, but reporterType is set only by init(Application),
        // so that method must run first. Otherwise the type stays 0 and nothing is created.
        // An existing reporter is kept and not initialised again; the repeat call only refreshes
        // its context below.
        if (reporterType == 1 && reporter == null) {
            // JRTT is the only reporter given the activity itself; types 3, 6 and 2 receive the
            // application context.
            reporter = new JRTTReporter(activity);
            realInit(activity);

            // 添加累计在线时长监听器
            GameDurationTimer.enable(true);
            // Registered only in the JRTT branch and only once, since reporter is non-null
            // afterwards. Each tick of the timer built with argument 5 posts event 19013 carrying
            // both durations and the foreground flag as strings.
            GameDurationTimer.addTimer(new GameDurationTimer(5, new GameDurationTimer.OnGameDurationListener() {
                @Override
                public void onGameDuration(int duration, int gameDuration, boolean inForeground) {
                    Logger.i("37 -> duration:" + duration+ ", gameDuration:" + gameDuration);
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("duration", duration + "");
                    extra.put("gameDuration", gameDuration + "");
                    extra.put("inForeground", inForeground + "");
                    SQEventManager.postEvent(19013, extra);
                }
            }));


        } else if (reporterType == 3 && reporter == null) {
            Logger.printLog(TAG, "init reporterType: ks");
            reporter = new KSReporter(activity.getApplicationContext());
            realInit(activity.getApplicationContext());
        } else if (reporterType == 6 && reporter == null) {
            Logger.printLog(TAG, "init reporterType: GDT");
            reporter = new GDTReporter(activity.getApplicationContext());
            realInit(activity.getApplicationContext());
        }

        //（UcGism）
        else if (reporterType == 2 && reporter == null) {
            Logger.printLog(TAG, "init reporterType: uc");
            reporter = new UCGISMReporter(activity.getApplicationContext());
            realInit(activity.getApplicationContext());
        }

        // Runs on every call, repeats included, so an existing reporter is always pointed at the
        // latest activity.
        if (reporter != null) {
            reporter.setContext(activity);
        }
    }


    /*初始化(需要在Application创建时进行调用)*/
    public void init(Application application) {
        // Unlike the activity branches, the PDD and Baidu branches call realInit again on a repeat
        // call even when the reporter already exists, so the reporter is re-initialised and its
        // listener replaced.
        Logger.printLog(TAG,"start init third reporter!");
        long startTime = System.currentTimeMillis();
        parseDataReportConfig();
        if (reporterType == 5) {
            Logger.printLog(TAG, "init reporterType: pdd");
            if (reporter == null) {
                reporter = new PDDReporter(application);
            }
            realInit(application);
        } else if (reporterType == 4) {
            Logger.printLog(TAG, "init reporterType: BAIDU");
            if (reporter == null) {
                reporter = new BaiduReporter(application);
            }
            realInit(application);
        }
        Logger.printLog(TAG,"init third reporter cost："+ (System.currentTimeMillis() - startTime));
    }

    //初始化mock数据上报管理器
    private void initMockDataReportManager(Activity activity) {
        // Maps reporterType to a string resource name, resolves it through ResourceMan into a
        // localised channel name, and hands that with the type and app fields to
        // MockDataReportManager. Type 0 and types outside 1 to 6 get their own "none" and
        // "unknown" names.
        String mediaChannelNameResName = "";
        switch (reporterType) {
            case 0:
                mediaChannelNameResName = "sq_h5_sdk_mock_data_report_medial_channel_none";
                break;
            case 1:
                mediaChannelNameResName = "sq_h5_sdk_mock_data_report_medial_channel_jrtt";
                break;
            case 3:
                mediaChannelNameResName = "sq_h5_sdk_mock_data_report_medial_channel_ks";
                break;
            case 6:
                mediaChannelNameResName = "sq_h5_sdk_mock_data_report_medial_channel_gdt";
                break;
            case 2:
                mediaChannelNameResName = "sq_h5_sdk_mock_data_report_medial_channel_uc";
                break;
            case 5:
                mediaChannelNameResName = "sq_h5_sdk_mock_data_report_medial_channel_pdd";
                break;
            case 4:
                mediaChannelNameResName = "sq_h5_sdk_mock_data_report_medial_channel_baidu";
                break;
            default:
                mediaChannelNameResName = "sq_h5_sdk_mock_data_report_medial_channel_unknown";
                break;
        }
        // Each resource name chosen above has to exist in the app's string resources, because the
        // id comes from a lookup by name.
        String mediaChannelName = activity.getString(ResourceMan.getStringId(activity, mediaChannelNameResName));

        MockMediaChannelArguments mediaChannelArguments =
                new MockMediaChannelArguments(reporterType,mediaChannelName,appId,appName,appKey);
        MockDataReportManager.getInstance().init(activity, mediaChannelArguments);
    }

    //检查SDK上报必须的配置是否缺少（ 主要用于开发中集成调试）
    private List<String> lackArgs() {
        // Lists config names the reporter still lacks. With a reporter, AppId is always checked,
        // and key, name and referer only if the reporter says it needs them; for example appId -1
        // with an empty appKey on a reporter needing a key gives [AppId, AppKey]. Without a
        // reporter the first three are always listed.
        List<String> lackArgs = new ArrayList<>(4);
        if (reporter != null) {
            if (appId <= 0) {
                lackArgs.add("AppId");
            }
            if (reporter.isNeedAppKey() && TextUtils.isEmpty(appKey)) {
                lackArgs.add("AppKey");
            }
            if (reporter.isNeedAppName() && TextUtils.isEmpty(appName)) {
                lackArgs.add("AppName");
            }
            if (reporter.isNeedReferer() && TextUtils.isEmpty(referer)) {
                lackArgs.add("Referer");
            }
        } else {
            lackArgs.add("AppId");
            lackArgs.add("AppKey");
            lackArgs.add("AppName");
            if (TextUtils.isEmpty(referer)) {
                lackArgs.add("Referer");
            }
        }

        return lackArgs;
    }


    /**
     * Refreshes the mock manager's missing-arg list, initialises the reporter with string params,
     * and wires two channels. The init callback feeds activate, register and pay states to the
     * mock manager, and the report listener reposts pay outcomes as events 19010 and 19011.
     */
    private void realInit(Context context) {
        if (reporter == null) {
            return;
        }

        //初始化mock数据上报管理器
        MockDataReportManager.getInstance().setLackArgs(lackArgs());

        try {
            // Each value is concatenated with "", so a null field is stored as the text "null"
            // rather than as a null entry.
            HashMap initParams = new HashMap();
            initParams.put("reporter_type", reporterType + "");
            initParams.put("app_id", appId + "");
            initParams.put("app_name", appName + "");
            initParams.put("app_key", appKey + "");
            initParams.put("app_channel", referer + "");
            initParams.put("andid", UserInformation.getInstance().getData_ueandroidid() + "");
            initParams.put("oaid", UserInformation.getInstance().getData_oaid() + "");
            reporter.init(context, initParams, new IDataReportCallback() {
                @Override
                public void onActivate(boolean reported) {
                    MockDataReportManager.getInstance().notifyActivateState(reported);
                }

                @Override
                public void onRegister(boolean reported) {
                    MockDataReportManager.getInstance().notifyRegisterState(reported);
                }

                @Override
                public void onPay(boolean reported) {
                    MockDataReportManager.getInstance().notifyPayState(reported);
                }
            });

            // Has its own try so a failing event post is contained; the outer catch means
            // setReportListener below still runs even if reporter.init throws.
            try {
                SQEventManager.postEvent(19002, initParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        reporter.setReportListener(new BaseDataReporter.OnReportListener() {
            @Override
            public void reportPaySuccess(HashMap extData) {
                // A null extData is still posted, only without the device ids.
                if(extData != null){
                    extData.put("andid", UserInformation.getInstance().getData_ueandroidid());
                    extData.put("oaid", UserInformation.getInstance().getData_oaid());
                }
                SQEventManager.postEvent(19010, extData);
            }

            @Override
            public void reportPayFail(HashMap extData) {
                if(extData != null){
                    extData.put("andid", UserInformation.getInstance().getData_ueandroidid());
                    extData.put("oaid", UserInformation.getInstance().getData_oaid());
                }
                SQEventManager.postEvent(19011, extData);
            }
        });
    }

    /*用户同意隐私协议后调用*/
    public void agreePrivacy() {
        if (reporter != null) {
            reporter.agreePrivacy();
        }
    }

    /*在Activity.onResume中调用*/
    public void onResume() {
        // Posts event 19005 with the current device ids on every resume, but only when a reporter
        // exists.
        if (reporter != null) {
            reporter.onResume();

            try {
                HashMap params = new HashMap();
                params.put("andid", UserInformation.getInstance().getData_ueandroidid() + "");
                params.put("oaid", UserInformation.getInstance().getData_oaid() + "");
                SQEventManager.postEvent(19005, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*在Activity.onPause中调用*/
    public void onPause() {
        if (reporter != null) {
            reporter.onPause();
        }
    }

    /*设置用户唯一标识*/
    public void setUniqueUid(String id) {
        // The id is forwarded and posted as given, null included.
        if (reporter != null) {
            reporter.setUniqueUid(id);

            try {
                HashMap params = new HashMap();
                params.put("unique_uid", id);
                SQEventManager.postEvent(19003, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*设置oaid*/
    public void setOAID(String oaid){
        if(reporter != null){
            reporter.setOAID(oaid);
        }
    }

    /**
     * 需要在Activity.onRequestPermissionsResult()中调用
     */
    @Deprecated
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (reporter != null) {
            reporter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 注册之后调用上报
     * @param accountType 账号类型
     */
    public void reportRegister(int accountType) {
        Logger.printLog(TAG, "reportRegister:" + accountType);
        if (reporter != null) {
            try {
                HashMap regParams = new HashMap();
                // account_type is stored as an Integer, unlike the string values in realInit; the
                // same map goes to the reporter and to event 19004.
                regParams.put("account_type", accountType);
                reporter.reportRegEvent(regParams);
                SQEventManager.postEvent(19004, regParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*上报用户角色数据
     * 1002：创建角色成功
     * 1004：角色升级
     * 1003：进入游戏*/
    public void reportGameData(int dataType, Bundle roleInfo) {
        // Only 1002 both reports to the reporter and posts 19007. 1004 goes to the reporter only,
        // 1003 to the event stream only, and any other dataType does nothing. roleInfo goes into
        // the map as a Bundle and may be null.
        if (reporter != null) {
            try {
                HashMap params = new HashMap();
                params.put("data_type", dataType);
                params.put("role_info", roleInfo);

                if (dataType == 1002) {
                    reporter.reportRoleCreateEvent(params);
                    SQEventManager.postEvent(19007, params);
                } else if (dataType == 1004) {
                    reporter.reportRoleUpdateEvent(params);
                } else if (dataType == 1003) {
                    SQEventManager.postEvent(19008, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /*上报充值
        本地调试时直接回传充值金额，否则先请求回传规则，再按规则转化后的金额进行三方数据回传
    */
    public boolean reportPurchase(boolean isLocalDebug, String finalOrderID, String money){
        // Returns true only on the local-debug path, where money is parsed and sent at once; a
        // non-numeric money makes Float.parseFloat throw, which is caught and gives false. The
        // normal path starts an asynchronous rule request and also returns false, so false does
        // not mean nothing will be reported.
        Log.i(Logger.TAG,"reportPurchase() money="+money + ",isLocalDebug="+isLocalDebug+",finalOrderID="+finalOrderID);
        if(reporter != null){
            try{
                HashMap<String,String> payParams = new HashMap<>();
                payParams.put("money",money);

                // Checked before the debug branch, so a reporter that answers false to
                // isReportData gets no purchase in either mode.
                if(!reporter.isReportData()){
                    Logger.w("reportPurchase() ignore! dont support."+reporter.getClass().getSimpleName());
                    return false;
                }

                if(isLocalDebug){
                    reporter.reportPayEvent(Float.parseFloat(money));
                    return true;
                }

                // Event 19009 is posted right after the request starts, so payParams still holds
                // the raw money at that point; the success callback later puts the converted
                // amount, as a Float, into this same map.
                getPayCallbackRuleRequest(finalOrderID,money,payParams);

                payParams.put("andid", UserInformation.getInstance().getData_ueandroidid());
                payParams.put("oaid", UserInformation.getInstance().getData_oaid());

                SQEventManager.postEvent(19009, payParams);
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            Logger.w("reportPurchase() ignore! reporter is null.");
        }
        return false;
    }

    private void getPayCallbackRuleRequest(String finalOrderID, String money, HashMap payParams) {
        // Seconds since the epoch, sent both as client_pay_time and as timestamp and mixed into
        // the signature; each retry recomputes it along with the sign.
        long timestamp = System.currentTimeMillis()/1000;
        String loginAccount = ApplicationPrefUtils.getString(SDKAppManager.getInstance().getContext(), "login_account", "");
        HashMap<String,Object> requestHashMap = new HashMap<>();
        requestHashMap.put("order_id",finalOrderID);
        requestHashMap.put("pay_money",money);
        requestHashMap.put("login_account",loginAccount);
        requestHashMap.put("client_pay_time",timestamp+"");
        requestHashMap.put("activation_code", UserInformation.getInstance().getData_activation_code());
        requestHashMap.put("game_id", UserInformation.getInstance().getData_game_id());
        requestHashMap.put("c_game_id", UserInformation.getInstance().getData_c_game_id());
        requestHashMap.put("timestamp",timestamp+"");
        // MD5 over a fixed salt, the timestamp and the sorted params, joined by hyphens. sign is
        // added only afterwards, so it is never part of its own input.
        String signMd5 = CommonUtils.getMd5EncryptionStr("SIGN_SALT_PLACEHOLDER-"+timestamp+"-"+ SignUtils.sortHashMapParams(requestHashMap));
        requestHashMap.put("sign", signMd5);
        DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                Log.i(TAG,"获取回传规则配置成功: \n"+paramObject);
                // Any answer, even one with an error code, resets the shared retry count.
                currentRetryCount = 0;
                int code = paramObject.optInt("code",0);
                JSONObject data = paramObject.optJSONObject("data");
                // Only code 1 with a data object counts as a rule. is_need_callback 1 reports
                // callback_money; any other value, such as 0, skips the third-party report and
                // posts 19011 with the request instead.
                if(code == 1 && data != null){
                    int is_need_callback = data.optInt("is_need_callback");
                    if(is_need_callback == 1){
                        // A missing field gives 0, which is still reported.
                        float callback_money = (float) data.optDouble("callback_money", 0);
                        Log.i(TAG,"callback_money: "+callback_money);
                        payParams.put("money",callback_money);
                        // Checked again because this runs only after the request returns.
                        if(reporter != null){
                            reporter.reportPayEvent(callback_money);
                        }
                    }else{
                        Log.i(TAG,"回调规则，不回传，is_need_callback="+is_need_callback);
                        HashMap<String,String> map = new HashMap<>();
                        map.put("is_need_callback",is_need_callback+"");
                        map.put("request_data",requestHashMap+"");
                        SQEventManager.postEvent(19011, map);
                    }
                }else{
                    Log.i(TAG,"回调规则接口返回错误，错误码code="+code);
                    HashMap<String,String> map = new HashMap<>();
                    map.put("code",code+"");
                    map.put("response_data",paramObject+"");
                    SQEventManager.postEvent(19011, map);
                }
            }

            @Override
            public void callbackError(String paramString, Throwable paramThrowable) {
                // Retries on the main looper 5 seconds later with the same order and params. The
                // count goes 0 to 3, so there are at most four requests, and after the fourth
                // failure 0 is reported as the pay amount.
                if(currentRetryCount<3){
                    ++currentRetryCount;
                    new Handler(Looper.getMainLooper()).postDelayed(()->{
                        getPayCallbackRuleRequest(finalOrderID,money,payParams);
                    },5*1000);
                }else {
                    currentRetryCount = 0;
                    reporter.reportPayEvent(0.0F);
                }
            }
        },new RequestModel("https://api.example/api/v1/callback/pay-rule/compute",requestHashMap));
    }

    /*上报app启动*/
    public void reportLaunch() {
        if (reporter != null) {
            try {
                reporter.onLaunchApp();
                SQEventManager.postEvent(19001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*上报app退出*/
    public void reportExit() {
        if (reporter != null) {
            try {
                reporter.onExitApp();
                HashMap<String, String> extra = new HashMap<>();
                // The Android id goes under key "aid" here, whereas the other events in this class
                // use "andid".
                extra.put("aid", UserInformation.getInstance().getData_ueandroidid());
                extra.put("oaid", UserInformation.getInstance().getData_oaid());
                SQEventManager.postEvent(19012, extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
