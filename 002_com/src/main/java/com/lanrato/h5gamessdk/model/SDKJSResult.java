package com.lanrato.h5gamessdk.model;

import org.json.JSONObject;

/**
 * The answer handed back to a page's JS call: a code, a message and the data; toString gives the
 * JSON text the page reads.
 */
public class SDKJSResult<T> {
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_NO_SUCH_METHOD = -1;

    private int code = CODE_SUCCESS;
    private String msg = "";
    private T data;

    public SDKJSResult() {
    }

    public SDKJSResult<T> getNoSuchMethodResult(String method) {
        code = CODE_NO_SUCH_METHOD;
        msg = "no such method: " + method;
        data = null;
        return this;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            json.put("data", data == null ? "" : data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
