/*
 * Stand-in for the WeChat open SDK's API object together with the WeChat app behind it. A request
 * the app sends is answered as WeChat would answer it once the user agrees: the reply goes to the
 * app's <package>.wxapi.WXEntryActivity. An auth request gets a code made from the app id and the
 * request's transaction (and its state back), a share or a mini program launch gets success (the
 * launch with the requested path as extMsg). A request WeChat would refuse (app not registered,
 * arguments missing) makes sendReq return false and gets no reply. The shares WeChat took are kept
 * (shared()), as the messages the user would see.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class StandInWXAPI implements IWXAPI {

    private static final String TAG = "WXAPI";
    private static final List<SendMessageToWX.Req> SHARED = new ArrayList<>();

    private final Context context;
    private final String appId;
    private boolean registered;

    StandInWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registered = appId != null && appId.equals(this.appId);
        return registered;
    }

    /** The stand-in is the WeChat app, so it is always there. */
    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!registered || req == null || !req.checkArgs()) {
            Log.w(TAG, "sendReq refused: registered=" + registered + ", req=" + req);
            return false;
        }
        BaseResp resp;
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.code = "wxcode_" + digest(appId + ":" + req.transaction);
                authResp.state = ((SendAuth.Req) req).state;
                resp = authResp;
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                SHARED.add((SendMessageToWX.Req) req);
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                WXLaunchMiniProgram.Resp launchResp = new WXLaunchMiniProgram.Resp();
                launchResp.extMsg = ((WXLaunchMiniProgram.Req) req).path;
                resp = launchResp;
                break;
            default:
                return false;
        }
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        resp.openId = req.openId;

        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // WeChat answers the app's package, whichever context the API object was made with.
        Context app = ActivityThread.currentApplication();
        Context target = app != null ? app : context;
        Intent intent = new Intent();
        intent.setClassName(target.getPackageName(), target.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        target.startActivity(intent);
        return true;
    }

    /** The shares WeChat took, in order: message (title, description, content) and scene. */
    public static List<SendMessageToWX.Req> shared() {
        return new ArrayList<>(SHARED);
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent.getExtras();
        if (extras == null || handler == null) {
            return false;
        }
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                handler.onResp(new SendAuth.Resp(extras));
                return true;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                handler.onResp(new SendMessageToWX.Resp(extras));
                return true;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                handler.onResp(new WXLaunchMiniProgram.Resp(extras));
                return true;
            default:
                return false;
        }
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                builder.append(String.format("%02x", hash[i] & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
