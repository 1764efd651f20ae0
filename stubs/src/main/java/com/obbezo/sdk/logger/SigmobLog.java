// Stand-in for the ad SDK's logger (com.obbezo.sdk.logger.SigmobLog): writes to the Android log.
package com.obbezo.sdk.logger;

import android.util.Log;

public class SigmobLog {

    private static final String TAG = "SigmobLog";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
