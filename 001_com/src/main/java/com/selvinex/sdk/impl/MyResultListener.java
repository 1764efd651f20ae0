/*
 * Routes each SDK result to one of eight callbacks chosen by its numeric code. Each setter stores
 * one callback, and onResult picks the field that matches the code's group. Codes not listed in
 * the switch go to the default callback. Every callback that can be reached must be set before
 * results arrive, because a null field throws NullPointerException when onResult calls it.
 */
package com.selvinex.sdk.impl;

import com.selvinex.sdk.base.ISDKCallback;

@SuppressWarnings("ALL")
public class MyResultListener implements ISDKCallback {
    /**
     * Receives every code that no case in onResult matches.
     */
    private ISDKCallback mDefaultCallback;
    private ISDKCallback mInitResultCallback;
    private ISDKCallback mLoginCallback;
    private ISDKCallback mPayResultCallback;
    private ISDKCallback mLogoutCallback;
    private ISDKCallback mSwitchAccountCallback;
    private ISDKCallback mRealNameResultCallback;
    private ISDKCallback mQueryProductsCallback;


    /**
     * Worked example: code 33 goes to the pay callback and code 3 goes to the default callback.
     * The code and message are forwarded unchanged.
     */
    @Override
    public void onResult(int code, String msg) {

        // route each result code to the callback registered for its group
        switch (code) {
            case 1:
            case 2:
                mInitResultCallback.onResult(code, msg);
                break;

            case 0:
            case 4:
            case 5:
                mLoginCallback.onResult(code, msg);
                break;

            case 10:
            case 11:
            case 33:
            case 34:
            case 35:
                mPayResultCallback.onResult(code, msg);
                break;

            case 8:
            case 9:
                mLogoutCallback.onResult(code, msg);
                break;

            case 27:
            case 28:
            case 29:
                mRealNameResultCallback.onResult(code, msg);
                break;

            case 102:
            case 103:
                mQueryProductsCallback.onResult(code, msg);
                break;

            // Only code 104 reaches the switch-account callback.
            case 104:
                mSwitchAccountCallback.onResult(code, msg);
                break;

            // Catches every code not listed above, so the default callback must also be set.
            default:
                mDefaultCallback.onResult(code, msg);
                break;
        }
    }

    /**
     * Setters only store the reference; passing the same object to several setters lets one
     * callback handle several groups.
     */
    public void setDefaultCallback(ISDKCallback defaultCallback) {
        mDefaultCallback = defaultCallback;
    }

    public void setInitResultCallback(ISDKCallback initResultCallback) {
        mInitResultCallback = initResultCallback;
    }

    public void setLoginCallback(ISDKCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    public void setPayResultCallback(ISDKCallback payResultCallback) {
        mPayResultCallback = payResultCallback;
    }

    public void setLogoutCallback(ISDKCallback logoutCallback) {
        mLogoutCallback = logoutCallback;
    }

    public void setSwitchAccountCallback(ISDKCallback switchAccountCallback) {
        mSwitchAccountCallback = switchAccountCallback;
    }

    public void setRealNameResultCallback(ISDKCallback realNameResultCallback) {
        mRealNameResultCallback = realNameResultCallback;
    }

    public void setQueryProductsCallback(ISDKCallback queryProductsCallback) {
        mQueryProductsCallback = queryProductsCallback;
    }
}
