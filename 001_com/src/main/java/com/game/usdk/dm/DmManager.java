/*
 * Public entry point for the debug-mode switches. It forwards each call to DmInternal and catches
 * any Throwable, falling back to a default: an empty list for disabled platforms, false for the
 * debug-mode flag, and true for the two ad-enabled checks. A failed lookup therefore leaves ads
 * showing and debug mode off.
 */
package com.game.usdk.dm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试模式管理类
 */
public final class DmManager {

    /**
     * 获取已截断的 ToBid 广告平台 ID 列表
     */
    public static List<String> getDisabledToBidAdPlatformIds() {
        try {
            return DmInternal.getDisabledToBidAdPlatformIds();
        } catch (Throwable t) {
            t.printStackTrace();
            // Returns a fresh empty list, so no platform is treated as disabled.
            return new ArrayList<>();
        }
    }

    /**
     * 初始化 DM，在子线程中读取 Feature 调试模式数据
     */
    public static void init(Context appContext) {
        try {
            DmInternal.init(appContext);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * ToBid 广告调试模式功能是否启用
     */
    public static boolean isToBidAdDmEnabled() {
        try {
            return DmInternal.isToBidAdDmEnabled();
        } catch (Throwable t) {
            t.printStackTrace();
            // Debug mode counts as off when the lookup fails.
            return false;
        }
    }

    /**
     * ToBid 插屏广告是否启用
     */
    public static boolean isToBidAdInterstitialAdEnabled() {
        try {
            return DmInternal.isToBidAdInterstitialAdEnabled();
        } catch (Throwable t) {
            t.printStackTrace();
            // Failure falls back to enabled, which matches DmInternal's own default.
            return true;
        }
    }

    /**
     * ToBid 激励视频广告是否启用
     */
    public static boolean isToBidAdRewardAdEnabled() {
        try {
            return DmInternal.isToBidAdRewardAdEnabled();
        } catch (Throwable t) {
            t.printStackTrace();
            return true;
        }
    }
}
