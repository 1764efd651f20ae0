// Stand-in for the Pangle (TT) ad SDK entry (com.bytedance.sdk.openadsdk.TTAdSdk). start answers
// success once init got an app id, otherwise fail; answers come on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, TTAdConfig ttAdConfig) {
        config = ttAdConfig;
    }

    public static void start(final Callback callback) {
        final TTAdConfig current = config;
        post(new Runnable() {
            @Override
            public void run() {
                if (current == null || current.getAppId() == null || current.getAppId().isEmpty()) {
                    callback.fail(4000, "app id is empty");
                } else {
                    callback.success();
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /**
     * Keeps the app id from init and takes only data from the given config; called before init, it
     * leaves a null app id, so isStarted stays false.
     */
    public static void updateAdConfig(TTAdConfig ttAdConfig) {
        config = new TTAdConfig.Builder()
                .appId(config != null ? config.getAppId() : null)
                .data(ttAdConfig.getData())
                .build();
    }

    static boolean isStarted() {
        return config != null && config.getAppId() != null && !config.getAppId().isEmpty();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
