/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): only the members the galrotor WeChat
 * component calls. The stand-in also plays the WeChat app: a request sent through IWXAPI.sendReq
 * comes back to the app's <package>.wxapi.WXEntryActivity, as WeChat would send it.
 */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;

    /** Broadcast asking apps to register with WeChat again. */
    public static final String ACTION_REFRESH_WXAPP = "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP";

    private ConstantsAPI() {
    }
}
