// Stand-in for the Pangle (TT) ad SDK privacy controller (com.bytedance.sdk.openadsdk.TTCustomController).
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean alist() {
        return true;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }
}
