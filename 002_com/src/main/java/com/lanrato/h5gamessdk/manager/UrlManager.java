/*
 * Builds the query-laden URLs for the SDK's H5 pages and opens them, either in WebViewActivity or
 * in one reused dialog. A static PlatformUrl set through install() supplies the base addresses, so
 * install must run before getFloatViewURL, or getPlatformUrl() returns null and the call throws.
 * getFloatViewURL picks a base by page type and screen orientation, adds pagetype, then hands off
 * to appendParams2WebUrl, which adds the shared parameters from preferences, UserInformation and
 * AccountManager. startWebView reads back the pagestyle value that appendParams2WebUrl wrote, to
 * lock portrait pages to portrait.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.floatview.FloatConfig;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.module.PlatformUrl;
import com.lanrato.h5gamessdk.view.SQWebviewDialog;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ScreenUtils;
import com.branefen.baselibs.utils.StringVerifyUtil;

public class UrlManager {
    public final static String NAME_IS_SQ = "is_sq";
    private final static String NAME_PAGE_STYLE = "pagestyle";
    private final static String NAME_PAGE_TYPE = "pagetype";
    public final static String NAME_IS_BS = "_bs";
    private final static String PLATFORM = "37";
    /**
     * Cached dialog, paired with webviewActivity so that a change of activity forces a new dialog
     * instead of reusing one bound to an old window.
     */
    private SQWebviewDialog webviewDialog;

    private Activity webviewActivity;

    public static UrlManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation happen once, even across threads.
     */
    private static final class InstanceHolder {
        static final UrlManager instance = new UrlManager();
    }

    /**
     * Static and null until install() is called; every URL getter below dereferences it without a
     * check.
     */
    private static PlatformUrl platformUrl;

    public static void install(PlatformUrl tempPlatformUrl) {
        platformUrl = tempPlatformUrl;
    }

    public static PlatformUrl getPlatformUrl() {

        return platformUrl;
    }
    private UrlManager() {

    }

    public String getFloatViewURL(Context context, int pageType) {
        // Every float-view URL request clears the pay flag as a side effect, even though no
        // payment URL is built here.
        PayManager.getInstance().isGoPay = false;
        Uri.Builder builder;
        // The service page uses a single base for both orientations; every other page type chooses
        // the landscape or portrait helper base.
        if (pageType == FloatConfig.FLOAT_PAGETYPE_SERVICE) {
            builder = Uri.parse(getPlatformUrl().sdkKefuControllerUrl()).buildUpon();
        } else {
            builder = ScreenUtils.isLandScreen(context) ? Uri.parse(getPlatformUrl().sdkHelperUrl()).buildUpon() :
                    Uri.parse(getPlatformUrl().sdkHelperUrlPort()).buildUpon();
        }
        // The page type goes in as its decimal text, so a pageType of 3 yields pagetype=3.
        builder.appendQueryParameter(NAME_PAGE_TYPE, "" + pageType);
        if (pageType == FloatConfig.FLOAT_PAGETYPE_BBS) {
            builder.appendQueryParameter("video", "1");
        }
        return appendParams2WebUrl(context, builder.toString());
    }

    /**
     * 给url后缀拼接参数
     */
    public String appendParams2WebUrl(Context context, String url) {
        return appendParams2WebUrl(context, url, true);
    }

    /**
     * 给url后缀拼接参数
     *
     * @param needLoginAccount 是否需要拼接登录账号
     */
    public String appendParams2WebUrl(Context context, String url, boolean needLoginAccount) {
        // appendQueryParameter adds keys and never replaces them, so a URL that already carries
        // one of these keys ends up with two copies of it. A missing preference becomes an empty
        // value, for example user_token= with nothing after it.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        String login_account = ApplicationPrefUtils.getString(context, "login_account", "");
        String user_token = ApplicationPrefUtils.getString(context, "app_pst", "");
        String appid = UserInformation.getInstance().getAppid();
        builder.appendQueryParameter("platform", PLATFORM);
        builder.appendQueryParameter("clientid", UserInformation.getInstance().getData_device_code());
        // Portrait writes 1 and landscape writes 2; startWebView later looks for exactly
        // pagestyle=1.
        builder.appendQueryParameter(NAME_PAGE_STYLE, ScreenUtils.isLandScreen(context) ? "2" : "1");
        builder.appendQueryParameter("user_token", user_token);
        builder.appendQueryParameter("game_id", appid);
        builder.appendQueryParameter("c_game_id", UserInformation.getInstance().getData_c_game_id());
        builder.appendQueryParameter("appstyle", "4");
        builder.appendQueryParameter("version_name", "5.0.4");
        // 1 when the logo is shown, otherwise 2.
        builder.appendQueryParameter(NAME_IS_SQ, AccountManager.getInstance().isShowLogo() ? "1" : "2");
        if (needLoginAccount) {
            //登录账号
            builder.appendQueryParameter("login_account", login_account);
        }
        return builder.toString();
    }

    public void startWebView(Context context, String url, String title, Bundle extraData) {
        // 跳转到内置的WebView
        if (context == null) {
            return;
        }
        if (StringVerifyUtil.isEmpty(url)) {
            return;
        }
        Logger.i("new startWebView url=" + url);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (extraData != null) {
            // Extras are merged after url and title, so a bundle holding either key overwrites the
            // values set just above.
            intent.putExtras(extraData);
        }
        // Only URLs built in portrait, which carry pagestyle=1, get a fixed orientation; a
        // landscape URL or one without the parameter leaves the activity's default.
        if (url.contains(NAME_PAGE_STYLE + "=1")) {
            intent.putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context.startActivity(intent);
    }

    /**
     * 将H5 webview 通过dialog的形式展示出来
     *
     * @param title dialog的title显示内容
     * @param url   要加载的URL
     */
    public SQWebviewDialog startDialogWebView(String title, String url) {
        // A null or empty URL returns null and leaves any cached dialog untouched, so callers must
        // handle a null result.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The dialog is built once per activity and kept. Title and URL apply only on the first
        // call; later calls just show the existing dialog again. The app context must be an
        // Activity or the cast fails.
        Activity activity = (Activity) SDKAppManager.getInstance().getContext();
        if (webviewDialog == null || webviewActivity != activity) {
            webviewActivity = activity;
            webviewDialog = new SQWebviewDialog(activity);
            webviewDialog.setTitle(title);
            webviewDialog.setForce(false);
            webviewDialog.show();
            webviewDialog.loadUrl(url);
        }
        webviewDialog.show();

        return webviewDialog;

    }
}
