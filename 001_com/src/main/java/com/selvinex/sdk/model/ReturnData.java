/*
 * Wraps a result code, message and payload as JSON and hands it to the result listener that
 * DrataVan's singleton holds. Each static helper builds a ReturnData with code 1 for success or 0
 * for failure, or a caller-given code. It turns that object into a string through object2json,
 * then passes it with the caller's type to setResult(int, String). json2object parses in the other
 * direction and gives null on any error. Both conversions share one lazily created Gson.
 */
package com.selvinex.sdk.model;

import com.google.gson.Gson;
import com.selvinex.sdk.DrataVan;
import com.selvinex.sdk.utils.YqLog;

public class ReturnData<T> {
    /**
     * Created by whichever of json2object or object2json runs first, then reused by both.
     */
    private static Gson mGson;
    private int code;
    private T data;
    private String message;

    public ReturnData(int code, String message, T data) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    /**
     * Logs the raw input, then parses it. Any Throwable, such as malformed JSON, is caught and
     * null is returned, so callers must check the result.
     */
    public static <T> T json2object(String json, Class<T> cls) {
        try {
            if (mGson == null) {
                mGson = new Gson();
            }
            YqLog.d(json);
            return mGson.fromJson(json, cls);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "{}" when serialization throws, so the listener still receives a JSON object string.
     * Gson leaves out null fields by default, so data=null gives only code and message.
     */
    public static <T> String object2json(ReturnData<T> returnData) {
        try {
            if (mGson == null) {
                mGson = new Gson();
            }
            String json = mGson.toJson(returnData);
            YqLog.d(json);
            return json;
        } catch (Throwable e) {
            e.printStackTrace();
            return "{}";
        }
    }

    public static void onLogout() {
        onLogout(null);
    }

    /**
     * Reports result type 8 as a success, with the given data. The no-argument overload sends
     * null data.
     */
    public static void onLogout(String data) {
        setResultSuccess(8, "success", data);
    }

    /**
     * The string argument becomes the data field and the message is always "failed". Compare
     * setResultFailed(int, String), whose string becomes the message.
     */
    public static void setFailedResult(int type, String data) {
        setResultFailed(type, "failed", data);
    }

    /**
     * The code is passed through as given and is not mapped to 0 or 1.
     */
    public static void setMessageResult(int type, int code, String message) {
        setResult(type, object2json(new ReturnData<>(code, message, null)));
    }

    public static <T> void setMessageResult(int type, int code, String message, T data) {
        setResult(type, object2json(new ReturnData<>(code, message, data)));
    }

    /**
     * Every helper ends here, with type passed through unchanged as the result type.
     */
    public static void setResult(int type, String json) {
        DrataVan.getInstance().getMyResultListener().onResult(type, json);
    }

    public static <T> void setResult(int type, boolean success, T data) {
        // Example: success=true, data="x" gives {"code":1,"message":"success","data":"x"}.
        // success=false gives code 0 and "failed".
        setResult(type, object2json(new ReturnData<>(success ? 1 : 0, success ? "success" : "failed", data)));
    }

    public static void setResultFailed(int type, String message) {
        setResult(type, object2json(new ReturnData<>(0, message, null)));
    }

    public static <T> void setResultFailed(int type, String message, T data) {
        setResult(type, object2json(new ReturnData<>(0, message, data)));
    }

    public static void setResultSuccess(int type) {
        setResultSuccess(type, "success", null);
    }

    public static void setResultSuccess(int type, String message) {
        setResultSuccess(type, message, null);
    }

    public static <T> void setResultSuccess(int type, String message, T data) {
        setResult(type, object2json(new ReturnData<>(1, message, data)));
    }

    /**
     * Same as onLogout(data), except the type comes from the caller instead of being 8.
     */
    public static void setSuccessResult(int type, String data) {
        setResultSuccess(type, "success", data);
    }

    public int getCode() {
        return this.code;
    }

    public T getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
