/*
 * Opens the customer-service page URL from UrlManager in a web view titled 客服, and does nothing
 * when the context is null or the URL is empty.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.os.Bundle;

import com.branefen.baselibs.utils.StringVerifyUtil;
import com.lanrato.h5gamessdk.floatview.FloatConfig;

public class CustomerServiceManager {
    public static void gotoCustomerService(Context context) {
        if(context == null) {
            return;
        }
        gotoCustomerService(context, Bundle.EMPTY);
    }
    public static void gotoCustomerService(Context context, Bundle bundle) {
        if(context == null) {
            return;
        }
        String webUrl = UrlManager.getInstance().getFloatViewURL(context,FloatConfig.FLOAT_PAGETYPE_SERVICE);
        if(StringVerifyUtil.isEmpty(webUrl)){
            return;
        }
        if (!webUrl.startsWith("http")) {
            webUrl = "http://"+webUrl;
        }

        UrlManager.getInstance().startWebView(context,webUrl,"客服",bundle);
    }

}
