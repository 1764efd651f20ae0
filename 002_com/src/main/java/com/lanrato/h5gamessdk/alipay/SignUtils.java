package com.lanrato.h5gamessdk.alipay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Sign helpers.
 */
public class SignUtils {

    /**
     * The parameters sorted by key and joined as "k1=v1&k2=v2", the text a sign is made from.
     */
    public static String sortHashMapParams(HashMap params) {
        if (params == null) {
            return "";
        }
        List<String> keys = new ArrayList<>();
        for (Object key : params.keySet()) {
            keys.add(String.valueOf(key));
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(params.get(key));
        }
        return sb.toString();
    }
}
