// Stand-in for the ToBid (WindMill) ad SDK entry (com.windmill.sdk.WindMillAd). It keeps the
// settings it is given; ads load only after startWithAppId got an app id.
package com.windmill.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WindMillAd {

    private static final WindMillAd instance = new WindMillAd();

    private String appId;
    private boolean adult;
    private boolean personalized;
    private boolean debug;
    private boolean multiProcess;
    private WMAdConfig config;

    public static WindMillAd sharedAds() {
        return instance;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean personalized) {
        this.personalized = personalized;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return personalized;
    }

    public void setDebugEnable(boolean debug) {
        this.debug = debug;
    }

    public void setSupportMultiProcess(boolean multiProcess) {
        this.multiProcess = multiProcess;
    }

    public boolean startWithAppId(Context context, String appId, WMAdConfig config) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        this.appId = appId;
        this.config = config;
        return true;
    }

    /** The SDK's answer to a load, or null when it may load: the error names what is missing. */
    public static WindMillError checkLoad(String placementId) {
        if (instance.appId == null) {
            return new WindMillError(600000, "SDK not started");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new WindMillError(600001, "placement id is empty");
        }
        return null;
    }

    /** The SDK answers on the main thread, after the call returned. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
