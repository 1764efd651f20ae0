/*
 * Fallback payment handler that only logs that no plugin is loaded and reports every method as
 * unsupported.
 */
package com.selvinex.sdk.impl;

import com.selvinex.sdk.base.plugin.IPay;
import com.selvinex.sdk.utils.YqLog;

@SuppressWarnings("ALL")
public class SimpleDefaultPay implements IPay {

    @Override
    public void pay(String payData) {
        YqLog.d("The plug-in is not loaded. not implements pay");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
