/*
 * Shows a captcha web page full screen and hands its outcome to the anti-brush manager. onCreate
 * sets window flags, reads the force flag and game ids from the intent extras, builds the layout,
 * and loads the page URL with those ids as query parameters. A waiting dialog covers the page
 * until load progress reaches 80. The page's JS result arrives through IdentifyJsApi, which closes
 * the activity, clears the manager's processing flag and forwards the result to the manager's
 * callback. Closing by back press does the same with a ret of 2, unless the force flag is set.
 */
package com.cynono.anit.brush.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.branefen.baselibs.network.SDKProgressDialog;
import com.branefen.baselibs.plugin.PluginBaseActivity;
import com.branefen.baselibs.utils.AndroidBug5497Workaround;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.ScreenUtils;
import com.cynono.anit.brush.data.IdentifyResult;
import com.cynono.anit.brush.manager.AntiBrushManager;
import com.cynono.anit.brush.webview.IdentifyJsApi;
import com.cynono.anit.brush.webview.IdentifyWebView;

public class IdentifyCodeWebViewActivity extends PluginBaseActivity {

    /**
     * Log tag.
     */
    private static final String TAG = IdentifyCodeWebViewActivity.class.getSimpleName();

    /**
     * 验证码H5页地址
     */
    private static final String TX_IDENTIFY_CODE_URL = "https://h5.gamesdk.example/sdkpage/verify.html";

    /**
     * URL 参数：app style，取值4
     */
    public static final String URL_PARAM_APP_STYLE = "appstyle";

    /**
     * URL 参数：game_id
     */
    public static final String URL_PARAM_GAME_ID = "game_id";

    /**
     * URL 参数：c_game_id
     */
    public static final String URL_PARAM_C_GAME_ID = "c_game_id";

    /**
     * URL 参数：安卓app style，取值4
     */
    private static final String URL_PARAM_APP_STYLE_ANDROID_ORIGINAL = "4";

    /**
     * Intent 传参：是否强制显示防刷验证码页面
     */
    public static final String IS_H5_FORCE_SHOW_KEY = "isForceShow";

    /**
     * 加载进度达到80%时关闭等待对话框
     */
    private static final int H5_PROGRESS_EIGHTY_PERCENT = 80;

    /**
     * 是否强制显示防刷验证码页面
     */
    private boolean isForceShow = false;

    /**
     * 宿主游戏ID
     */
    private String gameId;

    /**
     * 宿主游戏C端ID
     */
    private String cGameId;

    /**
     * 验证页面WebView
     */
    private IdentifyWebView webView;

    /**
     * 等待对话框
     */
    private SDKProgressDialog sdkProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "onCreate()");
        // Window flags are set before super.onCreate and before initRootView calls setContentView.
        initWindow();
        super.onCreate(savedInstanceState);
        // initData and initView must both run before loadTencentIdentifyUrl, which reads gameId
        // and cGameId and calls loadUrl on the webView field that initView sets.
        initData();
        initView();
        loadTencentIdentifyUrl();
    }

    private void initWindow() {
        // On API 16 and up, content is laid out under the status bar and the bar is hidden; on
        // older versions no flags are set.
        if (Build.VERSION.SDK_INT >= 16) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // On API 28 and up, the window may extend into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, all three fields keep their defaults: not forced, and null ids.
            isForceShow = bundle.getBoolean(IS_H5_FORCE_SHOW_KEY, false);
            gameId = bundle.getString(URL_PARAM_GAME_ID);
            cGameId = bundle.getString(URL_PARAM_C_GAME_ID);
        }
    }

    private void initView() {
        // Order matters here. setContentView must come first so that findViewById can find the
        // WebView, and inflateNavBar returns early unless initWebView has already set webView.
        initRootView();
        initWebView();
        inflateNavBar();
        initProgressDialog();
    }

    private void initRootView() {
        int layoutId;
        layoutId = ResourceMan.getLayoutId(this.getContext(), "sq_h5_sdk_activity_identify_code_web_view");
        setContentView(layoutId);

        AndroidBug5497Workaround.assistActivity(getActivity());

        // 强制设置为正常字体大小，不随系统字体大小而改变
        getContext().getResources().getConfiguration().fontScale = 1;
        getContext().getResources().updateConfiguration(null, null);
    }

    private void initWebView() {
        webView = (IdentifyWebView) findViewById(ResourceMan.getResourceId(this.getContext(), "web_view_identify_code"));
        webView.setBackgroundColor(Color.TRANSPARENT);
        // This lambda runs when the page's JS calls sdkCaptchaData, which WebView invokes off the
        // UI thread. So close() is posted to the UI thread, while the flag reset and the callback
        // run on the calling thread.
        webView.setJavascriptInterface(new IdentifyJsApi(identifyResult -> {
            Logger.i("防刷流程处理完毕");
            getActivity().runOnUiThread(this::close);
            AntiBrushManager.getInstance().setAntiBrushProcessing(false);
            AntiBrushManager.getInstance().getIdentifyCallback().getIdentifyResult(identifyResult);
        }));
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This is called again and again as the page loads. Each call at or above 80
                // dismisses the dialog again, and values below 80 leave it showing.
                if (sdkProgressDialog != null && newProgress >= H5_PROGRESS_EIGHTY_PERCENT) {
                    sdkProgressDialog.dismiss();
                }
            }

        });
    }

    private void initProgressDialog() {
        sdkProgressDialog = new SDKProgressDialog(getActivity());
        sdkProgressDialog.setCancelable(true);
        // The dialog is shown after the chrome client is set and before loadTencentIdentifyUrl
        // starts the load, so progress callbacks always find it non-null.
        sdkProgressDialog.show();
    }

    /**
     * 非横屏时，在WebView上方添加一个状态栏高度的黑色占位视图。
     */
    private void inflateNavBar() {
        if (webView == null) {
            return;
        }
        // Only these two landscape constants skip the bar; any other requested orientation,
        // including unspecified, gets it.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            return;
        }
        try {
            View navBar = new View(getContext());
            // -1 is MATCH_PARENT, and the height equals the status bar height reported by
            // ScreenUtils.
            ViewGroup.LayoutParams navLp = new ViewGroup.LayoutParams(
                -1, ScreenUtils.getStatusHeight(getContext()));
            navBar.setLayoutParams(navLp);
            navBar.setBackgroundColor(Color.BLACK);
            // generateViewId does not exist below API 17, so the fixed id 1 is used there.
            int navBarId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? View.generateViewId() : 1;
            navBar.setId(navBarId);

            // This assumes the WebView's parent is a RelativeLayout. A failed cast or any other
            // exception is caught and printed, and the layout stays as it was up to that step.
            RelativeLayout parent = (RelativeLayout) webView.getParent();
            parent.addView(navBar);
            RelativeLayout.LayoutParams lpWebView = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            // Placing the WebView below the bar keeps the page out from under the black status-bar
            // strip.
            lpWebView.addRule(RelativeLayout.BELOW, navBarId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadTencentIdentifyUrl() {
        // Example: with gameId "100" and cGameId "7", the result is the base URL followed by
        // ?game_id=100&c_game_id=7&appstyle=4.
        Uri.Builder builder = Uri.parse(TX_IDENTIFY_CODE_URL).buildUpon();
        builder.appendQueryParameter(URL_PARAM_GAME_ID, gameId);
        builder.appendQueryParameter(URL_PARAM_C_GAME_ID, cGameId);
        builder.appendQueryParameter(URL_PARAM_APP_STYLE, URL_PARAM_APP_STYLE_ANDROID_ORIGINAL);
        String url = builder.toString();
        Logger.i(TAG, "loadTencentIdentifyUrl()，加载验证码H5页：" + url);
        webView.loadUrl(url);
    }

    @Override
    public boolean onBackPressed() {
        // When forced, back only shows a hint toast and returns false without calling close(), so
        // only the JS result ends the page.
        if (isForceShow) {
            CommonUtils.showToast(
                this.getContext(),
                this.getContext().getString(
                    ResourceMan.getStringId(this.getContext(), "sq_h5_sdk_anti_brush_finish_identify_hint")
                )
            );
            return false;
        }
        // Otherwise, back first steps through the WebView's own history, returning false while a
        // previous page exists.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        // The page is closed only when no history is left.
        close();
        // Closed by the player: the flag is cleared and the caller gets ret 2, which it treats as
        // a cancel (no error text, the failure still reported).
        AntiBrushManager.getInstance().setAntiBrushProcessing(false);
        IdentifyResult cancelled = new IdentifyResult();
        cancelled.setRet(2);
        AntiBrushManager.getInstance().getIdentifyCallback().getIdentifyResult(cancelled);
        return true;
    }

    public void close() {
        // The null checks let close() run whether or not the dialog and the WebView were created.
        if (sdkProgressDialog != null) {
            sdkProgressDialog.dismiss();
        }
        if (webView != null) {
            // On API 21 and up, the WebView is cleared, stopped and destroyed before finish; below
            // that, only finish() runs.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                webView.clearHistory();
                webView.stopLoading();
                webView.destroy();
            }
        }
        finish();
    }

}
