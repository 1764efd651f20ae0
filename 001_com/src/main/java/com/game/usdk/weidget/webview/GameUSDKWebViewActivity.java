/*
 * Shows a web page in a DWebView in its own activity. The URL, title and orientation ("pagestyle")
 * come from the launching intent. onCreate runs in a fixed order: set the orientation, create the
 * view, read and wrap the URL, install the WebViewClient, then load. The client decides each
 * navigation: non-http schemes go to external apps, http(s) links with
 * sq_new/sq_out/pagestyle/backclose markers are rewritten or sent out, and other links load in
 * place. isGoOutPay makes onResume close the activity after the user comes back from an external
 * app. On destroy, ActivitiesManager is notified through an Observable if the URL is one of its
 * activity URLs.
 */
package com.game.usdk.weidget.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.usdk.manager.ActivitiesManager;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.galrotor.base.common.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class GameUSDKWebViewActivity extends Activity implements IWebUrl {

    public static final String TAG = "GameUSDKWebViewActivity";
    /**
     * Sent as the Referer header by realLoad, but only when the starting URL was detected as a pay
     * URL.
     */
    public static String configReferer = "http://www.publisher.example";

    private String url = "";
    private String title = "";
    private int pagestyle;

    private DWebView webView;

    /**
     * Set when navigation hands off to another app. onResume closes the activity while this is
     * true.
     */
    private boolean isGoOutPay = false;//跳出去的断点状态
    private boolean isPayUrl = false;//是否支付地址
    private boolean isExitConform = false;
    private boolean isSupportWebViewBack = false;

    /**
     * Observed by ActivitiesManager from parseParams onward; its observers are removed in
     * onDestroy.
     */
    private ActivityObservable activityObservable = new ActivityObservable();

    /**
     * 根据传过来的值设置本界面的屏幕方向
     */
    private void initScreenOrigin() {
        // A missing extra gives -1, which matches neither branch and leaves the orientation
        // unchanged. The orientation is only requested when it differs from the current one.
        pagestyle = getIntent().getIntExtra("pagestyle", -1);
        if (pagestyle == 1
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (pagestyle == 0
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void initView() {
        webView = new DWebView(this, null);
        setContentView(webView);
    }

    private void initWebViewClientConfig() {
        if (webView == null) return;

        // JsApi gets both the activity and the web view, so JS calls can act on either.
        JsApi jsApi = new JsApi(this, webView);

        webView.setJavascriptInterface(jsApi);

        webView.setWebViewClient(new WebViewClient() {
            // Returns true when this code has handled the URL itself, either by loading it through
            // realLoad or by launching an intent. Returns false when the URL is empty or an
            // exception escapes, so the WebView then applies its default handling.
            private boolean processUrlLoading(WebView wv, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                try {
                    // Any non-http(s) scheme is handed to another app through ACTION_VIEW, and
                    // isGoOutPay is set so returning to this activity closes it.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        // A weixin: link that no app can open shows a toast and finishes the
                        // activity.
                        if (!url.startsWith("weixin:")) {
                            // An alipay link that fails to launch is only logged, and the activity
                            // stays open.
                            if (url.startsWith("alipays:") || url.startsWith("alipay:")) {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(i);
                                    isGoOutPay = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Other schemes launch in a new task; if that fails, the scheme is
                                // shown in a toast and the activity finishes.
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                    isGoOutPay = true;
                                } catch (Exception e) {
                                    CommonUtils.showToast(GameUSDKWebViewActivity.this,
                                            "请安装相关应用 [" + Uri.parse(url).getScheme() + "]。");
                                    LoggerU.e("url不能处理，" + url);
                                    finish();
                                }
                            }
                        } else {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(i);
                                isGoOutPay = true;
                            } catch (Exception e) {
                                CommonUtils.showToast(GameUSDKWebViewActivity.this, "请先安装微信。");
                                isGoOutPay = false;
                                finish();
                            }
                        }
                    } else {
                        // sq_new / sq_out 标记决定页面的打开方式
                        if (url.contains("sq_new=1")) {
                            // The page is loaded in this same web view after its markers are
                            // removed. If backclose=1 was present, returning from any later
                            // external app closes the activity.
                            LoggerU.i("[webview] has sq_new=1 , out open,url:" + url);
                            isGoOutPay = url.contains("backclose=1");
                            Bundle bundle = new Bundle();
                            if (url.contains("pagestyle=1")) {
                                bundle.putInt("pagestyle", 1);
                                LoggerU.i("检测到url包含竖屏：" + url);
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else if (url.contains("pagestyle=0")) {
                                bundle.putInt("pagestyle", 0);
                                LoggerU.i("检测到url包含横屏：" + url);
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                            url = url.replace("sq_new=1", "");
                            url = url.replace("pagestyle=1", "").replace("pagestyle=0", "");
                            url = url.replace("backclose=1", "");
                            realLoad(wv, url);
                            return true;
                        }
                        // The page is opened by an external handler after its markers are removed;
                        // this activity keeps its current page.
                        if (url.contains("sq_out=1")) {
                            LoggerU.i("[webview] has sq_out=1 , out open,url:" + url);
                            isGoOutPay = url.contains("backclose=1");
                            url = url.replace("sq_out=1", "");
                            url = url.replace("backclose=1", "");
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                            return true;
                        }
                        if (url.contains("pagestyle=1")) {
                            LoggerU.i("检测到url包含竖屏：" + url);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else if (url.contains("pagestyle=0")) {
                            LoggerU.i("检测到url包含横屏：" + url);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        // A plain in-place load clears the flag, so a backclose set earlier stops
                        // applying.
                        isGoOutPay = false;
                        realLoad(wv, url);
                    }
                    // Loading goes through realLoad instead of returning false, so a pay session
                    // can attach its Referer header.
                    return true;
                } catch (Exception e) {
                    // Errors outside the per-intent try blocks show a toast and finish the
                    // activity.
                    e.printStackTrace();
                    CommonUtils.showToast(GameUSDKWebViewActivity.this, "请检查相关应用是否已经安装。");
                    LoggerU.e("url不能处理，" + url);
                    GameUSDKWebViewActivity.this.finish();
                }
                return false;
            }

            // On API 23 and above errors are only logged. Below that, any reported load error
            // finishes the activity.
            public void handleWebError(int errorCode, String description, String failingUrl) {
                String s = "[webview] onReceivedError, errorCode: " + errorCode + ",description: " + description + ",url: " + failingUrl;
                LoggerU.e(s);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                GameUSDKWebViewActivity.this.finish();
            }

            // The older callback, the one used on devices below API 23.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                handleWebError(errorCode, description, failingUrl);
            }

            // Called on API 23 and above; it converts the request and error into the shared
            // handler's arguments.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String failingUrl = request.getUrl().toString();
                    String description = error.getDescription().toString();
                    int errorCode = error.getErrorCode();
                    handleWebError(errorCode, description, failingUrl);
                }
            }

            // Cancelling makes the load fail on any certificate error instead of continuing.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LoggerU.e("[webview] onReceivedSslError");
                handler.cancel();
            }

            // On API 21 and above, requests are decided by processUrlLoading; otherwise the URL is
            // reported as handled and nothing loads.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LoggerU.i("shouldOverrideUrlLoading2 be call!");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    LoggerU.i("shouldOverrideUrlLoading2 url=" + url);
                    return processUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url) {
                LoggerU.i("shouldOverrideUrlLoading url=" + url);
                return processUrlLoading(wv, url);
            }
        });
    }

    /**
     * The header key realLoad uses depends on whether the release string is exactly 4.4.3 or
     * 4.4.4.
     */
    private boolean isKitkat() {
        final String release = Build.VERSION.RELEASE;
        return "4.4.3".equals(release) || "4.4.4".equals(release);
    }

    private boolean isPayUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("https://pay.publisher.example/sdk_pay.html");
    }

    /**
     * 加载 地址
     */
    private void loadWebUrl() {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A colour of 0 is fully transparent, so the page background shows through until content
        // draws.
        webView.setBackgroundColor(0);
        Log.i("GameUSDK", "startWebView url=" + url);
        webView.loadUrl(url);
    }

    /**
     * 解析参数，启动url参数 采集并封装
     */
    private void parseParams() {
        // The extra may be missing, giving a null url. isPayUrl and loadWebUrl both treat that as
        // empty, so nothing loads.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        // Pay detection uses the URL as passed in, before wrapUrlParams changes it. The result
        // holds for every later load in this activity.
        isPayUrl = isPayUrl(url);

        url = WebViewUtils.wrapUrlParams(this, url);

        LoggerU.d("parseParams(),url:" + url + ",title:" + title);

        if (null != activityObservable) {
            activityObservable.addObserver(ActivitiesManager.INSTANCE);
        }
    }

    /**
     * Empty URLs are ignored. For a pay session, the Referer header is attached to this load and
     * to every in-page navigation routed through processUrlLoading.
     */
    private void realLoad(WebView wv, String url) {
        if (TextUtils.isEmpty(url)) return;

        if (isPayUrl) {
            LoggerU.i("isForPay , referer:" + configReferer);
            Map<String, String> hdMap = new HashMap<String, String>();
            hdMap.put(isKitkat() ? "Referer " : "Referer", configReferer);
            wv.loadUrl(url, hdMap);
        } else {
            wv.loadUrl(url);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ResourceUtils.createDefaultFontSizeConfigurationContext(newBase));
    }

    /**
     * The web view is destroyed only on API 21 and above; on older versions the activity just
     * finishes.
     */
    public void close() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            destroyWebView();
        }
        finish();
    }

    public void destroyWebView() {
        if (webView == null) return;
        webView.clearHistory();
        webView.stopLoading();
        webView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // History navigation happens only when both the flag allows it and the web view has pages
        // to return to. Otherwise the press falls through to the exit logic.
        if (isSupportWebViewBack && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (isExitConform) {
            // The negative button is the exit action and closes the activity; the positive button
            // only dismisses the dialog.
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("确认退出吗？")
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            close();
                        }
                    })
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            close();
        }
    }

    /**
     * Each step depends on the one before: the client needs the web view from initView, and
     * loadWebUrl needs the URL prepared by parseParams.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreenOrigin();
        initView();
        parseParams();
        initWebViewClientConfig();
        loadWebUrl();
    }

    protected void onDestroy() {
        super.onDestroy();
        try {
            // The check uses the wrapped URL stored by parseParams, not the last page shown.
            boolean activityUrl = ActivitiesManager.INSTANCE.isActivityUrl(url);
            LoggerU.i("WebView关闭，isActivityUrl：" + activityUrl);
            if (activityUrl) {
                // java.util.Observable ignores notifyObservers unless setChanged was called first.
                // ActivityObservable widens access so this class can call it.
                activityObservable.setChanged();
                activityObservable.notifyObservers("TYPE_ACTIVITY_LIST");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if the check throws, so ActivitiesManager is always detached from this
            // observable once the activity is destroyed.
            activityObservable.deleteObservers();
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // Closes the activity once the user returns from an external app or page that set
        // isGoOutPay; it stays false on a normal first start.
        if (isGoOutPay) {
            close();
        }
    }

    /**
     * Exists only to re-declare setChanged in this package, since it is protected in
     * java.util.Observable and onDestroy must call it.
     */
    public static class ActivityObservable extends Observable {
        @Override
        protected synchronized void setChanged() {
            super.setChanged();
        }
    }
}
