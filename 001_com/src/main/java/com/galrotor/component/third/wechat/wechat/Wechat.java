/*
 * Public static entry point for the WeChat integration. It checks its arguments for null and
 * forwards them to WechatHelper, which owns the SDK object and the pending-request state. init
 * must run before auth, share or launchMiniProgram; otherwise those calls only log an error.
 * Intents that WeChat delivers must be passed to handleIntent so that responses reach the
 * listeners given to the earlier calls.
 */
package com.galrotor.component.third.wechat.wechat;

import android.content.Context;
import android.content.Intent;

import com.galrotor.base.common.util.Preconditions;
import com.galrotor.component.third.wechat.wechat.request.AuthRequest;
import com.galrotor.component.third.wechat.wechat.request.LaunchRequest;
import com.galrotor.component.third.wechat.wechat.request.ShareRequest;

public class Wechat {
    /**
     * Log tag also used by WechatHelper and the response handler.
     */
    public static final String TAG = Wechat.class.getSimpleName();

    public static void addLaunchFromMiniProgramListener(OnLaunchFromMiniProgramListener listener) {
        Preconditions.checkNotNull(listener);
        WechatHelper.addLaunchFromMiniProgramListener(listener);
    }

    public static void auth(Context context, AuthRequest request, OnAuthListener onAuthListener) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(onAuthListener);
        // The listener is held with the request until the matching response is delivered through
        // handleIntent.
        WechatHelper.start(context, request, onAuthListener);
    }

    public static void handleIntent(Context context, Intent intent, OnNonWechatRequestCallback callback) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(intent);
        // The callback must be non-null here, although the response handler itself also accepts
        // null.
        Preconditions.checkNotNull(callback);
        WechatHelper.handleIntent(context, intent, callback);
    }

    public static void init(Context context, String appId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(appId);
        WechatHelper.init(context, appId);
    }

    public static void launchMiniProgram(Context context, LaunchRequest request,
                                         OnLaunchMiniProgramListener onLaunchMiniProgramListener) {
        // Takes the same start path as auth and share, and the listener waits for the matching
        // launch response.
        WechatHelper.start(context, request, onLaunchMiniProgramListener);
    }

    public static void removeLaunchFromMiniProgramListener(OnLaunchFromMiniProgramListener listener) {
        Preconditions.checkNotNull(listener);
        WechatHelper.removeLaunchFromMiniProgramListener(listener);
    }

    public static void share(Context context, ShareRequest request, OnShareListener onShareListener) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(onShareListener);
        WechatHelper.start(context, request, onShareListener);
    }
}
