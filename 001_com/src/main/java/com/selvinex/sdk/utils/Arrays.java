/*
 * Null-tolerant membership test: a null array or null entries never match, so a null value always
 * gives false.
 */
package com.selvinex.sdk.utils;

public class Arrays {

    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item != null && item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
