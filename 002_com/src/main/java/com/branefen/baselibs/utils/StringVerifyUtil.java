package com.branefen.baselibs.utils;

/**
 * 字符串校验工具类
 */
public class StringVerifyUtil {

    /**
     * Only null and "" count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
