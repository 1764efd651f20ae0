package com.lanrato.h5gamessdk.manager;

import android.content.Context;

/**
 * Holds the game's share handler, which a page's sdkShare call is handed to.
 */
public class ShareManager {

    private static ShareManager instance;

    private ShareCallback shareCallback;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Null until the game sets one.
     */
    public ShareCallback getShareCallback() {
        return shareCallback;
    }

    public interface ShareCallback {
        /**
         * @param data the page's share config as JSON text
         */
        void onShare(Context context, String data);
    }
}
