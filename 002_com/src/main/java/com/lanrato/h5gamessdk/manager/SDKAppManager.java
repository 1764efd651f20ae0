/*
 * Holds process-wide SDK setup in one lazily created singleton. init records the application and
 * SDK type, prepares cookies and platform URLs, remembers the resource class name, and starts ad
 * config, third-party data reporting and the cached-report retry timer. Resource values are later
 * read by field name from that class through reflection, and the class is loaded once on first
 * use. initThirdLoginCallback registers a listener that turns each third-party login init and
 * pre-login stage into an SQEvent plus a timed monitor report. Each of those two stages reuses one
 * monitor item from its start to its result, so the result report carries the timing begun at the
 * start.
 */
package com.lanrato.h5gamessdk.manager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.event.SQEvent;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.model.MonitorItem;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.module.PlatformUrl;
import com.lanrato.h5gamessdk.manager.report.ReportCacheManager;
import com.branefen.baselibs.network.NetworkUtils;
import com.branefen.baselibs.utils.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SDKAppManager {

    /**
     * Type codes passed to init; is37SDK compares against SDK_TYPE_37, which is also the value
     * used until init runs.
     */
    public static final int SDK_TYPE_37 = 1037;
    public static final int SDK_TYPE_63 = 1063;

    @SuppressLint("StaticFieldLeak")
    private Application application;
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private int currentSDKType = SDK_TYPE_37;
    private String mResClazzName;
    /**
     * Resolved from the class name on the first successful getResName lookup, then reused for
     * every later lookup even if setResClazzName changes the name afterwards.
     */
    private Class<?> mClazz;

    private static SDKAppManager instance = null;

    private SDKAppManager() {

    }

    /**
     * Creates the instance under the class lock on the first call and returns that same instance
     * afterwards.
     */
    public static SDKAppManager getInstance() {
        if (instance == null) {
            synchronized (SDKAppManager.class) {
                if (instance == null) {
                    instance = new SDKAppManager();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean is37SDK() {
        if (currentSDKType == SDK_TYPE_37) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must run before getResName, since it stores the resource class name; resClz must be non-null
     * because its name is read. The report cache is set up before judgeTimerStart so the retry
     * timer starts only once the cache exists.
     */
    public void init(Application application, int sdkType, PlatformUrl platformUrl, Class<?> resClz) {
        this.application = application;
        this.currentSDKType = sdkType;
        NetworkUtils.initCookieJar(application);
        UrlManager.install(platformUrl);
        getInstance().setResClazzName(resClz.getName());

        UserInformation.getInstance().initAdConfig(application);

        ThirdDataReportManager.getInstance().init(application);
        // Reports that failed in an earlier run are sent again by the report cache's timer.
        ReportCacheManager.getInstance().init(application);
        ReportCacheManager.getInstance().judgeTimerStart();
    }

    public void setResClazzName(String className) {
        this.mResClazzName = className;
    }

    public String getResName(String fieldName) {
        return getResName(mResClazzName, fieldName);
    }

    /**
     * Returns the static field's value as text, e.g. an int field holding 42 gives "42". An empty
     * class or field name, a missing class or field, or a non-static field (get(null) throws) all
     * yield "" after an error log.
     */
    private String getResName(String className, String fieldName) {
        try {
            if (TextUtils.isEmpty(className) || TextUtils.isEmpty(fieldName)) {
                return "";
            }
            if (mClazz == null)
                mClazz = Class.forName(className);
            // The name is trimmed so spaces around the caller's field name do not make the lookup
            // fail.
            Field field = mClazz.getDeclaredField(fieldName.trim());
            return String.valueOf(field.get(null));
        } catch (Exception e) {
            Log.e(Logger.TAG, "getResValue fail, fieldName:" + fieldName);
        }
        return "";
    }

    /**
     * Replaces any earlier third-party login callback. Each stage posts an SQEvent and sends a
     * MonitorItem through DataReportManager; failures carry code and msg in both.
     */
    public void initThirdLoginCallback(final Application application) {
        //设置第三方登录回调监听
        ThirdLoginManager.getInstance().setThirdLoginCallBacK(new ThirdLoginManager.ThirdLoginCallBackAdapter() {
            final MonitorItem initMonitorItem = new MonitorItem(); //用于上报闪验初始化时间
            final MonitorItem preLoginMonitorItem = new MonitorItem(); //用于上报闪验预取号时间

            @Override
            public void onInitStart() {
                Logger.i(Logger.TAG, "ThirdLoginManager.onInitStart");
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_INIT);
                initMonitorItem.setBizId("SHANYAN_LOGIN");
                initMonitorItem.setStep("SHANYAN_INIT_START");
                initMonitorItem.start();
                DataReportManager.getInstance().monitorDataReport(application, initMonitorItem);
            }

            @Override
            public void onInitSuccess() {
                Logger.i(Logger.TAG, "ThirdLoginManager.onInitSuccess");
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_INIT_SUCCESS);

                // end() runs before the result fields are set, so the item measures from start()
                // in onInitStart to this point. bizId and step are set again because the start
                // report left the step at SHANYAN_INIT_START.
                initMonitorItem.end();
                initMonitorItem.setBizId("SHANYAN_LOGIN");
                initMonitorItem.setStep("SHANYAN_INIT_RESULT");
                initMonitorItem.setResult("success");
                DataReportManager.getInstance().monitorDataReport(application, initMonitorItem);
            }

            @Override
            public void onInitFailure(int code, String msg) {
                Logger.i(Logger.TAG, "ThirdLoginManager.onInitFailure:code=" + code + ",msg=" + msg);
                HashMap<String, String> extrasMap = new HashMap<>();
                extrasMap.put("code", "" + code);
                // Concatenating with "" turns a null msg into the text "null" rather than a null
                // map value.
                extrasMap.put("msg", "" + msg);
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_INIT_FAILED, extrasMap);

                initMonitorItem.end();
                initMonitorItem.setBizId("SHANYAN_LOGIN");
                initMonitorItem.setStep("SHANYAN_INIT_RESULT");
                initMonitorItem.setResult("fail");
                // Code and message are joined with a bar, e.g. code 1001 and msg "timeout" give
                // "1001|timeout".
                initMonitorItem.setLogInfo(code + "|" + msg);
                DataReportManager.getInstance().monitorDataReport(application, initMonitorItem);
            }

            @Override
            public void onPreloginStart() {
                Logger.i(Logger.TAG, "ThirdLoginManager.onPreloginStart");
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_PRELOGIN);

                preLoginMonitorItem.setBizId("SHANYAN_LOGIN");
                preLoginMonitorItem.setStep("SHANYAN_PRELOGIN_START");
                preLoginMonitorItem.start();
                DataReportManager.getInstance().monitorDataReport(application, preLoginMonitorItem);
            }

            @Override
            public void onPreloginSuccess() {
                Logger.i(Logger.TAG, "ThirdLoginManager.onPreloginSuccess");
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_PRELOGIN_SUCCESS);

                // Same pattern as init: the item started in onPreloginStart is ended here, so the
                // result report carries the elapsed pre-login time.
                preLoginMonitorItem.end();
                preLoginMonitorItem.setBizId("SHANYAN_LOGIN");
                preLoginMonitorItem.setStep("SHANYAN_PRELOGIN_RESULT");
                preLoginMonitorItem.setResult("success");
                DataReportManager.getInstance().monitorDataReport(application, preLoginMonitorItem);
            }

            @Override
            public void onPreloginFailure(int code, String msg) {
                Logger.i(Logger.TAG, "ThirdLoginManager.onPreloginFailure:code=" + code + ",msg=" + msg);
                HashMap<String, String> extrasMap = new HashMap<>();
                extrasMap.put("code", "" + code);
                extrasMap.put("msg", "" + msg);
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_PRELOGIN_FAILED, extrasMap);

                preLoginMonitorItem.end();
                preLoginMonitorItem.setBizId("SHANYAN_LOGIN");
                preLoginMonitorItem.setStep("SHANYAN_PRELOGIN_RESULT");
                preLoginMonitorItem.setResult("fail");
                preLoginMonitorItem.setLogInfo(code + "|" + msg);
                DataReportManager.getInstance().monitorDataReport(application, preLoginMonitorItem);
            }
        });
    }
}
