/*
 * Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): no carrier service and
 * no auth page. Every answer comes on the main thread through the listener of the call:
 * init -> 1022 with the app id; getPhoneInfo -> 1022 once init ran (1023 before);
 * openLoginAuth -> 1000 (page "shown"), the agreement ticked (action type 2, code 1), then the
 * one-key login 1000 with {"token": ...}, a token made from the app id and the app's package,
 * so the same app on the same device gets the same token. Before getPhoneInfo succeeded,
 * openLoginAuth answers 1023.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONObject;

import java.util.UUID;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private boolean phoneInfoReady;
    private ActionListener actionListener;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        final String result = json("appId", appId);
        handler.post(() -> listener.getInitStatus(1022, result));
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final boolean ready = appId != null;
        phoneInfoReady = ready;
        handler.post(() -> listener.getPhoneInfoStatus(ready ? 1022 : 1023,
                ready ? json("appId", appId) : json("message", "not initialized")));
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        this.portraitConfig = portrait;
        this.landscapeConfig = landscape;
    }

    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener,
                              final OneKeyLoginListener loginListener) {
        if (!phoneInfoReady) {
            handler.post(() -> openListener.getOpenLoginAuthStatus(1023, json("message", "no phone info")));
            return;
        }
        final String token = UUID.nameUUIDFromBytes((appId + ":" + context.getPackageName()).getBytes()).toString();
        handler.post(() -> {
            openListener.getOpenLoginAuthStatus(1000, json("appId", appId));
            if (actionListener != null) {
                actionListener.ActionListner(2, 1, "agreement checked");
            }
            loginListener.getOneKeyLoginStatus(1000, json("token", token));
        });
    }

    public void finishAuthActivity() {
    }

    private static String json(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
