/*
 * Installs an APK and opens an app's store page for the game script, reporting failures through
 * MessageUtils.OnSdkResultCallback with code -1 and a named result event. The current activity
 * from ActivityMgr is the context for every call.
 */
package com.selvinex.unity.plugin;

import android.text.TextUtils;

import com.selvinex.unity.utils.MLog;
import com.selvinex.unity.utils.MessageUtils;
import com.yq.sdk.installapk.InstallAPK;
import com.yq.sdk.installapk.InstallHelper;

import org.json.JSONObject;

public class ApkInstallMgr {
    /**
     * 安装APK
     * @param apkPath
     */
    public static void installAPK(String apkPath) {
        // Only errors that InstallAPK reports through its listener reach the callback, with the
        // error code as the message; an exception thrown by the builder chain itself is not caught
        // here.
        InstallAPK.Builder.builder().setActivity(ActivityMgr.getActivity()).setApkPath(apkPath)
                .setErrorListener(errorCode -> MessageUtils.OnSdkResultCallback(-1,String.valueOf(errorCode),"OnSdkInstallApkResult"))
                .installApk();

    }

    /**
     * Reads marketPkg and appPkg, each defaulting to an empty string; an empty appPkg falls back
     * to this app's own package name. Failures are only printed, with no callback.
     */
    public static void launchMarket(String jsonStr){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String marketPackage = jsonObject.optString("marketPkg","");
            String appPackage = jsonObject.optString("appPkg","");
            appPackage = TextUtils.isEmpty(appPackage) ? ActivityMgr.getActivity().getPackageName() : appPackage;
            InstallHelper.launchAppDetail(ActivityMgr.getActivity(),appPackage,marketPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the JSON overload, it passes both packages unchanged and reports a failure to the
     * game as OnSdkLaunchMarketResult with the exception message.
     */
    public static void launchMarket(String marketPkg,String appPkg){
        try{
            InstallHelper.launchAppDetail(ActivityMgr.getActivity(),appPkg,marketPkg);
        }catch(Exception e){
            e.printStackTrace();
            MLog.i("launchMarket >> launchMarketError");
            MessageUtils.OnSdkResultCallback(-1,e.getMessage(),"OnSdkLaunchMarketResult");
        }

    }

}
