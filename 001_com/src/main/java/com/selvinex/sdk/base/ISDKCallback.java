package com.selvinex.sdk.base;

/**
 * Result callback the game side hands to YqPlatform. code is the result type (1 init success,
 * 4 login success, 10 pay success, ...), msg the JSON text of the ReturnData envelope.
 */
public interface ISDKCallback {
    void onResult(int code, String msg);
}
