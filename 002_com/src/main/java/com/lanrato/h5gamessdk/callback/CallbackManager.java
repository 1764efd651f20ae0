/*
 * Keeps one process-wide registry that maps callback type codes to game callbacks. getInstance
 * lazily creates the single manager and its map under a class lock, with a volatile double check.
 * The map therefore exists before any instance method can run, and setCallback and getCallback are
 * synchronized on that instance. A lookup never returns null: a missing or null entry gives a
 * fresh callback whose methods do nothing, so callers can report results without checks.
 */
package com.lanrato.h5gamessdk.callback;

import android.os.Bundle;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：游戏回调管理
 */
public class CallbackManager {
    //volatile的使用 双检锁保证线程安全
    private volatile static CallbackManager sdkCallback = null;
    /**
     * Static, but created only inside getInstance together with the instance, so it is non-null
     * whenever a manager exists.
     */
    private static Map<Integer, BaseGameSDKCallback> mCallbackMap;

    public static CallbackManager getInstance() {
        if (sdkCallback == null) {
            synchronized (CallbackManager.class) {
                if (sdkCallback == null) {
                    mCallbackMap = new HashMap<>();
                    sdkCallback = new CallbackManager();
                }
            }
        }
        return sdkCallback;
    }

    /**
     * 注册回调
     *
     * @param callbackType
     * @param callback
     */
    public synchronized void setCallback(int callbackType, BaseGameSDKCallback callback) {
        if (callback == null) {
            throw new RuntimeException("callback is null!");
        }
        // A later registration replaces the earlier one, so each call's answer goes to its own caller.
        mCallbackMap.put(callbackType, callback);
    }

    /**
     * 得到回调
     * 如果有回调返回回调，没有返回空回调  防止空指针异常
     *
     * @param callbackType
     * @return
     */
    public synchronized BaseGameSDKCallback getCallback(int callbackType) {
        if (mCallbackMap.containsKey(callbackType)
                && mCallbackMap.get(callbackType) != null) {
            return mCallbackMap.get(callbackType);
        } else {
            return new BaseGameSDKCallback() {

                @Override
                public void onSuccess(int code, Bundle bundle) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            };
        }
    }
}
