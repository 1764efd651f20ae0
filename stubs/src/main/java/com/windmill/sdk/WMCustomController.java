// Stand-in for the ToBid (WindMill) SDK privacy controller (com.windmill.sdk.WMCustomController):
// the app overrides what the SDK may read from the device.
package com.windmill.sdk;

public abstract class WMCustomController {

    public boolean isCanUseLocation() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }

    public boolean isCanUseAppList() {
        return true;
    }
}
