/*
 * Stand-in for the Xuyang channel SDK (com._65.sdk.plugin): the channel's account calls, answered
 * through the I65SDKListener the game set, as the channel would: login gives a channel uid made from
 * the app's package and a token made from that uid (code 4), logout answers 8, exit asks the game for
 * its exit dialog (42), switching account answers 35. Role data is kept; the game center is the
 * channel's own page, which is not shown here: the call is only kept.
 */
package com._65.sdk.plugin;

import android.app.Activity;

import com._65.sdk.UserExtraData;
import com._65.sdk._65SDK;

import java.security.MessageDigest;

public class _65User {

    private static final _65User INSTANCE = new _65User();

    private UserExtraData lastExtraData;
    private Activity gameCenterActivity;

    public static _65User getInstance() {
        return INSTANCE;
    }

    public void login() {
        Activity activity = _65SDK.getInstance().getActivity();
        String packageName = activity == null ? "" : activity.getPackageName();
        final String uid = "65" + hash(packageName).substring(0, 10);
        final String data = "{\"s_uid\":\"" + uid + "\",\"s_token\":\"65t" + hash(uid).substring(0, 12)
                + "\",\"c_uid\":\"c" + uid + "\"}";
        answer(new Answer() {
            @Override
            public void to(com._65.sdk.I65SDKListener listener) {
                listener.onLoginResult(4, data);
            }
        });
    }

    public void logout() {
        answer(new Answer() {
            @Override
            public void to(com._65.sdk.I65SDKListener listener) {
                listener.onLogoutResult(8, "logout");
            }
        });
    }

    public void exit() {
        answer(new Answer() {
            @Override
            public void to(com._65.sdk.I65SDKListener listener) {
                listener.onExit(42, "");
            }
        });
    }

    public void switchLogin() {
        answer(new Answer() {
            @Override
            public void to(com._65.sdk.I65SDKListener listener) {
                listener.onSwitchAccount(35, "");
            }
        });
    }

    public void goToChannelGameCenter(Activity activity) {
        gameCenterActivity = activity;
    }

    public Activity getGameCenterActivity() {
        return gameCenterActivity;
    }

    public void submitExtraData(UserExtraData data) {
        lastExtraData = data;
    }

    public UserExtraData getLastExtraData() {
        return lastExtraData;
    }

    interface Answer {
        void to(com._65.sdk.I65SDKListener listener);
    }

    static void answer(final Answer answer) {
        _65SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com._65.sdk.I65SDKListener listener = _65SDK.getInstance().getListener();
                if (listener != null) {
                    answer.to(listener);
                }
            }
        });
    }

    static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
