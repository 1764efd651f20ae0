/*
 * Holds the one SDK API object and the shared response handler, and turns this module's request
 * objects into SDK requests. start checks that init has run and that WeChat is installed. It then
 * builds an auth, share or launch request according to the request's class, records it with its
 * listener and sends it. Later, handleIntent feeds the SDK's parsed callbacks into the same
 * handler, which finds the listener again by transaction. All state is static, so the process uses
 * one API object and one app id.
 */
package com.galrotor.component.third.wechat.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.galrotor.base.common.util.ResourceUtils;
import com.galrotor.component.third.wechat.wechat.request.AuthRequest;
import com.galrotor.component.third.wechat.wechat.request.LaunchRequest;
import com.galrotor.component.third.wechat.wechat.request.RequestType;
import com.galrotor.component.third.wechat.wechat.request.ShareRequest;
import com.galrotor.component.third.wechat.wechat.request.share.ShareType;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

final class WechatHelper {

    /**
     * Null until init; start checks this, but handleIntent and sendReq use it directly.
     */
    private static IWXAPI api;
    private static final RealWechatApiEventHandler realWechatApiEventHandler = new RealWechatApiEventHandler();
    private static final SecureRandom secureRandom = new SecureRandom();

    /**
     * Produces 32 lowercase hex characters from 16 random bytes: the mask gives 0 to 255 and each
     * value is printed as two digits, so 10 becomes 0a and -1 becomes ff.
     */
    private static String generateAuthState() {
        byte[] bytes = new byte[16];
        secureRandom.nextBytes(bytes);
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    static void addLaunchFromMiniProgramListener(OnLaunchFromMiniProgramListener listener) {
        realWechatApiEventHandler.addLaunchFromMiniProgramListener(listener);
    }

    static void handleIntent(final Context context, Intent intent, final OnNonWechatRequestCallback callback) {
        IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                realWechatApiEventHandler.handleReq(context, baseReq);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                realWechatApiEventHandler.handleResp(context, baseResp, callback);
            }
        };

        api.handleIntent(new Intent(intent), eventHandler);
    }

    static void init(final Context context, final String appId) {
        // Only the first call has any effect; a later call with a different app id keeps the first
        // registration.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            api.registerApp(appId);
            // Registers the app id again each time WeChat broadcasts its refresh action; the
            // receiver is registered on the context passed in, not the application context.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 将该app注册到微信
                    api.registerApp(appId);
                }
            }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
        }
    }

    /**
     * Returns true when WeChat is installed; otherwise it shows a toast asking the user to install
     * it and returns false, which makes start stop.
     */
    private static boolean isWechatAppNotInstalled(Context context) {
        if (api.isWXAppInstalled()) {
            return true;
        }
        Toast.makeText(context, ResourceUtils.getStringId(context, "wechat_component_please_install_wechat_app_first"), Toast.LENGTH_SHORT).show();
        return false;
    }

    private static SendAuth.Req obtainAuthReq(AuthRequest request) {
        SendAuth.Req req = new SendAuth.Req();
        req.transaction = request.transaction;
        // Every auth request asks for the user-info scope with a fresh random state, which the
        // response handler compares when the response comes back.
        req.scope = "snsapi_userinfo";
        req.state = generateAuthState();
        return req;
    }

    private static BaseReq obtainLaunchReq(LaunchRequest request) {
        return request.obtainLaunchReq();
    }

    private static BaseReq obtainShareReq(ShareRequest request) {
        ShareType shareType = request.shareType;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = request.transaction;
        // The share type builds the message body, and the request chooses the target scene.
        req.message = shareType.buildShareMessage();
        req.scene = request.scene;
        return req;
    }

    static void removeLaunchFromMiniProgramListener(OnLaunchFromMiniProgramListener listener) {
        realWechatApiEventHandler.removeLaunchFromMiniProgramListener(listener);
    }

    static void sendReq(RequestRecord requestRecord) {
        Log.i(Wechat.TAG, "send req");
        // The record is stored before sending so that a fast response can find it; a null
        // transaction throws here, before anything is sent.
        realWechatApiEventHandler.addRequestRecord(requestRecord);
        api.sendReq(requestRecord.req);
    }

    static void start(final Context context, RequestType request, OnWechatListener onWechatListener) {
        if (api == null) {
            Log.e(Wechat.TAG, "please init first.");
            return;
        }
        if (!isWechatAppNotInstalled(context)) {
            return;
        }
        BaseReq baseReq = null;
        // Any other RequestType leaves baseReq null, and the user sees an unsupported-operation
        // toast instead of a request being sent.
        if (request instanceof AuthRequest) {
            baseReq = obtainAuthReq((AuthRequest) request);
        } else if (request instanceof ShareRequest) {
            baseReq = obtainShareReq((ShareRequest) request);
        } else if (request instanceof LaunchRequest) {
            baseReq = obtainLaunchReq((LaunchRequest) request);
        }
        if (baseReq != null) {
            RequestRecord requestRecord = new RequestRecord(baseReq, onWechatListener);
            sendReq(requestRecord);
        } else {
            Toast.makeText(context, ResourceUtils.getStringId(context, "wechat_component_unsupported_operate_type"), Toast.LENGTH_SHORT).show();
        }
    }
}
