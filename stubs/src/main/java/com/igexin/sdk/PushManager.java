// Stand-in for the Getui push SDK's entry (com.igexin.sdk.PushManager), which Maven Central does not
// serve. It plays the push service: initialize gives the app a client id made from its package and
// hands it, on the main thread, to the intent service the app registered (and declared in its
// manifest) through GTIntentService.onReceiveClientId; bindAlias binds an alias to that client id.
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PushManager {

    private static final String TAG = "PushManager";

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentService;

    private String clientId;

    /** The alias bound to the client id, or null before bindAlias. */
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                clientId = md5(app.getPackageName());
                deliverClientId(app);
            }
        });
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /** Binds the alias to this device's client id; false while the service has given none. */
    public boolean bindAlias(Context context, String alias) {
        if (clientId == null) {
            Log.w(TAG, "bindAlias " + alias + ": no client id yet");
            return false;
        }
        this.alias = alias;
        Log.i(TAG, "alias " + alias + " bound to " + clientId);
        return true;
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public String getAlias() {
        return alias;
    }

    /** As Android would, the service is only reached when the manifest declares it. */
    private void deliverClientId(Context app) {
        try {
            app.getPackageManager().getServiceInfo(new ComponentName(app, intentService), 0);
            intentService.newInstance().onReceiveClientId(app, clientId);
        } catch (Exception e) {
            Log.e(TAG, "client id " + clientId + " not delivered: " + e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
