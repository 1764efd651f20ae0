// Stand-in for the Getui push SDK's intent service (com.igexin.sdk.GTIntentService), which Maven
// Central does not serve: the service an app extends, registers with PushManager and declares in
// its manifest, to which the push service hands the client id.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {

    public abstract void onReceiveClientId(Context context, String clientId);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
