/*
 * Stores the personalized-ad switch in a private SharedPreferences file; it reads as on until a
 * value is written.
 */
package com.galrotor.component.sqad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告设置：个性化广告开关（默认开启），保存在本地
 */
public final class Sqad {

    private static final String PREFS_NAME = "sq_ad_settings";
    private static final String KEY_PERSONALIZED_ENABLED = "personalized_enabled";

    private Sqad() {
    }

    public static boolean isPersonalizedEnabled(Context context) {
        return prefs(context).getBoolean(KEY_PERSONALIZED_ENABLED, true);
    }

    /**
     * @param commit true 时同步写入，false 时异步写入
     */
    public static void setPersonalizedEnabled(Context context, boolean enabled, boolean commit) {
        SharedPreferences.Editor editor = prefs(context).edit().putBoolean(KEY_PERSONALIZED_ENABLED, enabled);
        // commit blocks while it writes to disk. apply updates memory at once and writes in the
        // background, so a read right after either call sees the new value.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
