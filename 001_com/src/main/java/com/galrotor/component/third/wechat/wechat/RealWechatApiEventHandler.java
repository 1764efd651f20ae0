/*
 * Matches responses returned by the WeChat SDK to the requests that produced them, then dispatches
 * each one to the listener stored with its request. Outgoing requests are kept in an
 * insertion-ordered map keyed by transaction string. handleResp removes the record by the
 * response's transaction. For a mini-program launch response that has no transaction, it takes the
 * oldest pending launch record instead. A response with no matching record goes either to the
 * registered launch-from-mini-program listeners or to the non-WeChat callback. Removing a record
 * consumes it, so a second response with the same transaction finds nothing.
 */
package com.galrotor.component.third.wechat.wechat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class RealWechatApiEventHandler {
    /**
     * Pending requests keyed by transaction; LinkedHashMap keeps insertion order, so the oldest
     * launch request is found first.
     */
    private final Map<String, RequestRecord> requestRecords = new LinkedHashMap<>();

    /**
     * Walks the records in insertion order and removes and returns the first mini-program launch
     * record, or null if there is none; it returns straight after the removal, so iteration never
     * continues over the changed key set.
     */
    private RequestRecord findLaunchMiniProgramRequestRecord() {
        for (String key : requestRecords.keySet()) {
            RequestRecord requestRecord = requestRecords.get(key);
            if (requestRecord != null && requestRecord.req.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                return requestRecords.remove(key);
            }
        }
        return null;
    }

    private void handleAuthResp(Context context, RequestRecord requestRecord, SendAuth.Resp resp) {
        // The cast holds as long as auth requests are always recorded with an OnAuthListener,
        // which Wechat.auth guarantees by passing one to WechatHelper.start.
        OnAuthListener onAuthListener = (OnAuthListener) requestRecord.onWechatListener;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                String requestState = ((SendAuth.Req) requestRecord.req).state;
                // The random state sent with the request must come back unchanged; on a mismatch
                // the code is withheld and the listener gets a cancel.
                if (TextUtils.equals(requestState, resp.state)) {
                    onAuthListener.onSuccess(resp.code);
                } else {
                    onAuthListener.onCancel();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            // An authorization denial is reported the same way as a user cancel.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                onAuthListener.onCancel();
                break;
            default:
                onAuthListener.onFailure(resp.errCode);
                break;
        }
    }

    /**
     * Used only when a launch response has no pending record; every registered listener gets the
     * same extra message, in registration order.
     */
    private void handleLaunchFromMiniProgramResp(Context context, WXLaunchMiniProgram.Resp resp) {
        String extMsg = resp.extMsg;
        for (int i = 0; i < launchFromMiniProgramListeners.size(); i++) {
            OnLaunchFromMiniProgramListener listener = launchFromMiniProgramListeners.get(i);
            listener.onLaunchFromMiniProgram(extMsg);
        }
    }

    private void handleLaunchMiniProgramResp(Context context, RequestRecord requestRecord, WXLaunchMiniProgram.Resp resp) {
        OnLaunchMiniProgramListener listener = (OnLaunchMiniProgramListener) requestRecord.onWechatListener;
        String extMsg = resp.extMsg;
        // Any code other than OK or user cancel goes to onFailure with the raw SDK error code.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                listener.onCallbackFromMiniProgram(extMsg);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                listener.onCancel();
                break;
            default:
                listener.onFailure(resp.errCode);
                break;
        }
    }

    private void handleShareResp(Context context, RequestRecord requestRecord, SendMessageToWX.Resp resp) {
        OnShareListener onShareListener = (OnShareListener) requestRecord.onWechatListener;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                onShareListener.onSuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                onShareListener.onCancel();
                break;
            default:
                onShareListener.onFailure(resp.errCode);
                break;
        }
    }

    /**
     * Kept free of duplicates: the add method ignores a listener that is already present by
     * equals.
     */
    private final List<OnLaunchFromMiniProgramListener> launchFromMiniProgramListeners = new ArrayList<>();

    void addLaunchFromMiniProgramListener(OnLaunchFromMiniProgramListener listener) {
        if (launchFromMiniProgramListeners.contains(listener)) {
            return;
        }
        launchFromMiniProgramListeners.add(listener);
    }

    void addRequestRecord(RequestRecord requestRecord) {
        // Throws NullPointerException for a null transaction, because a record without a key could
        // never be matched to a response.
        Objects.requireNonNull(requestRecord.req.transaction);
        requestRecords.put(requestRecord.req.transaction, requestRecord);
    }

    /**
     * Requests initiated by WeChat are only logged, never dispatched.
     */
    void handleReq(Context context, BaseReq req) {
        Log.i(Wechat.TAG, "onReq");
    }

    void handleResp(Context context, BaseResp resp, OnNonWechatRequestCallback onNonWechatRequestCallback) {
        Log.i(Wechat.TAG, "onResp:");
        Log.i(Wechat.TAG, "type:" + resp.getType() + ", code:" + resp.errCode + ", transaction=" + resp.transaction);
        RequestRecord requestRecord = null;
        if (resp.transaction != null) {
            requestRecord = requestRecords.remove(resp.transaction);
        } else {
            // Launch responses can arrive without a transaction, so the oldest pending launch
            // record is used instead.
            if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                requestRecord = findLaunchMiniProgramRequestRecord();
            }
        }
        if (requestRecord == null) {
            // With no record, a launch response is broadcast to the launch-from listeners; any
            // other type is treated as unrelated to these requests.
            if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                handleLaunchFromMiniProgramResp(context, (WXLaunchMiniProgram.Resp) resp);
            } else {
                Log.w(Wechat.TAG, "Non wechat request resp, not handle.");
                if (onNonWechatRequestCallback != null) {
                    onNonWechatRequestCallback.onNonWechatRequest();
                }
            }
            return;
        }
        // A type other than these three has its record removed but reaches no listener.
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                handleAuthResp(context, requestRecord, (SendAuth.Resp) resp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                handleShareResp(context, requestRecord, (SendMessageToWX.Resp) resp);
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                handleLaunchMiniProgramResp(context, requestRecord, (WXLaunchMiniProgram.Resp) resp);
                break;
        }
    }

    void removeLaunchFromMiniProgramListener(OnLaunchFromMiniProgramListener listener) {
        launchFromMiniProgramListeners.remove(listener);
    }

}
