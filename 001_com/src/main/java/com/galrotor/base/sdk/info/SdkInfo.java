/*
 * INSTANCE keeps named strings in a ConcurrentHashMap, so any thread may read them. get turns a
 * missing key into "" instead of null.
 */
package com.galrotor.base.sdk.info;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK 信息（激活码、SDK 版本、媒体渠道等），按名称存取；未设置的项为空字符串
 */
public enum SdkInfo {
    INSTANCE;

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public String get(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
