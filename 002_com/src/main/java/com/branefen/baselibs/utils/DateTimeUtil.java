package com.branefen.baselibs.utils;

/**
 * 时间工具类
 */
public class DateTimeUtil {

    /**
     * Seconds since 1970.
     */
    public static long getUnixTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Whole seconds of a count of milliseconds, rounded up so a countdown shows 1 until it ends.
     */
    public static String getSecond(long millis) {
        return String.valueOf((millis + 999) / 1000);
    }
}
