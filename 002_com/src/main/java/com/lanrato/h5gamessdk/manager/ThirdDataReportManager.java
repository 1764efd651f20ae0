/*
 * Picks one third-party analytics reporter from the ad configuration properties and forwards app
 * lifecycle, register, role, launch, exit and purchase events to it. It also mirrors most of these
 * as SQEventManager events and reports setup state to MockDataReportManager. init(Application) has
 * to run first: it reads the config through parseDataReportConfig and builds reporter types 2, 4
 * and 5, while init(Activity) builds types 1, 3 and 6 and sets up the mock manager. Both paths end
 * in realInit, which hands the reporter its parameters and wires its callbacks. Purchases are
 * reported later, once a signed server request has decided whether to report them and with what
 * amount.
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
import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.alipay.SignUtils;
import com.lanrato.h5gamessdk.event.SQDataReporterEvent;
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

public class ThirdDataReportManager {
    public static final String TAG = "ThirdDataReporter";
    private static ThirdDataReportManager instance;
    /**
     * The single active reporter. Once it is set, neither init overload replaces it: a repeat
     * init(Application) only reruns realInit, and a repeat init(Activity) only refreshes the
     * context.
     */
    private BaseDataReporter reporter;
    /**
     * 0 means no third-party reporting, and 1 to 6 each select one reporter class. The value is
     * read from the SDK_IS_JRTT property and stays at its previous value if config parsing returns
     * early.
     */
    private int reporterType = 0;
    /**
     * Stays -1 unless SDK_JRTT_APPID is a non-empty digit string. lackArgs treats any value of 0
     * or less as missing.
     */
    private int appId = -1;
    private String appName = "";
    private String appKey = "";
    private String referer = "";
    /**
     * Counts consecutive failed rule requests. It lives on the singleton, so every pending
     * getPayCallbackRuleRequest reads and writes the same count.
     */
    private int currentRetryCount = 0;

    private ThirdDataReportManager() {
    }

    /**
     * Lazily creates the singleton on the first call, with no locking.
     */
    public static ThirdDataReportManager getInstance() {
        if (instance == null) {
            instance = new ThirdDataReportManager();
        }
        return instance;
    }

    /**
     * Fills the reporter config from UserInformation. It returns before reading any property when
     * the referer is empty, and also when there are no properties; in both cases reporterType
     * keeps its current value, 0 on the first run.
     */
    private void parseDataReportConfig() {
        this.referer = UserInformation.getInstance().getData_referer();
        if (TextUtils.isEmpty(this.referer)) {
            Logger.printErrorLog("ThirdDataReporter", "parseDataReportConfig(), referer为空，忽略数据上报");
            return;
        }
        try {
            Properties properties = UserInformation.getInstance().getAdConfigProperties();
            if (properties == null) {
                return;
            }
            // A non-numeric SDK_IS_JRTT throws NumberFormatException, which the catch below turns
            // into reporterType 0.
            this.reporterType = Integer.parseInt(properties.getProperty("SDK_IS_JRTT", "0"));
            String property = properties.getProperty("SDK_JRTT_APPID", "");
            this.appName = properties.getProperty("SDK_JRTT_APPNAME", "");
            this.appKey = properties.getProperty("SDK_JRTT_APPKEY", "");
            // For example, "123" becomes 123 and "12a" leaves appId at -1. A digit string too long
            // for an int passes isDigitsOnly, but parseInt then throws, and the catch resets
            // reporterType to 0.
            if (!TextUtils.isEmpty(property) && TextUtils.isDigitsOnly(property)) {
                this.appId = Integer.parseInt(property);
            }
            Logger.printLog("ThirdDataReporter", "第三方数据上报，reporterType：" + this.reporterType + " ,appId：" + this.appId + ",appName:" + this.appName + ",referer:" + this.referer + "，appKey：" + this.appKey);
        } catch (Exception e) {
            this.reporterType = 0;
            e.printStackTrace();
        }
        // With no reporter type, realInit never runs, so the mock manager gets its
        // missing-argument list here. Since reporter is null, that list is AppId, AppKey and
        // AppName.
        if (this.reporterType == 0) {
            MockDataReportManager.getInstance().setLackArgs(lackArgs());
        }
    }

    /**
     * Builds the reporters that need an Activity or its application context, types 1, 3 and 6. It
     * depends on reporterType having been set by an earlier init(Application). The mock manager is
     * set up before the null check.
     */
    public void init(Activity activity) {
        initMockDataReportManager(activity);
        Logger.printLog("ThirdDataReporter", "init reporterType jrtt");
        if (activity == null) {
            return;
        }
        switch (this.reporterType) {
            case 1:
                if (this.reporter != null) {
                    break;
                }
                // Type 1 is the only reporter here built from the activity itself; types 3 and 6
                // get the application context.
                this.reporter = new JRTTReporter(activity);
                realInit(activity);
                // Type 1 also enables GameDurationTimer and adds a timer built with 5 and a
                // listener. The listener posts the total seconds, the game seconds and the
                // foreground flag, all as strings, in a REPORTER_EVENT_GAME_DURATION event.
                GameDurationTimer.enable(true);
                GameDurationTimer.addTimer(new GameDurationTimer(5, new GameDurationTimer.OnGameDurationListener() {
                    @Override
                    public void onGameDuration(int totalSeconds, int gameDurationSec, boolean isForeground) {
                        Logger.i("SDK -> duration:" + totalSeconds + ", gameDuration:" + gameDurationSec);
                        HashMap map = new HashMap();
                        map.put("duration", totalSeconds + "");
                        map.put("gameDuration", gameDurationSec + "");
                        map.put("inForeground", isForeground + "");
                        SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_GAME_DURATION, map);
                    }
                }));
                break;
            case 3:
                Logger.printLog("ThirdDataReporter", "init reporterType: ks");
                if (this.reporter != null) {
                    break;
                }
                this.reporter = new KSReporter(activity.getApplicationContext());
                realInit(activity.getApplicationContext());
                break;
            case 6:
                Logger.printLog("ThirdDataReporter", "init reporterType: GDT");
                if (this.reporter != null) {
                    break;
                }
                this.reporter = new GDTReporter(activity.getApplicationContext());
                realInit(activity.getApplicationContext());
                break;
        }
        // Runs for every type, including reporters built by init(Application), so any existing
        // reporter receives this activity as its context.
        BaseDataReporter baseDataReporter = this.reporter;
        if (baseDataReporter != null) {
            baseDataReporter.setContext(activity);
        }
    }

    /**
     * Parses the config, then builds types 2, 4 and 5 from the application; other types are left
     * for init(Activity). Unlike the Activity path, realInit runs again on a repeat call even when
     * the reporter already exists. The elapsed milliseconds are logged at the end.
     */
    public void init(Application application) {
        Logger.printLog("ThirdDataReporter", "start init third reporter!");
        long startTs = System.currentTimeMillis();
        parseDataReportConfig();
        switch (this.reporterType) {
            case 2:
                Logger.printLog("ThirdDataReporter", "init reporterType: uc");
                if (this.reporter == null) {
                    this.reporter = new UCGISMReporter(application);
                }
                realInit(application);
                break;
            case 4:
                Logger.printLog("ThirdDataReporter", "init reporterType: BAIDU");
                if (this.reporter == null) {
                    this.reporter = new BaiduReporter(application);
                }
                realInit(application);
                break;
            case 5:
                Logger.printLog("ThirdDataReporter", "init reporterType: pdd");
                if (this.reporter == null) {
                    this.reporter = new PDDReporter(application);
                }
                realInit(application);
                break;
        }
        Logger.printLog("ThirdDataReporter", "init third reporter cost：" + (System.currentTimeMillis() - startTs));
    }

    /**
     * Maps reporterType to a string resource key for the channel label; any value outside 0 to 6
     * uses the unknown key. The label and the current appId, appName and appKey go into
     * MockMediaChannelArguments for MockDataReportManager.init.
     */
    private void initMockDataReportManager(Activity activity) {
        String channelStrKey;
        switch (this.reporterType) {
            case 0:
                channelStrKey = "sq_h5_sdk_mock_data_report_medial_channel_none";
                break;
            case 1:
                channelStrKey = "sq_h5_sdk_mock_data_report_medial_channel_jrtt";
                break;
            case 2:
                channelStrKey = "sq_h5_sdk_mock_data_report_medial_channel_uc";
                break;
            case 3:
                channelStrKey = "sq_h5_sdk_mock_data_report_medial_channel_ks";
                break;
            case 4:
                channelStrKey = "sq_h5_sdk_mock_data_report_medial_channel_baidu";
                break;
            case 5:
                channelStrKey = "sq_h5_sdk_mock_data_report_medial_channel_pdd";
                break;
            case 6:
                channelStrKey = "sq_h5_sdk_mock_data_report_medial_channel_gdt";
                break;
            default:
                channelStrKey = "sq_h5_sdk_mock_data_report_medial_channel_unknown";
                break;
        }
        // Looks up the key as a string resource name through ResourceMan and loads its text from
        // the activity.
        String mockDataChannelName = activity.getString(ResourceMan.getStringId(activity, channelStrKey));
        MockMediaChannelArguments arg = new MockMediaChannelArguments(this.reporterType, mockDataChannelName, this.appId, this.appName, this.appKey);
        MockDataReportManager.getInstance().init(activity, arg);
    }

    /**
     * With a reporter, AppId is always checked, and AppKey, AppName and Referer are checked only
     * when the reporter says it needs them. For example, appId -1 with a reporter that needs an
     * empty app key gives [AppId, AppKey]. Without a reporter, the first three are always listed,
     * plus Referer when it is empty.
     */
    private List<String> lackArgs() {
        // Capacity 4 matches the largest number of entries the list can get.
        List<String> retLackArgs = new ArrayList<>(4);
        if (this.reporter != null) {
            if (this.appId <= 0) {
                retLackArgs.add("AppId");
            }
            if (this.reporter.isNeedAppKey() && TextUtils.isEmpty(this.appKey)) {
                retLackArgs.add("AppKey");
            }
            if (this.reporter.isNeedAppName() && TextUtils.isEmpty(this.appName)) {
                retLackArgs.add("AppName");
            }
            if (this.reporter.isNeedReferer() && TextUtils.isEmpty(this.referer)) {
                retLackArgs.add("Referer");
            }
        } else {
            retLackArgs.add("AppId");
            retLackArgs.add("AppKey");
            retLackArgs.add("AppName");
            if (TextUtils.isEmpty(this.referer)) {
                retLackArgs.add("Referer");
            }
        }
        return retLackArgs;
    }

    /**
     * Expects the caller to have set reporter. It refreshes the mock manager's missing-argument
     * list, passes the config and device ids to reporter.init, and routes activate, register and
     * pay results back to the mock manager. It then posts REPORTER_EVENT_INIT with the same map.
     */
    private void realInit(Context context) {
        if (this.reporter == null) {
            return;
        }
        MockDataReportManager.getInstance().setLackArgs(lackArgs());
        try {
            HashMap params = new HashMap();
            // Appending "" turns each value into a string. A null id becomes the text "null"
            // rather than a null entry.
            params.put("reporter_type", this.reporterType + "");
            params.put("app_id", this.appId + "");
            params.put("app_name", this.appName + "");
            params.put("app_key", this.appKey + "");
            params.put("app_channel", this.referer + "");
            params.put("andid", UserInformation.getInstance().getData_ueandroidid() + "");
            params.put("oaid", UserInformation.getInstance().getData_oaid() + "");
            this.reporter.init(context, params, new IDataReportCallback() {
                @Override
                public void onActivate(boolean isOK) {
                    MockDataReportManager.getInstance().notifyActivateState(isOK);
                }

                @Override
                public void onRegister(boolean isOK) {
                    MockDataReportManager.getInstance().notifyRegisterState(isOK);
                }

                @Override
                public void onPay(boolean isOK) {
                    MockDataReportManager.getInstance().notifyPayState(isOK);
                }
            });
            try {
                SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_INIT, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Set outside the try, so the pay listener is attached even when reporter.init throws.
        // Both callbacks add device ids to the reporter's map before reposting it; a null map is
        // posted unchanged.
        this.reporter.setReportListener(new BaseDataReporter.OnReportListener() {
            @Override
            public void reportPaySuccess(HashMap payParams) {
                if (payParams != null) {
                    payParams.put("andid", UserInformation.getInstance().getData_ueandroidid());
                    payParams.put("oaid", UserInformation.getInstance().getData_oaid());
                }
                SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_PAY_SUCCESS, payParams);
            }

            @Override
            public void reportPayFail(HashMap payParams) {
                if (payParams != null) {
                    payParams.put("andid", UserInformation.getInstance().getData_ueandroidid());
                    payParams.put("oaid", UserInformation.getInstance().getData_oaid());
                }
                SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_PAY_FAIL, payParams);
            }
        });
    }

    public void agreePrivacy() {
        BaseDataReporter baseDataReporter = this.reporter;
        if (baseDataReporter != null) {
            baseDataReporter.agreePrivacy();
        }
    }

    /**
     * Forwards to the reporter and then posts REPORTER_EVENT_ON_RESUME with the device ids.
     * onPause below only forwards and posts nothing.
     */
    public void onResume() {
        BaseDataReporter baseDataReporter = this.reporter;
        if (baseDataReporter != null) {
            baseDataReporter.onResume();
            try {
                HashMap params = new HashMap();
                params.put("andid", UserInformation.getInstance().getData_ueandroidid() + "");
                params.put("oaid", UserInformation.getInstance().getData_oaid() + "");
                SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_ON_RESUME, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause() {
        BaseDataReporter baseDataReporter = this.reporter;
        if (baseDataReporter != null) {
            baseDataReporter.onPause();
        }
    }

    /**
     * Forwards the uid and then posts it under unique_uid. A null uid is put in the map unchanged.
     */
    public void setUniqueUid(String uniqueUid) {
        BaseDataReporter baseDataReporter = this.reporter;
        if (baseDataReporter != null) {
            baseDataReporter.setUniqueUid(uniqueUid);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("unique_uid", uniqueUid);
                SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_UNI_UID, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOAID(String oaid) {
        BaseDataReporter baseDataReporter = this.reporter;
        if (baseDataReporter != null) {
            baseDataReporter.setOAID(oaid);
        }
    }

    @Deprecated
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BaseDataReporter baseDataReporter = this.reporter;
        if (baseDataReporter != null) {
            baseDataReporter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * account_type is stored as an Integer, not a string. The same map goes to the reporter and
     * then to the event, so anything the reporter adds to it also reaches the event.
     */
    public void reportRegister(int accountType) {
        Logger.printLog("ThirdDataReporter", "reportRegister:" + accountType);
        if (this.reporter != null) {
            try {
                HashMap params = new HashMap();
                params.put("account_type", accountType);
                this.reporter.reportRegEvent(params);
                SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_REG, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only create-role both reports and posts an event. Role update goes to the reporter with no
     * event, enter-game posts an event with no reporter call, and any other dataType does nothing.
     */
    public void reportGameData(int dataType, Bundle roleInfo) {
        if (this.reporter != null) {
            try {
                HashMap params = new HashMap();
                params.put("data_type", dataType);
                params.put("role_info", roleInfo);
                if (dataType == IGameSDK.DATA_TYPE_CREATE_ROLE) {
                    this.reporter.reportRoleCreateEvent(params);
                    SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_CREATE_ROLE, params);
                } else if (dataType == IGameSDK.DATA_TYPE_ROLE_UPDATE) {
                    this.reporter.reportRoleUpdateEvent(params);
                } else if (dataType == IGameSDK.DATA_TYPE_ENTER_GAME) {
                    SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_ENTER_GAME, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only on the local debug path, where money is parsed and reported at once; a
     * non-numeric money throws there, is caught, and gives false. Otherwise the rule request
     * starts and the method returns false straight away, because the amount is reported later in
     * the request's callback. A reporter whose isReportData is false gets nothing.
     */
    public boolean reportPurchase(boolean isLocalDebug, String finalOrderID, String money) {
        Log.i(Logger.TAG, "reportPurchase() money=" + money + ",isLocalDebug=" + isLocalDebug + ",finalOrderID=" + finalOrderID);
        if (this.reporter != null) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("money", money);
                if (!this.reporter.isReportData()) {
                    Logger.w("reportPurchase() ignore! dont support." + this.reporter.getClass().getSimpleName());
                    return false;
                } else if (isLocalDebug) {
                    float payMoneny = Float.parseFloat(money);
                    this.reporter.reportPayEvent(payMoneny);
                    return true;
                } else {
                    // The same params map is handed to the rule request, and its success callback
                    // may later replace money with a Float taken from the server.
                    getPayCallbackRuleRequest(finalOrderID, money, params);
                    params.put("andid", UserInformation.getInstance().getData_ueandroidid());
                    params.put("oaid", UserInformation.getInstance().getData_oaid());
                    SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_PAY_START, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.w("reportPurchase() ignore! reporter is null.");
        }
        return false;
    }

    /**
     * Builds a signed request for this order, asks the server whether to report it and with what
     * amount, and then reports that amount through the reporter. Failures are retried by calling
     * this method again with the same arguments.
     */
    private void getPayCallbackRuleRequest(final String orderId, final String money, final HashMap payParams) {
        // client_pay_time and timestamp share this seconds value; for example, 12345678 ms gives
        // 12345.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginAccount = ApplicationPrefUtils.getString(SDKAppManager.getInstance().getContext(), "login_account", "");
        HashMap requestHashMap = new HashMap();
        requestHashMap.put("order_id", orderId);
        requestHashMap.put("pay_money", money);
        requestHashMap.put("login_account", loginAccount);
        requestHashMap.put("client_pay_time", timestamp + "");
        requestHashMap.put("activation_code", UserInformation.getInstance().getData_activation_code());
        requestHashMap.put("game_id", UserInformation.getInstance().getData_game_id());
        requestHashMap.put("c_game_id", UserInformation.getInstance().getData_c_game_id());
        requestHashMap.put("timestamp", timestamp + "");
        // The sign input joins a fixed prefix, the same timestamp and the parameters sorted by
        // SignUtils, separated by hyphens. The MD5 of that text is added as sign only afterwards,
        // so sign is not part of its own input.
        String md5_sign_str = "SIGN_SALT_PLACEHOLDER-" + timestamp + "-" + SignUtils.sortHashMapParams(requestHashMap);
        String sign = CommonUtils.getMd5EncryptionStr(md5_sign_str);
        requestHashMap.put("sign", sign);
        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject response) {
                Log.i(ThirdDataReportManager.TAG, "获取回传规则配置成功: \n" + response);
                // Any response that arrives, even one carrying an error code, clears the retry
                // count.
                ThirdDataReportManager.this.currentRetryCount = 0;
                int code = response.optInt("code", 0);
                JSONObject data = response.optJSONObject("data");
                // Only code 1 with a data object is handled as a rule. Anything else posts
                // REPORTER_EVENT_PAY_FAIL with the code and the raw response, and reports nothing.
                if (code == 1 && data != null) {
                    int isNeedCallback = data.optInt("is_need_callback");
                    // A value of 1 reports callback_money, which can differ from the money paid.
                    // Any other value, including a missing field read as 0, posts
                    // REPORTER_EVENT_PAY_FAIL with the request fields instead.
                    if (isNeedCallback == 1) {
                        // A missing field gives 0.
                        float callbackMoney = (float) data.optDouble("callback_money", 0);
                        Log.i(ThirdDataReportManager.TAG, "callback_money: " + callbackMoney);
                        // Replaces the caller's string money with the server's Float amount.
                        payParams.put("money", callbackMoney);
                        if (ThirdDataReportManager.this.reporter != null) {
                            ThirdDataReportManager.this.reporter.reportPayEvent(callbackMoney);
                        }
                    } else {
                        Log.i(ThirdDataReportManager.TAG, "回调规则，不回传，is_need_callback=" + isNeedCallback);
                        HashMap map = new HashMap();
                        map.put("is_need_callback", isNeedCallback + "");
                        map.put("request_data", String.valueOf(requestHashMap));
                        SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_PAY_FAIL, map);
                    }
                } else {
                    Log.i(ThirdDataReportManager.TAG, "回调规则接口返回错误，错误码code=" + code);
                    HashMap map2 = new HashMap();
                    map2.put("code", code + "");
                    map2.put("response_data", response + "");
                    SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_PAY_FAIL, map2);
                }
            }

            @Override
            public void callbackError(String message, Throwable throwable) {
                // retry up to 3 times, 5 seconds apart, then report a zero amount
                if (ThirdDataReportManager.this.currentRetryCount < 3) {
                    // A success, or reporting 0 once three retries are used up, resets the count.
                    ThirdDataReportManager.this.currentRetryCount++;
                    // Each retry runs on the main looper and rebuilds the request, so it carries a
                    // fresh timestamp and sign. For example, starting from 0, failures 1 to 3 each
                    // schedule a retry, and the fourth failure in a row reports 0.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(() -> ThirdDataReportManager.this.getPayCallbackRuleRequest(orderId, money, payParams), 5000L);
                    return;
                }
                ThirdDataReportManager.this.currentRetryCount = 0;
                ThirdDataReportManager.this.reporter.reportPayEvent(0.0f);
            }
        };
        RequestModel requestModel = new RequestModel("https://report.example/api/v1/callback/pay-rule/compute", requestHashMap);
        DoRequestUtils.doRequest(callback, requestModel);
    }

    /**
     * Calls onLaunchApp and then posts REPORTER_EVENT_LAUNCH with no params. If onLaunchApp
     * throws, the event is skipped.
     */
    public void reportLaunch() {
        BaseDataReporter baseDataReporter = this.reporter;
        if (baseDataReporter != null) {
            try {
                baseDataReporter.onLaunchApp();
                SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_LAUNCH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The exit event stores the Android id under the key aid, not andid as in the other events. If
     * onExitApp throws, the event is skipped.
     */
    public void reportExit() {
        BaseDataReporter baseDataReporter = this.reporter;
        if (baseDataReporter != null) {
            try {
                baseDataReporter.onExitApp();
                HashMap<String, String> params = new HashMap<>();
                params.put("aid", UserInformation.getInstance().getData_ueandroidid());
                params.put("oaid", UserInformation.getInstance().getData_oaid());
                SQEventManager.postEvent(SQDataReporterEvent.REPORTER_EVENT_EXIT, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
