/*
 * Payment plugin that reports every method name as supported and passes the raw pay data string to
 * the SDK37Tools singleton.
 */
package com.selvinex.dq;

import android.app.Activity;

import com.selvinex.sdk.impl.SimpleDefaultPay;

public class SDK37Pay extends SimpleDefaultPay {
    public SDK37Pay(Activity activity) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void pay(String payData) {
        SDK37Tools.getInstance().pay(payData);
    }
}
