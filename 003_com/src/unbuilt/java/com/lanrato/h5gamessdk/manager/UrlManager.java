/*
 * Builds web page URLs for the SDK and opens them, either in WebViewActivity or in a dialog that
 * is reused. Base addresses come from a PlatformUrl registered through install(), which must run
 * before getFloatViewURL. Helper URLs then pass through appendParams2WebUrl, which adds the shared
 * platform, device, token, game and layout query parameters.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.module.PlatformUrl;
import com.lanrato.h5gamessdk.view.SQWebviewDialog;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.StringVerifyUtil;

public class UrlManager {

    /**
     * Kept together with the activity it was built for, so that switching activity builds a new
     * dialog.
     */
    private SQWebviewDialog webviewDialog;

    private Activity webviewActivity;

    /**
     * Static and set only by install; until then it is null and the URL builders that dereference
     * it throw.
     */
    private static PlatformUrl platformUrl;

    private static final String PLATFORM = "37";    //platform=37

    private static final String NAME_PAGE_TYPE = "pagetype";

    private static final String NAME_PAGE_STYLE = "pagestyle";

    public static final String NAME_IS_SQ = "is_sq";

    public static final String NAME_IS_BS = "_bs";

    public static UrlManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Holder-class idiom: the JVM builds the instance on the first getInstance call, with
     * class-initialisation locking making that single creation thread-safe.
     */
    private static final class InstanceHolder {
        static final UrlManager instance = new UrlManager();
    }

    private UrlManager() {
    }

    /**
     * 运行时注册url
     *
     * @param url
     */
    public static void install(PlatformUrl url) {
        platformUrl = url;
    }

    public static PlatformUrl getPlatformUrl() {
        return platformUrl;
    }


    /**
     * 获取助手页面url地址
     * @param context
     * @param pageType 页面id
     * @return
     */
    public String getFloatViewURL(Context context, int pageType){
        // pageType 3 uses the customer-service base and ignores orientation, and other types pick
        // the landscape or portrait helper base. Every call also clears PayManager.isGoPay. For
        // example, pageType 7 in portrait gives the portrait helper URL plus pagetype=7&video=1,
        // followed by the common params.
        String url;
        boolean isLandScreen = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        PayManager.getInstance().isGoPay = false;

        Uri.Builder builder;
        if(pageType == 3){
            // 在线客服url
            builder =  Uri.parse(getPlatformUrl().sdkKefuControllerUrl()).buildUpon();
        }else{
            url = isLandScreen ? getPlatformUrl().sdkHelperUrl(): getPlatformUrl().sdkHelperUrlPort();
            builder = Uri.parse(url).buildUpon();
        }

        builder.appendQueryParameter(NAME_PAGE_TYPE,pageType+"");

        if(pageType == 7){
            builder.appendQueryParameter("video","1");
        }

        // 拼接公参
        return appendParams2WebUrl(context,builder.toString());
    }


    /**
     * 对webview http url 添加参数
     *
     * @param context
     * @param baseUrl
     * @return
     */
    public String appendParams2WebUrl(Context context, String baseUrl) {
        return appendParams2WebUrl(context, baseUrl, true);
    }

    /**
     * 对webview http url 添加参数
     *
     * @param context
     * @param baseUrl
     * @param isNeedAccount 是否添加参数login_account，为true时不管account是否为空都会拼接
     * @return 拼接参数后的url
     */
    public String appendParams2WebUrl(Context context, String baseUrl, boolean isNeedAccount) {
        // Parameters are appended, not replaced, so a baseUrl that already carries, say, platform
        // ends up with that key twice.
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        // 登陆账户名
        String account = ApplicationPrefUtils.getString(context,
                "login_account", "");
        // 用户的bs token值
        String token = ApplicationPrefUtils.getString(context, "app_pst", "");
        // 游戏id
        String gameId = UserInformation.getInstance().getAppid();
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // pagestyle is 2 in landscape and 1 otherwise; is_sq is 1 when AccountManager shows the
        // logo and 2 otherwise.
        builder.appendQueryParameter("platform", PLATFORM)
                .appendQueryParameter("clientid",UserInformation.getInstance().getData_device_code())
                .appendQueryParameter(NAME_PAGE_STYLE,isLandscape?"2":"1")
                .appendQueryParameter("user_token", token)
                .appendQueryParameter("game_id", gameId)
                .appendQueryParameter("c_game_id", UserInformation.getInstance().getData_c_game_id())
                .appendQueryParameter("appstyle", "4")
                .appendQueryParameter("version_name", "4.7.9")
                .appendQueryParameter(NAME_IS_SQ,AccountManager.getInstance().isShowLogo()?"1":"2");

        if (isNeedAccount) {
            // 必须添加account参数，不管account是否为空
            builder.appendQueryParameter("login_account", account);
        }
        return builder.toString();
    }

    /**
     * 打开webview页面
     * @param context
     * @param url
     */
    public void startWebView(Context context, String url,String title, Bundle extraBundle) {

        // A null context or empty url returns without starting anything. extraBundle is added
        // after url and title, so same-named keys in it replace those two values.
        if (context == null) {
            return;
        }
        if (StringVerifyUtil.isEmpty(url)) {
            return;
        }
        Logger.i("new startWebView url=" + url);
        Intent toHelp = new Intent(context, WebViewActivity.class);
        toHelp.putExtra("url", url);
        toHelp.putExtra("title",title);
        if(extraBundle != null){
            toHelp.putExtras(extraBundle);
        }
        context.startActivity(toHelp);
    }

    /**
     * 以dialog弹窗形式打开webview页面。
     * url为空时返回null，首次打开时创建dialog并加载url
     * @param title
     * @param activationUrl
     */
    public SQWebviewDialog startDialogWebView(String title, String activationUrl) {
        if (TextUtils.isEmpty(activationUrl)) {
            return null;
        }

        // The dialog is built once per activity and kept. Title and URL apply only on that first
        // call, so later calls just reshow the first page.
        // The app context must be an Activity here, or this cast throws.
        Activity activity = (Activity) SDKAppManager.getInstance().getContext();
        // Rebuilt only when there is no dialog yet or the current context is a different activity
        // than the one it was built for.
        if (webviewDialog == null || webviewActivity != activity) {
            webviewActivity = activity;
            webviewDialog = new SQWebviewDialog(activity);
            webviewDialog.setTitle(title);
            webviewDialog.setForce(false);
            // 显示dialog
            webviewDialog.show();
            // 加载url
            webviewDialog.loadUrl(activationUrl);
        }

        // 显示dialog
        webviewDialog.show();

        // Callers receive the shared dialog instance, the same object that later calls for this
        // activity return.
        return webviewDialog;
    }

}
