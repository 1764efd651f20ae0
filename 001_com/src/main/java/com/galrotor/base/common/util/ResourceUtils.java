/*
 * Looks up resource ids by name in the calling app's own package, and pins a context's font scale
 * to 1 so that text ignores the system font size. The lookups give 0 when nothing matches. Of the
 * two font methods, one returns a separate context and leaves the given one alone, while the other
 * changes the given context's resources in place.
 */
package com.galrotor.base.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 资源工具
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * 按名称查找资源 id，找不到时返回 0
     */
    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * 控件 id
     */
    public static int getResourceId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * 返回字体缩放固定为 1 的上下文，界面不跟随系统字体大小
     */
    public static Context createDefaultFontSizeConfigurationContext(Context context) {
        // The configuration is copied so the incoming context is not touched. When the scale is
        // already 1, the same context is returned and no new one is made.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (configuration.fontScale == 1.0f) {
            return context;
        }
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }

    /**
     * 将上下文资源的字体缩放固定为 1
     */
    @SuppressWarnings("deprecation")
    public static void fixedDefaultFontSize(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
