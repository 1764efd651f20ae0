/*
 * Stand-in for the QQ open SDK (com.tencent.tauth): only the members the QQ share scenes call.
 * It plays the QQ app too: a share it can carry out is completed and IUiListener.onComplete gets
 * {"ret":0}; a share missing what QQ needs gets onError with the reason. What it was asked to share
 * is kept (shared()): the share's params, with "scene" "qq" or "qzone".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Tencent {

    private static boolean permissionGranted;
    private static final List<Bundle> SHARED = new ArrayList<>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** Whether the user agreed to the privacy policy (kept; the stand-in shares either way). */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context) {
        return createInstance(appId, context, null);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    /** req_type 1: title, targetUrl (summary, imageUrl optional); req_type 5: imageLocalUrl (an existing file). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        keep(params, "qq");
        String error;
        if (TextUtils.isEmpty(appId)) {
            answer(listener, "appId is empty");
            return;
        }
        switch (params.getInt("req_type")) {
            case 1:
                error = TextUtils.isEmpty(params.getString("title")) ? "title is empty"
                        : TextUtils.isEmpty(params.getString("targetUrl")) ? "targetUrl is empty" : null;
                break;
            case 5:
                String path = params.getString("imageLocalUrl");
                error = TextUtils.isEmpty(path) || !new File(path).exists() ? "image file not found" : null;
                break;
            default:
                error = "unsupported req_type " + params.getInt("req_type");
                break;
        }
        answer(listener, error);
    }

    /** req_type 1: title and targetUrl. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        keep(params, "qzone");
        String error = TextUtils.isEmpty(appId) ? "appId is empty"
                : TextUtils.isEmpty(params.getString("title")) ? "title is empty"
                : TextUtils.isEmpty(params.getString("targetUrl")) ? "targetUrl is empty" : null;
        answer(listener, error);
    }

    /** What QQ was asked to share, in order: each share's params and its scene. */
    public static List<Bundle> shared() {
        return new ArrayList<>(SHARED);
    }

    private static void keep(Bundle params, String scene) {
        Bundle kept = new Bundle(params);
        kept.putString("scene", scene);
        SHARED.add(kept);
    }

    /** The answer arrives after the share returns, on the main thread, as when QQ hands back. */
    private void answer(final IUiListener listener, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(new UiError(-6, error, "appId=" + appId));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
    }
}
