/*
 * Converts dp to pixels using the display density.
 */
package com.galrotor.base.common.util;

import android.content.Context;

/**
 * 屏幕工具
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28.
        return (int) (dp * density + 0.5f);
    }
}
