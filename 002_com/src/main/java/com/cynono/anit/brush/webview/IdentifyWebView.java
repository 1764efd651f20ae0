package com.cynono.anit.brush.webview;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

/**
 * 验证码页面的 WebView：the captcha page answers through the JS API object set with
 * setJavascriptInterface (IdentifyJsApi).
 */
public class IdentifyWebView extends DWebView {

    public IdentifyWebView(Context context) {
        super(context);
    }

    public IdentifyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
