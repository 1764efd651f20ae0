/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): only the members the galrotor WeChat
 * component calls. The stand-in also plays the WeChat app: a request sent through IWXAPI.sendReq
 * comes back to the app's <package>.wxapi.WXEntryActivity, as WeChat would send it.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();

    /** Whether the request holds what WeChat needs to handle it. */
    public boolean checkArgs() {
        return transaction != null;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
        bundle.putString("_wxapi_basereq_openid", openId);
    }
}
