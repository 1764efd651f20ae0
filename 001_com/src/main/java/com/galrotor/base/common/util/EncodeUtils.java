/*
 * Wraps URLEncoder with the UTF-8 charset so callers need not name it. Form encoding turns a space
 * into "+", so "a b" gives "a+b".
 */
package com.galrotor.base.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 编码工具
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    /**
     * URL 编码（UTF-8），null 编码为空字符串
     */
    public static String urlEncode(String value) throws UnsupportedEncodingException {
        if (value == null) {
            return "";
        }
        return URLEncoder.encode(value, "UTF-8");
    }
}
