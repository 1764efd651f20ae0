/*
 * Turns a Date into local 24-hour date-and-time text.
 */
package com.galrotor.base.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化工具
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /**
     * 格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String datetimeYMDHMS(Date date) {
        // A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between callers.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }
}
