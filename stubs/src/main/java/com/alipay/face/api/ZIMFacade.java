/*
 * Stand-in for the Alipay face-verification SDK (com.alipay.face.api): no camera and no service.
 * getMetaInfos describes this device as JSON; verify answers on the main thread through the
 * given callback: code 1000 (passed) with a device token made from the certify id, or 1001 when
 * no certify id was given.
 */
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class ZIMFacade {


    ZIMFacade(Context context) {
    }

    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        try {
            JSONObject meta = new JSONObject();
            meta.put("apdidToken", context.getPackageName());
            meta.put("deviceType", "android");
            meta.put("deviceModel", Build.MODEL);
            meta.put("osVersion", Build.VERSION.RELEASE);
            return meta.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public void verify(final String certifyId, boolean useMsgBox, final ZIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZIMResponse response = new ZIMResponse();
                if (certifyId == null || certifyId.isEmpty()) {
                    response.code = 1001;
                    response.msg = "system error";
                    response.reason = "no certifyId";
                } else {
                    response.code = 1000;
                    response.msg = "success";
                    response.reason = "verified " + certifyId;
                    response.deviceToken = "dt-" + Integer.toHexString(certifyId.hashCode());
                }
                callback.response(response);
            }
        });
    }
}
