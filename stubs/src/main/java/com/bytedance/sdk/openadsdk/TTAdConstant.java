// Stand-in for the Pangle (TT) ad SDK constants (com.bytedance.sdk.openadsdk.TTAdConstant).
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
