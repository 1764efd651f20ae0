/*
 * Host lifecycle hook that receives the Application and starts the SDK. setApplication or
 * insertApplication stores the Application in a static field. onCreate reads that field and calls
 * SDKAppManager.init, but only when the process name is empty or equals the package name, so other
 * processes skip setup. The remaining callbacks do nothing.
 */
package com.lanrato.h5gamessdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.AppUtil;
import com.branefen.baselibs.utils.Logger;
import com.sq.mobile.standard.component.IApplicationInterface;

public class GameSDKApplication implements IApplicationInterface {

    private static final String TAG = GameSDKApplication.class.getSimpleName();
    /**
     * Static and shared across the process; it must be set before onCreate, which dereferences it
     * whenever a process name is found.
     */
    public static Application application;

    @Override
    public void setApplication(Application application) {
        Logger.i("setApplication() application:" + application);
        GameSDKApplication.application = application;
    }

    @Override
    public void insertApplication(Application application) {
        GameSDKApplication.application = application;
    }

    @Override
    public void attachBaseContext(Context context) {
    }

    @Override
    public void onCreateBefore() {
    }

    @Override
    public void onCreate() {
        Logger.i(TAG, "onCreate()");
        String processName = getCurrentProcessName();
        // 仅在主进程中初始化
        if (TextUtils.isEmpty(processName) || application.getPackageName().equals(processName)) {
            initApplication();
        }
    }

    @Override
    public void onCreateAfter() {
    }

    private void initApplication() {
        Logger.i(TAG, "initApplication(), application:" + application);
        SDKAppManager.getInstance().init(application, SDKAppManager.SDK_TYPE_37, new SQPlatformUrl(), ResConstant.class);
    }

    private static String getCurrentProcessName() {
        // API 28 and later read the name directly; older versions look it up from the current pid.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? Application.getProcessName() : AppUtil.getProcessName(android.os.Process.myPid());
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
