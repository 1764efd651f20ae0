/*
 * Implements the share plugin API by handing requests to ShareCore. Before the one-key share runs,
 * the options are tagged with source "2". Any exception is turned into shareFail(-1, ...) on the
 * callback and reported as a quality event.
 */
package com.game.usdk;

import android.app.Activity;

import com.game.usdk.interfaces.IGameSharePluginApi;
import com.game.usdk.manager.AppQualityEvent;
import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.xutils.tools.log.LoggerU;

/**
 * @describe：程式中分享插件的接入类
 */

public class GameUSDKSharePlugin implements IGameSharePluginApi {
    /**
     * The flag is static, so setDebug changes debug logging for every instance at once.
     */
    private static boolean DEBUG = false;

    private void debug(String pLog) {

        if (DEBUG) {

            LoggerU.i("[PLUGINS_SHARE] " + pLog);
        }
    }

    public static void setDebug(boolean pDebug) {

        DEBUG = pDebug;
    }

    /**
     * Returns true for any method name, including null.
     */
    @Override
    public boolean isSupportMethod(String pMethodName) {
        // 由于是直接调用SDK的 分享核心类【ShareCore】，这里直接返回true
        return true;
    }

    @Override
    public void share(Activity context, ShareOptions shareOptions, IShareCallback callback) {
        try {
            // Null options are still passed on to ShareCore, just without a source tag.
            if (null != shareOptions) {
                // 设置分享来源
                shareOptions.setFrom("2");
            }
            ShareCore.instance()
                    .with(context)
                    .oneKeyShare(shareOptions, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // The callback may be null; in that case the failure is only printed and reported.
            if (null != callback) {
                callback.shareFail(-1, "接口异常");
            }
            // 上报一个聚合API错误【分享】
            AppQualityManager.report(AppQualityEvent.POLYMERIZATION_API_ERROR_SHARE, e);
        }
    }
}
