/*
 * Reports the device's first activation to the platform. init marks whether this is the first
 * launch, stores the activation time in UserInformation, then starts an activation report. On
 * Android 10 and above the OAID is fetched asynchronously and sent as the identifier; below that
 * the stored IMEI is sent instead. realReportActiveData adds OS, manufacturer, permission and
 * elapsed-time details as a JSON DEBUG_EXT parameter, signs the request with an MD5-derived token
 * and posts it, emitting SQEvent progress events at each stage. An AtomicBoolean lets at most one
 * report start per init.
 */
package com.lanrato.h5gamessdk.manager;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.event.SQEvent;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.Logger;
import com.galrotor.base.permissions.PermissionsManager;
import com.galrotor.component.deviceinfo.DeviceInfo;
import com.galrotor.component.deviceinfo.OnOaidListener;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SDKTrackerManager {

    private static SDKTrackerManager instance = null;

    private Activity mActivity;
    /**
     * Created by init and set once a report starts; nothing in this class clears it, so later
     * reportActiveData calls only post the prepare event.
     */
    private AtomicBoolean requestFlag; //请求上报标志

    private SDKTrackerManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * The activity passed on the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static SDKTrackerManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new SDKTrackerManager(activity);
        }
        return instance;
    }

    /**
     * The flag is created before reportActiveData(1), which reads it, so init must run before any
     * report is requested.
     */
    public void init() {
        requestFlag = new AtomicBoolean();
        initFirstLaunchSetting();
        reportActiveData(1);
    }

    //用于上报激活
    private void initFirstLaunchSetting() {
        // Defaults to true when the key is absent, so a fresh install counts as the first launch
        // and the key is then stored as false.
        boolean isFirst = ApplicationPrefUtils.getBoolean(mActivity, "IsFirst", true);
        if (isFirst) {
            UserInformation.getInstance().setData_is_first("1");
            ApplicationPrefUtils.setBoolean(mActivity, "IsFirst", false);
            // Stored in seconds as text, e.g. a clock of 5,000,123 ms becomes "5000".
            ApplicationPrefUtils.setString(mActivity,
                    "first_launch_time",
                    (System.currentTimeMillis() / 1000) + "");
        } else {
            UserInformation.getInstance().setData_is_first("0");
        }

        // Read back after the write, so on the first launch it is the value just stored; it is ""
        // only when no launch time was ever saved.
        UserInformation.getInstance().setData_activation_time(
                ApplicationPrefUtils.getString(mActivity, "first_launch_time", ""));
    }

    public void reportActiveData(int count) {
        Logger.i("请求上报激活数据:" + requestFlag);
        HashMap<String, String> extrasMap = new HashMap<>();
        extrasMap.put("requestCount", "" + count);
        extrasMap.put("requestFlag", "" + requestFlag);
        SQEventManager.postEvent(SQEvent.EVENT_ACTIVE_PREPARE_START, extrasMap);
        // A count above 3 stops the attempt. compareAndSet lets only the caller that flips false
        // to true proceed, so duplicate or concurrent calls do not send a second report.
        if (count <= 3 && requestFlag.compareAndSet(false, true)) {
            // API level 29 is Android 10, where the OAID is sent in place of the IMEI.
            if (Build.VERSION.SDK_INT >= 29) {//高于安卓9需要使用OAID
                Logger.i("开始获取 OAID");
                DeviceInfo.getOAID(new OnOaidListener() {
                    @Override
                    public void onSuccess(String oaid) {
                        Logger.i("获取 OAID:" + oaid);
                        UserInformation.getInstance().setData_oaid(oaid);
                        JSONObject object = new JSONObject();
                        try {
                            // An empty OAID is still reported, marked ERROR with an empty result,
                            // so the activation request goes out either way.
                            if (!TextUtils.isEmpty(oaid)) {
                                object.put("result_type", "SUCCESS");
                                object.put("result", oaid);
                            } else {
                                object.put("result_type", "ERROR");
                                object.put("result", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        realReportActiveData(object);

                        //保存oaid到三方渠道上报类中
                        ThirdDataReportManager.getInstance().setOAID(oaid);
                    }
                });
            } else { //传 IMEI
                Logger.i("Android 10 - 没有 OAID");
                // No result_type is set on this path, so oaid_status in the events is "".
                JSONObject object = new JSONObject();
                try {
                    object.put("result", UserInformation.getInstance().getData_imei());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                realReportActiveData(object);
            }
        }
    }

    private void realReportActiveData(JSONObject object) {
        Logger.i("start realReportActiveData()");

        // Final so that both callbacks add report_status to the same map that already holds the
        // OAID fields.
        final HashMap<String, String> extrasMap = new HashMap<>();
        extrasMap.put("oaid", object.optString("result", ""));
        extrasMap.put("oaid_status", object.optString("result_type", ""));
        SQEventManager.postEvent(SQEvent.EVENT_ACTIVE_START, extrasMap);

        Bundle bundleTemp = new Bundle();
        bundleTemp.putString("ajax", "1");
        bundleTemp.putString("callback", "1");
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                Logger.i("active success!");
                extrasMap.put("report_status", "success");
                SQEventManager.postEvent(SQEvent.EVENT_ACTIVE_SUCCESS, extrasMap);
            }

            @Override
            public void callbackError(String msg, Throwable e) {
                Logger.e("active error:" + msg);
                extrasMap.put("report_status", "failed");
                extrasMap.put("report_msg", "" + msg);
                SQEventManager.postEvent(SQEvent.EVENT_ACTIVE_FAILED, extrasMap);

                AppQualityManager.report(AppQualityEvent.REPORT_ACTIVE_FAILED_COMPARE, e.toString());
            }
        };
        //传递给服务器的参数
        HttpRequestEntity httpReq = new HttpRequestEntity(bundleTemp, true);
        httpReq.put("ACTION", "startup");
        String extStr = "";
        // Both callers in this class pass a new object, so DEBUG_EXT is always set here; apitoken
        // is added only when signing returns a non-empty token.
        if (object != null) {
            try {
                object.put("os_v", Build.VERSION.SDK_INT);
                object.put("os_b", Build.MANUFACTURER.toUpperCase());
                object.put("has_pms", PermissionsManager.getInstance().
                        hasPermission(mActivity, Manifest.permission.READ_PHONE_STATE)); //读取手机信息权限
                // The startup time is in seconds and is scaled to ms to get the elapsed time: a
                // startup of 1000 s and a clock of 1,005,000 ms give 5000.
                object.put("time", System.currentTimeMillis() - UserInformation.getInstance().getTcSatrtupTime() * 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            extStr = object.toString();
            httpReq.put("DEBUG_EXT", "" + extStr);
            // Signed after DEBUG_EXT is added so that the token covers it.
            String apiSign = getApiSign(httpReq);
            if (!TextUtils.isEmpty(apiSign)) {
                httpReq.put("apitoken", "" + apiSign);
            }
            Logger.i("realReportActiveData, extStr:" + extStr);
        }
        DoRequestUtils.doRequest(dataCallback, new RequestModel(UrlManager.getPlatformUrl().firstReportUrlV2(), httpReq));
    }

    //进行37签名
    private String getApiSign(HttpRequestEntity params) {
        // Builds the token from parameter values only. Keys apikey, apisign, apitoken and id are
        // skipped, null or empty values are dropped, and the rest are sorted as strings and
        // joined, e.g. values "startup" and "1" become "1startup" before hashing.
        if (params == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        List<String> list = new ArrayList<String>();
        //过滤处理值为空的参数
        Set<String> keySet = new HashSet<String>();
        keySet.add("apikey");
        keySet.add("apisign");
        keySet.add("apitoken");
        keySet.add("id");
        for (String key : params.keySet()) {
            if (keySet.contains(key)) {
                continue;
            }
            if (params.get(key) != null && !TextUtils.isEmpty(String.valueOf(params.get(key)))) {
                list.add(String.valueOf(params.get(key)));
            }
        }
        Collections.sort(list); //排序
        for (String s : list) {
            sb.append(s);
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            byte[] md5Bytes = md5.digest(sb.toString().getBytes());
            // Signum 1 keeps the digest positive. toString(16) drops leading zeros, so the loop
            // pads back to 32 hex digits, e.g. a digest starting with 0x0a yields 31 digits and
            // gets one "0".
            BigInteger bigInt = new BigInteger(1, md5Bytes);
            StringBuilder bigInt2 = new StringBuilder(bigInt.toString(16));
            while (bigInt2.length() < 32) {
                bigInt2.insert(0, "0");
            }
            // The token is hex digits 22–31 reversed followed by digits 6–15 reversed, 20
            // characters in all; any digest failure returns "", and the caller then leaves out
            // apitoken.
            return new StringBuilder(bigInt2.substring(22, 32)).reverse().toString()
                    + new StringBuilder(bigInt2.substring(6, 16)).reverse().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
