/*
 * Reads debug-mode switches for an ad feature from another app's content provider. init must run
 * first: it stores the ContentResolver that every query uses, then loads the feature-level flag on
 * a background thread into a shared volatile field. The per-ad and per-platform flags are not
 * cached; each getter queries the provider on every call. A missing provider or an empty cursor
 * leaves each value at its default.
 */
package com.game.usdk.dm;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.ArrayList;
import java.util.List;

class DmInternal {

    /**
     * Feature table: each row pairs a feature_id with an is_dm_enabled flag.
     */
    private static final String URI_FEATURE = "content://com.galrotor.game.dm.dm_provider/feature";
    private static final String KEY_FEATURE_ID = "feature_id";
    private static final String KEY_FEATURE_IS_DM_ENABLED = "is_dm_enabled";
    private static final String FEATURE_ID_TOBID = "1";

    /**
     * Ad table: its rows carry separate enabled flags for reward and interstitial ads.
     */
    private static final String URI_TOBID_AD = "content://com.galrotor.game.dm.dm_provider/tobid";
    private static final String KEY_TOBID_IS_REWARD_AD_DM_ENABLED = "is_reward_ad_dm_enabled";
    private static final String KEY_TOBID_IS_INTERSTITIAL_AD_DM_ENABLED = "is_interstitial_ad_dm_enabled";

    /**
     * Platform table: one row per ad platform id, each with its own enabled flag.
     */
    private static final String URI_TOBID_PLATFORM = "content://com.galrotor.game.dm.dm_provider/tobid/platform";
    private static final String KEY_TOBID_PLATFORM_ID = "platform_id";
    private static final String KEY_TOBID_IS_PLATFORM_DM_ENABLED = "is_platform_dm_enabled";

    /**
     * Null until init runs; getCursor throws NullPointerException before then, and DmManager
     * catches it.
     */
    private static ContentResolver contentResolver;
    /**
     * Written by the background thread in prepareFeatureDmData and read by callers on other
     * threads.
     */
    private static final FeatureConfig featureConfig = new FeatureConfig();

    private static Cursor getCursor(String uriString) {
        Uri uri = Uri.parse(uriString);
        return contentResolver.query(uri, null, null, null, null);
    }

    /**
     * 获取已截断的 ToBid 广告平台 ID 列表
     */
    public static List<String> getDisabledToBidAdPlatformIds() {
        // Collects ids whose flag is anything other than 1, so a row with flag 0 is listed and a
        // row with flag 1 is skipped. If a row throws, the ids gathered before it are still
        // returned; a null cursor yields an empty list.
        List<String> platformIdList = new ArrayList<>();
        Cursor cursor = getCursor(URI_TOBID_PLATFORM);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    boolean isEnabled = cursor.getInt(cursor.getColumnIndex(KEY_TOBID_IS_PLATFORM_DM_ENABLED)) == 1;
                    if (isEnabled) { // 不截断
                        continue;
                    }
                    String platformId = cursor.getString(cursor.getColumnIndex(KEY_TOBID_PLATFORM_ID));
                    platformIdList.add(platformId);
                }
                LoggerU.d("[DebugMode] getDisabledToBidAdPlatformIds success.");
            } catch (Exception e) {
                LoggerU.d("[DebugMode] getDisabledToBidAdPlatformIds failed.");
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LoggerU.d("[DebugMode] getDisabledToBidAdPlatformIds: " + platformIdList);
        return platformIdList;
    }

    /**
     * 初始化 DM，在子线程中读取 Feature 调试模式数据
     */
    static void init(Context appContext) {
        if (appContext == null) {
            LoggerU.w("[DebugMode] init fail: context is null.");
            return;
        }
        contentResolver = appContext.getContentResolver();
        new Thread(DmInternal::prepareFeatureDmData).start();
    }

    /**
     * ToBid 广告调试模式功能是否启用
     */
    static boolean isToBidAdDmEnabled() {
        return featureConfig.isToBidAdDmEnabled;
    }

    /**
     * ToBid 插屏广告是否启用
     */
    public static boolean isToBidAdInterstitialAdEnabled() {
        // Defaults to enabled, so a null or empty cursor returns true. Each row overwrites the
        // value, so with several rows only the last one counts.
        boolean isEnabled = true;
        Cursor cursor = getCursor(URI_TOBID_AD);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    isEnabled = cursor.getInt(cursor.getColumnIndex(KEY_TOBID_IS_INTERSTITIAL_AD_DM_ENABLED)) == 1;
                    LoggerU.d("[DebugMode] isToBidAdInterstitialAdEnabled success.");
                }
            } catch (Exception e) {
                LoggerU.d("[DebugMode] isToBidAdInterstitialAdEnabled failed.");
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LoggerU.d("[DebugMode] isToBidAdInterstitialAdEnabled: " + isEnabled);
        return isEnabled;
    }

    /**
     * ToBid 激励视频广告是否启用
     */
    public static boolean isToBidAdRewardAdEnabled() {
        // Same rules as the interstitial check: true by default, and the last row's reward flag
        // wins.
        boolean isEnabled = true;
        Cursor cursor = getCursor(URI_TOBID_AD);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    isEnabled = cursor.getInt(cursor.getColumnIndex(KEY_TOBID_IS_REWARD_AD_DM_ENABLED)) == 1;
                    LoggerU.d("[DebugMode] isToBidAdRewardAdEnabled success.");
                }
            } catch (Exception e) {
                LoggerU.d("[DebugMode] isToBidAdRewardAdEnabled failed.");
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LoggerU.d("[DebugMode] isToBidAdRewardAdEnabled: " + isEnabled);
        return isEnabled;
    }

    /**
     * 获取 Feature 调试模式数据
     */
    private static void prepareFeatureDmData() {
        // Runs on the thread started by init. The flag keeps its default false until this
        // finishes, so an early isToBidAdDmEnabled call returns false.
        Uri uri = Uri.parse(URI_FEATURE);
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor == null) {
            LoggerU.w("[DebugMode] prepareFeatureDmData fail: cursor is null.");
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // The per-row try lets one bad row be skipped while later rows are still read. A
                // later row with the same feature id overwrites an earlier one.
                try {
                    String featureId = cursor.getString(cursor.getColumnIndex(KEY_FEATURE_ID));
                    if (TextUtils.equals(featureId, FEATURE_ID_TOBID)) {
                        boolean isEnabled = cursor.getInt(cursor.getColumnIndex(KEY_FEATURE_IS_DM_ENABLED)) == 1;
                        featureConfig.isToBidAdDmEnabled = isEnabled;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoggerU.d("[DebugMode] prepareFeatureDmData: " + featureConfig);
    }

    private static class FeatureConfig {

        /**
         * volatile so a value written by the loader thread is visible to callers on other threads.
         */
        private volatile boolean isToBidAdDmEnabled; // ToBid 广告调试模式

        @Override
        public String toString() {
            return "FeatureConfig{" +
                    "isToBidAdDmEnabled=" + isToBidAdDmEnabled +
                    '}';
        }
    }
}
