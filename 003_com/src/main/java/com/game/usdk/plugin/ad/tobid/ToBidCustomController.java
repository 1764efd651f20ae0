/*
 * Answers the WindMill SDK's device-info queries with ids read from DeviceInfo, and refuses
 * location, audio recording and the app list.
 */
package com.game.usdk.plugin.ad.tobid;

import com.galrotor.component.deviceinfo.DeviceInfo;
import com.galrotor.component.deviceinfo.OnOaidListener;
import com.windmill.sdk.WMCustomController;

public class ToBidCustomController extends WMCustomController {

    /**
     * Filled in by the OAID lookup the constructor starts; until onSuccess runs, getDevOaid
     * returns this initial value.
     */
    private String oaid = "";

    public ToBidCustomController() {
        DeviceInfo.getOAID(new OnOaidListener() {
            @Override
            public void onSuccess(String s) {
                oaid = s;
            }
        });
    }

    @Override
    public boolean isCanUseLocation() {
        return false;
    }

    @Override
    public String getDevImei() {
        return DeviceInfo.getDeviceId();
    }

    @Override
    public String getAndroidId() {
        return DeviceInfo.getAndroidId();
    }

    @Override
    public String getDevOaid() {
        return oaid;
    }

    @Override
    public String getMacAddress() {
        return DeviceInfo.getMacAddress();
    }

    @Override
    public boolean isCanUsePermissionRecordAudio() {
        // 禁止使用录音权限
        return false;
    }

    @Override
    public boolean isCanUseAppList() {
        // 禁止获取应用列表
        return false;
    }
}
