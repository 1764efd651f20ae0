package com.selvinex.sdk.model;

import com.google.gson.Gson;
import com.selvinex.sdk.DrataVan;
import com.selvinex.sdk.utils.YqLog;

/**
 * Envelope serialized to JSON and passed to the result listener. The helpers below set code to 1
 * for success and 0 for failure. Only setMessageResult passes a caller-chosen code.
 */
public class ReturnData<T> {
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
     * Shares one Gson, built on first use. Any parse error or other throwable is swallowed and
     * null is returned, so callers must handle null. The raw input is logged before parsing.
     */
    public static <T> T json2object(String str, Class<T> cls) {
        try {
            if (mGson == null) {
                mGson = new Gson();
            }
            YqLog.d(str);
            return mGson.fromJson(str, cls);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Always returns a string. On a serialization failure it returns "{}", so the listener still
     * receives parseable JSON.
     */
    public static <T> String object2json(ReturnData<T> returnData) {
        try {
            if (mGson == null) {
                mGson = new Gson();
            }
            String json = mGson.toJson(returnData);
            YqLog.d(json);
            return json;
        } catch (Throwable th) {
            th.printStackTrace();
            return "{}";
        }
    }

    public static void onLogout() {
        onLogout(null);
    }

    /**
     * Reports result type 8 as a success, with str as data. The no-argument overload sends null
     * data.
     */
    public static void onLogout(String str) {
        setResultSuccess(8, "success", str);
    }

    public static void setFailedResult(int i, String str) {
        setResultFailed(i, "failed", str);
    }

    public static void setMessageResult(int i, int code, String str) {
        setResult(i, object2json(new ReturnData<>(code, str, null)));
    }

    public static <T> void setMessageResult(int i, int code, String str, T t) {
        setResult(i, object2json(new ReturnData<>(code, str, t)));
    }

    /**
     * Every helper ends here, with i passed through unchanged as the result type.
     */
    public static void setResult(int i, String str) {
        DrataVan.getInstance().getMyResultListener().onResult(i, str);
    }

    public static <T> void setResult(int i, boolean z, T t) {
        // Example: z=true, t="x" gives {"code":1,"message":"success","data":"x"}. z=false gives
        // code 0 and "failed".
        setResult(i, object2json(new ReturnData<>(z ? 1 : 0, z ? "success" : "failed", t)));
    }

    public static void setResultFailed(int i, String str) {
        setResult(i, object2json(new ReturnData<>(0, str, null)));
    }

    public static <T> void setResultFailed(int i, String str, T t) {
        setResult(i, object2json(new ReturnData<>(0, str, t)));
    }

    public static void setResultSuccess(int i) {
        setResultSuccess(i, "success", null);
    }

    public static void setResultSuccess(int i, String str) {
        setResultSuccess(i, str, null);
    }

    public static <T> void setResultSuccess(int i, String str, T t) {
        setResult(i, object2json(new ReturnData<>(1, str, t)));
    }

    public static void setSuccessResult(int i, String str) {
        setResultSuccess(i, "success", str);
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
