package com.branefen.baselibs.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a value (the phone number) so it does not go out as plain text: Base64 of its UTF-8
 * bytes, one line.
 */
public class EncUtil {

    public static String enc(String str) {
        if (str == null) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
