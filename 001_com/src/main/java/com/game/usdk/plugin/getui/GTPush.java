package com.game.usdk.plugin.getui;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.manager.PushManager;
import com.igexin.sdk.GTIntentService;

/**
 * The Getui push plugin PushManager creates by name: it starts the push SDK, keeps the client id
 * the SDK hands back, and binds the logged-in user's uid to this device as the push alias.
 */
public class GTPush implements PushManager.IPush {

    private Context context;

    private String pushId;

    @Override
    public void init(Application application) {
        context = application;
        com.igexin.sdk.PushManager.getInstance().initialize(application);
        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(application, PushIntentService.class);
    }

    @Override
    public void onPushIdReceived(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public void onUserLoginSuccess() {
        String uid = GameUSDK.getInstance().getGameUser().getUid();
        boolean bound = com.igexin.sdk.PushManager.getInstance().bindAlias(context, uid);
        Log.i("GameUSDK", "push alias " + uid + " for client id " + pushId + ": " + bound);
    }

    /** The service the push SDK hands the client id to (declared in the app's manifest). */
    public static class PushIntentService extends GTIntentService {

        @Override
        public void onReceiveClientId(Context context, String clientId) {
            PushManager.getInstance().notifyPushIdReceived(clientId);
        }
    }
}
