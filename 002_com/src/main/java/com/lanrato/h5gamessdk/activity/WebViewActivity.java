/*
 * Hosts an H5 page in a bridged DWebView inside a plugin activity, configured first by intent
 * extras and then by flag substrings in the URL. onCreate builds a WebConfig from the intent and
 * merges in the URL flags. It then prepares the window, finds the views, attaches the JS interface
 * and clients, applies the config to orientation, title, nav bar and full-screen mode, and loads
 * the URL. Each navigation goes through processUrlLoading: http(s) links may reopen in a new
 * WebView, open externally, or be re-parsed and loaded in place, while other schemes are handed to
 * apps. The shared isBackClose flag lets onResume close the page after an app hand-off, and
 * onDestroy reports payment or agreement-page closing.
 */
package com.lanrato.h5gamessdk.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.h5gamessdk.event.SQEvent;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.ActivityResultManager;
import com.lanrato.h5gamessdk.manager.AgreementManager;
import com.lanrato.h5gamessdk.manager.PayManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.WebConfig;
import com.lanrato.h5gamessdk.view.SQAlertDialog;
import com.lanrato.h5gamessdk.view.SQWebviewDialog;
import com.branefen.baselibs.network.SDKProgressDialog;
import com.branefen.baselibs.plugin.PluginBaseActivity;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.ScreenUtils;
import com.branefen.baselibs.utils.StringVerifyUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

public class WebViewActivity extends PluginBaseActivity implements View.OnClickListener, IWebUrl {
    public static final String TAG = "WebViewActivity";

    /**
     * Sent as the Referer header, but only when loadURL runs for a pay page; it is public, static
     * and non-final, so it can be reassigned before a load.
     */
    public static String configReferer = "http://referer.example";//H5Referer_Config

    private ViewGroup navLayout;
    private TextView navTitleTv;
    private ImageView navBackImg, navCloseImg;
    private DWebView webView;
    private SDKProgressDialog sdkProgressDialog;
    /**
     * Built from the intent in onCreate, then changed in place by parseConfigFromURL on every
     * in-page http(s) navigation, so later flags merge into earlier ones.
     */
    private WebConfig mWebConfig;//网页配置信息，可能从intent和url中获取
    /**
     * Set by processUrlLoading when a link is handed to another app or page. onResume closes this
     * activity while it is true, so returning from a launched app ends the page. Reset to false on
     * in-place loads and on failures.
     */
    private boolean isBackClose = false;  //是否支持点击重定向链接返回关闭
    /**
     * Filled only when a URL starts with the SDK pay URL; onDestroy passes it to PayManager, and
     * it is null if that URL has no payData parameter.
     */
    private String mPayData;  //支付页面链接中的payData

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //解析配置信息
        mWebConfig = parseConfigFromIntent(getIntent());
        // URL flags are merged before the window is prepared, so a full_screen flag in the URL
        // already affects the window setup that follows.
        parseConfigFromURL(getWebConfig().url);
        //窗口预处理，主要处理全屏等
        ScreenUtils.initWindow(getActivity(), mWebConfig.isFullScreen);

        super.onCreate(savedInstanceState);

        // Only Android 8.0 exactly gets this sensor orientation first; processWebConfig below then
        // requests the orientation from pageStyle.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            updateScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        //初始化控件，配置WebView
        initView();
        // Must run after initView because webView is only found there; building the chrome client
        // inside it also creates and shows the progress dialog.
        configWebView(webView);

        //显示处理配置信息
        processWebConfig(getWebConfig());

        //如果URL有效则加载
        loadURL(getWebConfig().url);
    }

    /**
     * 初始化详情
     */
    private void initView() {
        // Layout and WebView ids are resolved at runtime from names mapped by SDKAppManager, while
        // the nav views below use fixed resource names; all of them must exist in the host's
        // resources.
        setContentView(ResourceMan.getLayoutId(getContext(), SDKAppManager.getInstance().getResName("SDK_WEBVIEW_LAYOUT")));
        webView = (DWebView) findViewById(ResourceMan.getResourceId(getContext(), SDKAppManager.getInstance().getResName("SDK_WEBVIEW")));

        navLayout = (ViewGroup) findViewById(ResourceMan.getResourceId(getContext(), "layout_webview_nav"));
        navTitleTv = (TextView) findViewById(ResourceMan.getResourceId(getContext(), "text_webview_nav_title"));
        navBackImg = (ImageView) findViewById(ResourceMan.getResourceId(getContext(), "img_webview_nav_back"));
        navCloseImg = (ImageView) findViewById(ResourceMan.getResourceId(getContext(), "img_webview_nav_close"));
        navBackImg.setOnClickListener(this);
        navCloseImg.setOnClickListener(this);

        // Initial grey, later replaced by transparent in configWebView and again by
        // handleWebBgColor depending on nav visibility.
        webView.setBackgroundColor(0xffdcdcdc);
    }

    /**
     * Lazily creates a default config so callers never get null, even before onCreate assigns the
     * field.
     */
    public WebConfig getWebConfig() {
        if (mWebConfig == null) {
            mWebConfig = new WebConfig();
        }
        return mWebConfig;
    }

    /**
     * @param url 需要加载的URL
     */
    private void loadURL(final String url) {
        // A null or empty URL is ignored, so nothing is loaded and the WebView stays blank.
        if (!StringVerifyUtil.isEmpty(url)) {
            Map<String, String> map = new HashMap<>();
            // On releases 4.4.3 and 4.4.4 the header key is written with a trailing space; every
            // other release uses the plain name.
            if (isKitkat()) {
                map.put("Referer ", configReferer);
            } else {
                map.put("Referer", configReferer);
            }
            // Logs the config URL rather than the parameter; both call sites pass
            // getWebConfig().url, so the two are equal.
            Log.i("37SDK", "WebViewActivity load URL:" + getWebConfig().url);
            // Only pay pages get the extra header map; every other page is loaded without extra
            // headers.
            if (getWebConfig().isForPay) {
                webView.loadUrl(url, map);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * @param curWebView 对WebView做一些设置,添加原生和js交互的接口,设置一些监听
     */
    private void configWebView(DWebView curWebView) {
        // JsApi gets this activity and the view, so page script can call native code through
        // DWebView's bridge.
        curWebView.setJavascriptInterface(new JsApi(this,curWebView));

        curWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger.e("[webview] onReceivedSslError");
                // An SSL error cancels the request instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older callback with a plain error code; the platform marks it deprecated from
                // API 23.
                super.onReceivedError(view, errorCode, description, failingUrl);
                handleWebError(errorCode, description, failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // WebResourceError's code and description getters exist only from API 23, so below
                // that this overload forwards nothing itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    handleWebError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            // For wallet, mail, phone and QQ scheme URLs, it tries to open the matching app; if
            // launching fails, it shows a toast and finishes. Below API 23 the activity finishes
            // after any error, while from 23 on it stays open unless that launch failed.
            public void handleWebError(int errorCode, String description, String failingUrl) {
                Logger.e("[webview] onReceivedError, errorCode: " + errorCode + ",description: " + description + ",url: " + failingUrl);
                if (failingUrl.startsWith("weixin://") || failingUrl.startsWith("alipays://") ||
                        failingUrl.startsWith("alipay://") || failingUrl.startsWith("mailto://") ||
                        failingUrl.startsWith("tel://") || failingUrl.startsWith("mqqopensdkapi://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(failingUrl));
                        startActivity(intent);
                    } catch (Exception error) {
                        CommonUtils.showToast(getContext(), "请检查相关应用是否已经安装。");
                        Logger.e("url不能处理，" + failingUrl);
                        finish();
                    }

                }
                //android api >= 23(6.0)时，加载http地址过程中this method已经被弃用
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                finish();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("shouldOverrideUrlLoading url=" + url);
                // Both overloads go through processUrlLoading; a true result stops the WebView
                // from loading the URL itself.
                return processUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.i("shouldOverrideUrlLoading2 be call!");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    Logger.i("shouldOverrideUrlLoading2 url=" + url);
                    return processUrlLoading(view, url);
                }
                return true;
            }
        });

        // Building this client shows the progress dialog as a side effect and stores it in
        // sdkProgressDialog.
        curWebView.setWebChromeClient(new CommonWebChromeClient(getActivity()));

        curWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * @param view WebView
     * @param url  需要跳转的链接
     * @return true 拦截url，自行处理，
     * false WebView不拦截url
     */
    private boolean processUrlLoading(WebView view, String url) {
        // Empty URLs return false, so the WebView handles them itself.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // Routing uses plain substring checks on the whole URL, so a flag such as sq_new=1
            // matches anywhere, including in another parameter's value.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                Intent intent;
                // sq_new=1 finishes this page and opens the URL in a fresh WebView through
                // UrlManager, using the SDK context cast to Activity. If that cast fails, the
                // outer catch below handles it.
                if (url.contains("sq_new=1")) {
                    isBackClose = url.contains("backclose=1");
                    finish();
                    UrlManager.getInstance().startWebView((Activity) SDKAppManager.getInstance().getContext(), url, "", new Bundle());
                    return true; //拦截
                }
                else if (url.contains("sq_out=1")) {
                    Logger.i("[webview] has sq_out=1 , out open,url:" + url);
                    isBackClose = url.contains("backclose=1");
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;  //拦截
                } else {
                    // Any other http(s) link becomes the config URL, and its flags are re-parsed
                    // and re-applied before it is loaded manually. For example, a link containing
                    // show_nav=1 turns the nav bar on even if the intent had it off. The final
                    // true keeps the WebView from loading it a second time.
                    getWebConfig().url = url;
                    parseConfigFromURL(getWebConfig().url);
                    processWebConfig(getWebConfig());
                    isBackClose = false;
                    loadURL(getWebConfig().url);
                }
            } else if (url.startsWith("weixin:")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    isBackClose = true;
                } catch (Exception e) {
                    CommonUtils.showToast(getContext(), "请先安装微信。");
                    isBackClose = false;
                    finish();
                }
            } else if (url.startsWith("alipays:") || url.startsWith("alipay:")) {
                //支付宝客户端支付
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    isBackClose = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getContext(), "请先安装支付宝。");
                    isBackClose = false;
                    finish();
                }
            }
            //抖音支付
            else if (isDouYinDeepLink(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    isBackClose = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getContext(), installTipsByUrl(url));
                    isBackClose = false;
                }
            } else if (!url.startsWith("bytedance:")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    isBackClose = false;
                } catch (Exception e) {
                    CommonUtils.showToast(getContext(), "请安装相关应用 [" + Uri.parse(url).getScheme() + "]。");
                    Logger.e("url不能处理:" + url);
                    isBackClose = false;
                    finish();
                }
            } else {
                CommonUtils.showToast(getContext(), "请前往应用商店下载抖音app。");
            }
        } catch (Exception error) {
            error.printStackTrace();
            CommonUtils.showToast(getContext(), "请检查相关应用是否已经安装。");
            Logger.e("url不能处理：" + url);
            isBackClose = false;
            finish();
            return false;
        }
        // Reached by every handled branch, so the WebView never loads a non-empty non-http URL on
        // its own.
        return true;
    }

    /**
     * The close icon is visible only while the WebView has back history; the change is posted to
     * the UI thread because progress callbacks call this.
     */
    private void updateCloseBtnVisibility() {

        if (navCloseImg == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navCloseImg.setVisibility(webView != null && webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    private boolean isDouYinDeepLink(String url) {
        // Prefix match against each entry of SCHEMES_DY_PAY; an empty set would match nothing.
        for (String scheme : SCHEMES_DY_PAY) {
            if (url.startsWith(scheme)) {
                return true;
            }
        }
        return false;
    }

    private String installTipsByUrl(String url) {
        // This one prefix selects the tip for the lite app; every other URL gets the standard tip.
        String scheme = "ttcjpay://dypay/awemelite";
        if (!TextUtils.isEmpty(url) && url.startsWith(scheme)) {
            return "请先安装抖音极速版。";
        } else {
            return "请先安装抖音。";
        }
    }

    /**
     * @param intent 解析Intent配置
     * @return 返回对应配置信息，如果为空则全部默认
     */
    private WebConfig parseConfigFromIntent(Intent intent) {
        // This local shadows the field; onCreate assigns the returned object to it.
        WebConfig mWebConfig = new WebConfig();
        if (intent == null) {
            return mWebConfig;
        }
        mWebConfig.url = intent.getStringExtra("url");
        mWebConfig.navTitle = intent.getStringExtra("title");
        // Defaults to -1 when absent; the value is later passed straight to
        // setRequestedOrientation.
        mWebConfig.pageStyle = intent.getIntExtra("pagestyle", -1);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mWebConfig.isForce = bundle.getBoolean("isForce", false);
            // Both dialog flags read the same key "name_web_dialog" with different defaults. If
            // the key is absent, processing is true and support is false; if it is present, both
            // take its value.
            mWebConfig.isProcessWebToDialog = bundle.getBoolean("name_web_dialog", true);  //启动webview默认优先启动弹窗
            // parseConfigFromURL overwrites this flag with the w_dialog=1 check whenever the URL
            // is non-empty, so the intent value survives only for an empty URL.
            mWebConfig.isSupportDialogWeb = bundle.getBoolean("name_web_dialog", false);

            // The extras are strings compared with "1", not booleans; any other value, or none,
            // means false.
            mWebConfig.isShowNav = "1".equals(bundle.getString("show_nav", "0"));
            mWebConfig.isFullScreen = "1".equals(bundle.getString("full_screen", "0"));
        }

        return mWebConfig;
    }

    /**
     * @param url 解析URL配置
     */
    private void parseConfigFromURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebConfig mWebConfig = getWebConfig();
        // Sticky: once a pay URL has been seen, later navigations keep isForPay true, so onDestroy
        // still asks for the payment result.
        mWebConfig.isForPay = mWebConfig.isForPay || url.startsWith(UrlManager.getPlatformUrl().sdkPayUrl()); //是否支付页面
        if (url.startsWith(UrlManager.getPlatformUrl().sdkPayUrl())) {
            // Replaced on every pay-URL navigation, so the last one wins.
            mPayData = Uri.parse(url).getQueryParameter("payData");
        }
        // These three flags are replaced on every parse, unlike the nav and full-screen flags
        // below, which merge with earlier values.
        mWebConfig.isSupportBackClose = url.contains("backclose=1"); //backclose参数处理
        mWebConfig.isSupportDialogWeb = url.contains("w_dialog=1");
        mWebConfig.isExitConform = url.contains("support_exit_conform=1");
        // The nav bar stays on once turned on until a URL contains show_nav=0. For example, intent
        // off plus "show_nav=1" gives true, and a later URL without either flag keeps it true.
        mWebConfig.isShowNav = (mWebConfig.isShowNav || url.contains("show_nav=1")) && !url.contains("show_nav=0");
        mWebConfig.isFullScreen = (mWebConfig.isFullScreen || url.contains("full_screen=1")) && !url.contains("full_screen=0");
        // pagestyle=1 wins if both values appear; with neither, the previous value, possibly the
        // intent's -1, is kept.
        mWebConfig.pageStyle = url.contains("pagestyle=1") ? 1 : url.contains("pagestyle=0") ? 0 : mWebConfig.pageStyle;

        Logger.i("webConfig:" + mWebConfig);
    }

    /**
     * @param webConfig 处理webview弹窗配置
     */
    private void processWebConfig(WebConfig webConfig) {
        Logger.i("==> processWebConfig(), webConfig:" + webConfig);
        // pageStyle goes straight to setRequestedOrientation, so 1, 0 and -1 act as the portrait,
        // landscape and unspecified ActivityInfo constants.
        configWebOrientation(webConfig.pageStyle);
        updateTitle(webConfig.navTitle);
        handleNavConfig(webConfig.isShowNav);
        updateWebFullScreen(webConfig.isFullScreen);

        //处理弹窗显示
        handleWebDialog(webConfig.isProcessWebToDialog, webConfig.isSupportDialogWeb, webConfig.url);
    }

    private void handleWebDialog(boolean isOpenToDialog, boolean isSupportDialog, String url) {
        // Needs all three: the intent's process flag, the support flag from w_dialog=1, and a
        // non-empty URL. This activity then finishes, and the page is shown in the SQWebviewDialog
        // held statically on FloatViewManager.
        if (isOpenToDialog && !TextUtils.isEmpty(url) && isSupportDialog) {
            //根据标记优先以弹窗显示
            finish();
            // An existing dialog is only shown again; it does not load the new URL.
            if (FloatViewManager.webviewDialog == null) {
                FloatViewManager.webviewDialog = new SQWebviewDialog(SDKAppManager.getInstance().getContext());
                FloatViewManager.webviewDialog.setWebViewActivity(this);
                // The dialog title comes from this activity's window title, not from the config's
                // navTitle.
                FloatViewManager.webviewDialog.setTitle("" + getActivity().getTitle());
                FloatViewManager.webviewDialog.setForce(false);
                FloatViewManager.webviewDialog.show();
                FloatViewManager.webviewDialog.loadUrl(url);
            } else {
                FloatViewManager.webviewDialog.show();
            }
        }
    }

    /**
     * @param pageStyle 竖屏是1，横屏时0,其他情况，webview自动旋转
     */
    private void configWebOrientation(final int pageStyle) {
        Logger.i("configWebOrientation():" + pageStyle);
        updateScreenOrientation(pageStyle);
    }

    private void handleNavConfig(final boolean isShowNav) {
        Logger.i("handleNavConfig():" + isShowNav);
        if (navLayout != null) {
            // Visibility is posted to the UI thread, but the background change below runs on the
            // calling thread.
            getActivity().runOnUiThread(() -> {
                navLayout.setVisibility(isShowNav ? View.VISIBLE : View.GONE);
            });

            handleWebBgColor(isShowNav);
        }
    }

    private void handleWebBgColor(boolean isShowNav) {

        if (webView == null) {
            return;
        }
        int color;
        if (Build.VERSION.SDK_INT >= 16) {
            // With the nav bar the background is opaque grey; without it, the background starts
            // transparent and is then animated.
            color = isShowNav ? 0xffdcdcdc : 0x00000000;
            webView.setBackground(new ColorDrawable(color));
        }

        if (isShowNav) {
            return;
        }
        //背景渐变动画
        ValueAnimator backgroundColorAnimator = ObjectAnimator.ofInt(webView,
                "backgroundColor",
                0x00000000, 0x66000000);
        backgroundColorAnimator.setDuration(2000);
        backgroundColorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        backgroundColorAnimator.setEvaluator(new ArgbEvaluator());
        backgroundColorAnimator.start();
    }

    public void updateTitle(final String title) {
        if (navTitleTv != null) {
            getActivity().runOnUiThread(() -> navTitleTv.setText(title));
        }
    }

    public void updateScreenOrientation(final int pageStyle) {
        getActivity().runOnUiThread(() -> setRequestedOrientation(pageStyle));
    }

    public void updateWebFullScreen(final boolean isFullScreen) {
        getActivity().runOnUiThread(() -> ScreenUtils.initWindow(getActivity(), isFullScreen));
    }

    public void updateWebNavState(final boolean isShowNav) {
        getActivity().runOnUiThread(() -> {
            if (navLayout != null) {
                navLayout.setVisibility(isShowNav ? View.VISIBLE : View.GONE);
            }
        });
    }

    private boolean isKitkat() {
        // Matches only these two exact release strings; other 4.4 releases return false.
        return "4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE);
    }

    @Override
    public boolean onBackPressed() {
        Logger.e("==> onBackPressed()");
        //实名认证强制弹出时，Back事件不能关闭WebView
        if (getWebConfig().isForce) {
            CommonUtils.showToast(getContext(), "请先完成实名认证。");
            return false;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            // With exit confirmation on, closing happens only from the dialog's positive button;
            // cancel just dismisses the dialog.
            if (getWebConfig().isExitConform) {
                SQAlertDialog sqAlertDialog = new SQAlertDialog(getContext());
                sqAlertDialog.setTitle("提示");
                sqAlertDialog.setMessage("确认退出当前页面吗？");
                sqAlertDialog.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                sqAlertDialog.setPositiveButton("退出", (dialog, which) -> {
                    dialog.dismiss();
                    close();
                });
                sqAlertDialog.setCancelable(true);
                sqAlertDialog.show();
                return false;
            }
            close();
        }
        return true;
    }

    public void close() {
        // Dismisses the loading dialog first. The WebView is cleared, stopped and destroyed only
        // on API 21 and above, and then the activity finishes.
        if (sdkProgressDialog != null) {
            sdkProgressDialog.dismiss();
        }
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.clearHistory();
            webView.stopLoading();
            webView.destroy();
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes the page when returning from a hand-off that set isBackClose, such as a wallet
        // app launch.
        if (isBackClose) {
            close();
        }
    }

    @Override
    public void onDestroy() {
        // Pay pages ask PayManager for the result using mPayData. Otherwise the URL is compared
        // exactly with each agreement URL: the default one posts both close events, and each
        // specific one posts its own.
        super.onDestroy();
        //支付回调
        if (getWebConfig().isForPay) {
            PayManager.getInstance().getPayResult(mPayData);
        } else if (TextUtils.equals(getWebConfig().url, AgreementManager.getInstance().getUserAgreementUrl(AgreementManager.AGREEMENT_URL_FLAG_DEFAULT))) {
            SQEventManager.postEvent(SQEvent.EVENT_LOGIN_CLOSE_USER_AGREEMENT);
            SQEventManager.postEvent(SQEvent.EVENT_LOGIN_CLOSE_PRIVACY_POLICY);
        } else if (TextUtils.equals(getWebConfig().url, AgreementManager.getInstance().getUserAgreementUrl(AgreementManager.AGREEMENT_URL_FLAG_YSZC))) {
            SQEventManager.postEvent(SQEvent.EVENT_LOGIN_CLOSE_PRIVACY_POLICY);
        } else if (TextUtils.equals(getWebConfig().url, AgreementManager.getInstance().getUserAgreementUrl(AgreementManager.AGREEMENT_URL_FLAG_ZCXY))) {
            SQEventManager.postEvent(SQEvent.EVENT_LOGIN_CLOSE_USER_AGREEMENT);
        }
        Logger.i("webview onDestroy");
    }

    @Override
    public void onClick(View v) {
        // The back icon takes the same path as the hardware back key, including the forced-page
        // and exit-confirmation rules.
        if (v.equals(navBackImg)) {
            onBackPressed();
        } else if (v.equals(navCloseImg)) {
            close();
        }
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回传递的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i("webview onActivityResult");
        // Every result is then forwarded to ActivityResultManager, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        //Activity的结果回调直接让ActivityResultManager处理
        ActivityResultManager.getInstance().process(requestCode, resultCode, data);
    }

    /**
     * @param requestCode      请求码
     * @param permissions      权限数组
     * @param grantResults 授予结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.i("webview onRequestPermissionsResult");
        // Forwarded by reflection, so this activity compiles without a direct dependency on
        // SQGamesSDK.
        invokeOnRequestPermissionResult(requestCode, permissions, grantResults);
    }

    private void invokeOnRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

        try {
            // Calls the static getInstance and then onRequestPermissionsResult by name; any
            // failure, such as a missing class or method, is only printed.
            Class cynonoClass = Class.forName("com.lanrato.h5gamessdk.SQGamesSDK");
            Method getInstance = cynonoClass.getMethod("getInstance");
            Object sqmameClassObj = getInstance.invoke(cynonoClass);
            Method meth;
            meth = cynonoClass.getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
            meth.invoke(sqmameClassObj, requestCode, permissions, grantResults);
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    //类似WebViewClient,拦截WebView网页的加载，取得网页的主题，加载进度等
    private class CommonWebChromeClient extends WebChromeClient {
        public CommonWebChromeClient(Activity activity) {
            // The dialog is stored in the outer activity's field, so close() can dismiss it and
            // progress updates can hide it.
            sdkProgressDialog = new SDKProgressDialog(activity);
            sdkProgressDialog.setCancelable(true);
            sdkProgressDialog.show();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //进度的变更，更新关闭按钮，主要处理是否返回TO URL
            updateCloseBtnVisibility();
            if (sdkProgressDialog != null) {
                // Dismissed once progress reaches 80 rather than 100; dismiss is called again on
                // every later tick.
                if (newProgress >= 80) {
                    sdkProgressDialog.dismiss();
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getVideoLoadingProgressView() {
            // Full-screen video handling is handed to DWebView's own custom-view methods.
            return webView.getVideoLoadingProgressView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            webView.showCustomView(view, callback);
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The requested orientation is ignored; this overload behaves like the two-argument
            // one.
            webView.showCustomView(view, callback);
        }

        //onReceivedTitle 当接收到当前页面的主题时触发
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title replaces the intent title in the nav bar each time a title
            // arrives.
            updateTitle(title);
        }

        /**
         * 当退出全屏模式时触发
         *
         */
        @Override
        public void onHideCustomView() {
            // Leaving full-screen video also goes back through DWebView.
            webView.hideCustomView();
        }

    }
}
