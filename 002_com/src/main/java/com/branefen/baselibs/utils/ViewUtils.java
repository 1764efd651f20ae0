/*
 * Forwards to DisplayUtil.dip2px, so results round to the nearest pixel.
 */
package com.branefen.baselibs.utils;

import android.content.Context;

/**
 * View 尺寸工具类
 */
public class ViewUtils {

    public static int dp2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
