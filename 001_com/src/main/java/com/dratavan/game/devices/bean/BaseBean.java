/*
 * Base for serializable beans that collect output in a JSONObject and turn missing text into
 * "unknown".
 */
package com.dratavan.game.devices.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 基础类 处理输出相关
 */
public class BaseBean implements Serializable {

    protected JSONObject jsonObject = new JSONObject();

    protected BaseBean() {}

    protected String isEmpty(CharSequence value) {
        // Only null maps to "unknown" here; an empty CharSequence stays "", unlike the String
        // overload.
        return value == null ? "unknown" : value.toString();
    }

    protected String isEmpty(String value) {
        return TextUtils.isEmpty(value) ? "unknown" : value;
    }

    protected JSONObject toJSONObject() {
        return jsonObject;
    }
}
