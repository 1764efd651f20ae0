/*
 * Receives the OAID from DeviceInfo.getOAID, which never passes null.
 */
package com.galrotor.component.deviceinfo;

public interface OnOaidListener {

    /**
     * 获取不到时为空字符串
     */
    void onSuccess(String oaid);
}
