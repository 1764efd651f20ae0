package com.game.usdk.xutils.tools.utils;

import java.security.MessageDigest;

public class DigestUtil {

    /**
     * MD5 of the UTF-8 bytes as 32 hex digits; "" for null input.
     */
    public static String md5(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
