// Stand-in for the Alipay app-pay SDK's PayTask. No payment service is reached: every order
// answers unpaid (resultStatus 4000, pay failed), with the order info it was given in memo.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "unpaid: " + orderInfo);
        return result;
    }
}
