/*
 * Acts as the host-facing facade: it implements IPay, IUser and IAdVideoListener and forwards
 * every call to the plugins held by DrataVan, keeping no state beyond its own singleton. Most void
 * methods ask the relevant plugin's isSupportMethod with the method's name and, only if that is
 * true, post the real call through runOnMainThread; boolean queries run synchronously on the
 * caller's thread and return false when unsupported. Ad calls go through adPlugin, which is the
 * user plugin when it also implements IAdVideoListener, and are gated by checkAdMethod. The
 * Context, asset, class-loader and resource hooks go to the resource lifecycle plugin. init must
 * run first so DrataVan has an Activity and loaded plugins; before that the getters ask the
 * factory with a null Activity or hand back defaults.
 */
package com.selvinex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

import com.selvinex.sdk.base.ISDKCallback;
import com.selvinex.sdk.base.plugin.IAdVideoListener;
import com.selvinex.sdk.base.plugin.IPay;
import com.selvinex.sdk.base.plugin.IUser;
import com.selvinex.sdk.impl.MyResultListener;
import com.selvinex.sdk.utils.YqLog;

import java.io.File;
import java.util.List;

/**
 * SDK入口
 */
public class YqPlatform implements IPay, IUser, IAdVideoListener {
    /**
     * Lazily created on first getInstance call, with no synchronization; every method reaches the
     * SDK through sdk(), so calls after DrataVan.destroy go to a newly built DrataVan.
     */
    private static YqPlatform instance;

    private YqPlatform() {
    }

    /**
     * 获取单例
     *
     * @return {@link YqPlatform}
     */
    public static YqPlatform getInstance() {
        if (instance == null) {
            instance = new YqPlatform();
        }
        return instance;
    }

    public void ShowUserCenter() {
        if (userPlugin().isSupportMethod("ShowUserCenter")) {
            // The lambda calls userPlugin() again when it runs, so it acts on whatever plugin
            // DrataVan returns at that moment, not necessarily the object that passed the support
            // check.
            runOnMainThread(() -> userPlugin().ShowUserCenter());
        }
    }

    public IAdVideoListener adPlugin() {
        // Returns null when the user plugin does not also implement IAdVideoListener, which
        // callers such as getAdPlatform and checkAdMethod test for.
        IAdVideoListener adVideoListener = null;
        IUser user =
                sdk().getUserPlugin();
        if (user instanceof IAdVideoListener) {
            adVideoListener = (IAdVideoListener) user;
        }
        return adVideoListener;
    }

    public Context attachBaseContext(Context context) {
        // If called before doInit has set an Activity, the lifecycle plugin is looked up with a
        // null Activity, and the result, default included, is cached for later calls.
        return sdk().getResLifecyclePlugin().attachBaseContext(context);
    }

    public void bindLogin(String loginType) {
        if (userPlugin().isSupportMethod("bindLogin")) {
            runOnMainThread(() -> userPlugin().bindLogin(loginType));
        }
    }

    public void bindPhone() {
        if (userPlugin().isSupportMethod("bindPhone")) {
            runOnMainThread(() -> userPlugin().bindPhone());
        }
    }

    public void channelInfo() {
        if (userPlugin().isSupportMethod("channelInfo")) {
            runOnMainThread(() -> userPlugin().channelInfo());
        }
    }

    public boolean checkAdMethod(String name) {
        // Both adPlugin and isSupportMethod resolve through getUserPlugin, so the name is checked
        // against the user plugin rather than a separate ad object.
        return adPlugin() != null && userPlugin().isSupportMethod(name);
    }

    public boolean checkIsSupportSDK() {
        return sdk().isSupportSDK();
    }

    public int checkSelfPermission(Context context, String permission) {
        // Forwarded synchronously with no isSupportMethod gate, so the plugin or its default
        // answers directly.
        return userPlugin().checkSelfPermission(context, permission);
    }

    public void destroy() {
        // Clears DrataVan only; this facade's own singleton survives, and its next call builds a
        // new DrataVan through sdk().
        sdk().destroy();
    }

    public void exit() {
        if (userPlugin().isSupportMethod("exit")) {
            runOnMainThread(() -> userPlugin().exit());
        }
    }

    public void exit(android.app.Activity activity) {
        // Both exit overloads are gated by the same "exit" name, so a plugin cannot support one
        // overload without the other.
        if (userPlugin().isSupportMethod("exit")) {
            runOnMainThread(() -> userPlugin().exit(activity));
        }
    }

    public void faq() {
        if (userPlugin().isSupportMethod("faq")) {
            runOnMainThread(() -> userPlugin().faq());
        }
    }

    public void faq(String param) {
        if (userPlugin().isSupportMethod("faq")) {
            runOnMainThread(() -> userPlugin().faq(param));
        }
    }

    public String getAdPlatform() {
        IAdVideoListener ad = adPlugin();
        // No isSupportMethod gate here; the only condition is that an ad plugin exists.
        return ad != null ? ad.getAdPlatform() : null;
    }

    public AssetManager getAssets(AssetManager assets) {
        return sdk().getResLifecyclePlugin().getAssets(assets);
    }

    public ClassLoader getClassLoader(ClassLoader classLoader) {
        return sdk().getResLifecyclePlugin().getClassLoader(classLoader);
    }

    public void getFeedbackState() {
        if (userPlugin().isSupportMethod("getFeedbackState")) {
            runOnMainThread(() -> userPlugin().getFeedbackState());
        }
    }

    public boolean getPersonalizedAd() {
        if (userPlugin().isSupportMethod("getPersonalizedAd")) {
            // Runs on the caller's thread, not posted, so the value can be returned.
            return userPlugin().getPersonalizedAd();
        }
        return false;
    }

    public Resources getResources(Resources resources) {
        return sdk().getResLifecyclePlugin().getResources(resources);
    }

    /**
     * Returns null until doInit has loaded the user plugin, because DrataVan.getUri reads the field
     * directly.
     */
    public Uri getUriForFile(Activity context, String authority, File file) {
        return sdk().getUri(context, authority, file);
    }

    public boolean hashLogin() {
        if (userPlugin().isSupportMethod("hashLogin")) {
            return userPlugin().hashLogin();
        }
        return false;
    }

    /**
     * 初始化SDK
     *
     * @param activity   上下文
     * @param iSDKCallback 初始化回调
     */
    public void init(Activity activity, ISDKCallback iSDKCallback) {
        if (null == iSDKCallback) {
            // A null callback ends init after a log line; no plugin is loaded and nothing reports
            // failure.
            YqLog.d("IDrataVanListener must be not null.");
            return;
        }
        try {
            // The callback is registered before plugins load so the listener already holds it when
            // initSDK reports; an exception from any of these steps is instead reported directly
            // with code 2 and the exception message, which may be null.
            listener().setInitResultCallback(iSDKCallback);
            //1、赋值context并加载用户、支付插件
            sdk().doInit(activity);
            //2、初始化用户插件
            userPlugin().initSDK(activity);
        } catch (Exception e) {
            iSDKCallback.onResult(2, e.getMessage());
        }
    }

    /**
     * 初始化广告
     */
    public void initAd() {
        if (checkAdMethod("initAd")) {
            runOnMainThread(() -> adPlugin().initAd());
        }
    }

    /**
     * 初始化用户插件
     *
     * @param activity 上下文
     */
    public void initSDK(Activity activity) {
        // Unlike init, this posts initSDK to the main thread, skips the isSupportMethod gate and
        // sets no callback or Activity.
        runOnMainThread(() -> userPlugin().initSDK(activity));
    }

    public void initV2Ad(String param) {
        if (checkAdMethod("initV2Ad")) {
            runOnMainThread(() -> adPlugin().initV2Ad(param));
        }
    }

    public boolean isSupportMethod(String name) {
        // Delegates to checkAdMethod, so this is false whenever the user plugin is not an ad
        // listener, whatever the name.
        return checkAdMethod(name);
    }

    public boolean isVideoAvailable() {
        if (checkAdMethod("isVideoAvailable")) {
            // Called synchronously so its result can be returned; false when there is no ad plugin
            // or the name is unsupported.
            return adPlugin().isVideoAvailable();
        }
        return false;
    }

    public MyResultListener listener() {
        return sdk().getMyResultListener();
    }

    public void loadVideo() {
        if (checkAdMethod("loadVideo")) {
            runOnMainThread(() -> adPlugin().loadVideo());
        }
    }

    public void login() {
        if (userPlugin().isSupportMethod("login")) {
            runOnMainThread(() -> userPlugin().login());
        }
    }

    public void loginCustom(String strJson) {
        if (userPlugin().isSupportMethod("loginCustom")) {
            runOnMainThread(() -> userPlugin().loginCustom(strJson));
        }
    }

    public void logout() {
        if (userPlugin().isSupportMethod("logout")) {
            runOnMainThread(() -> userPlugin().logout());
        }
    }

    public void openAgreement() {
        if (userPlugin().isSupportMethod("openAgreement")) {
            runOnMainThread(() -> userPlugin().openAgreement());
        }
    }

    public void openAppStore() {
        if (userPlugin().isSupportMethod("openAppStore")) {
            runOnMainThread(() -> userPlugin().openAppStore());
        }
    }

    public void openLink(String param) {
        if (userPlugin().isSupportMethod("openLink")) {
            runOnMainThread(() -> userPlugin().openLink(param));
        }
    }

    public void openRegister() {
        if (userPlugin().isSupportMethod("openRegister")) {
            runOnMainThread(() -> userPlugin().openRegister());
        }
    }

    /**
     * 支付
     *
     * @param strJson 支付参数
     */
    public void pay(String strJson) {
        if (payPlugin().isSupportMethod("pay")) {
            // Gated on the pay plugin, and payPlugin() is resolved again inside the lambda when it
            // runs.
            runOnMainThread(() -> payPlugin().pay(strJson));
        }
    }

    public IPay payPlugin() {
        return sdk().getPayPlugin();
    }

    public void performFeature(boolean performContext, String... param) {
        if (userPlugin().isSupportMethod("performFeature")) {
            // The varargs array is captured by reference, so changes the caller makes to it before
            // the main thread runs the lambda are seen by the plugin.
            runOnMainThread(() -> userPlugin().performFeature(performContext, param));
        }
    }

    public void performFeature(String... param) {
        if (userPlugin().isSupportMethod("performFeature")) {
            runOnMainThread(() -> userPlugin().performFeature(param));
        }
    }

    public void postGiftCode(String giftCode) {
        if (userPlugin().isSupportMethod("postGiftCode")) {
            runOnMainThread(() -> userPlugin().postGiftCode(giftCode));
        }
    }

    public void queryAntiAddiction() {
        if (userPlugin().isSupportMethod("queryAntiAddiction")) {
            runOnMainThread(() -> userPlugin().queryAntiAddiction());
        }
    }

    public void queryProducts(int productType, List<String> inApsListArr, String hmk) {
        if (userPlugin().isSupportMethod("queryProducts")) {
            // The product list is captured by reference, not copied, for the posted call.
            runOnMainThread(() -> userPlugin().queryProducts(productType, inApsListArr, hmk));
        }
    }

    public void realNameRegister() {
        if (userPlugin().isSupportMethod("realNameRegister")) {
            runOnMainThread(() -> userPlugin().realNameRegister());
        }
    }

    public void runOnMainThread(Runnable action) {
        // Queued to the main thread, or run at once when an Activity is set and the caller is
        // already on the UI thread.
        sdk().runOnMainThread(action);
    }

    public void screenChanged(int isFullScreen, int changePortrait) {
        if (userPlugin().isSupportMethod("screenChanged")) {
            runOnMainThread(() -> userPlugin().screenChanged(isFullScreen, changePortrait));
        }
    }

    public DrataVan sdk() {
        // Resolved on every call, so after DrataVan.destroy this returns a new instance with no
        // Activity or cached plugins until init runs again.
        return DrataVan.getInstance();
    }

    public void setAdUserId(String userId) {
        if (checkAdMethod("setAdUserId")) {
            runOnMainThread(() -> adPlugin().setAdUserId(userId));
        }
    }

    public void setDynamicUserId(String userId) {
        if (checkAdMethod("setDynamicUserId")) {
            runOnMainThread(() -> adPlugin().setDynamicUserId(userId));
        }
    }

    public void setLanguage(String lang) {
        if (userPlugin().isSupportMethod("setLanguage")) {
            runOnMainThread(() -> userPlugin().setLanguage(lang));
        }
    }

    public void setPersonalizedAd(boolean isAdOn) {
        if (userPlugin().isSupportMethod("setPersonalizedAd")) {
            runOnMainThread(() -> userPlugin().setPersonalizedAd(isAdOn));
        }
    }

    public void share(String content) {
        if (userPlugin().isSupportMethod("share")) {
            runOnMainThread(() -> userPlugin().share(content));
        }
    }

    public boolean showAccountCenter() {
        if (userPlugin().isSupportMethod("showAccountCenter")) {
            // Synchronous so the plugin's boolean can be returned; false when unsupported.
            return userPlugin().showAccountCenter();
        }
        return false;
    }

    public void showAd() {
        if (checkAdMethod("showAd")) {
            runOnMainThread(() -> adPlugin().showAd());
        }
    }

    public void showBbs() {
        if (userPlugin().isSupportMethod("showBbs")) {
            runOnMainThread(() -> userPlugin().showBbs());
        }
    }

    public void showGift() {
        if (userPlugin().isSupportMethod("showGift")) {
            runOnMainThread(() -> userPlugin().showGift());
        }
    }

    public void showV2Ad(String param) {
        if (checkAdMethod("showV2Ad")) {
            runOnMainThread(() -> adPlugin().showV2Ad(param));
        }
    }

    public void sqSDKGetButtonList() {
        if (userPlugin().isSupportMethod("sqSDKGetButtonList")) {
            runOnMainThread(() -> userPlugin().sqSDKGetButtonList());
        }
    }

    public void sqSDKPresentNaverSDKMainView() {
        if (userPlugin().isSupportMethod("sqSDKPresentNaverSDKMainView")) {
            runOnMainThread(() -> userPlugin().sqSDKPresentNaverSDKMainView());
        }
    }

    public void startLoginView() {
        if (userPlugin().isSupportMethod("startLoginView")) {
            runOnMainThread(() -> userPlugin().startLoginView());
        }
    }

    public void startRequestPermission(android.app.Activity activity, String[] permissions, int requestCode) {
        // No isSupportMethod gate and no main-thread posting; the request is made on the caller's
        // thread.
        if (userPlugin() != null) {
            userPlugin().startRequestPermission(activity, permissions, requestCode);
        }
    }

    public void submitExtraData(String extraData) {
        if (userPlugin().isSupportMethod("submitExtraData")) {
            runOnMainThread(() -> userPlugin().submitExtraData(extraData));
        }
    }

    public void switchLogin() {
        if (userPlugin().isSupportMethod("switchLogin")) {
            runOnMainThread(() -> userPlugin().switchLogin());
        }
    }

    public IUser userPlugin() {
        // When the factory finds no user plugin, each call may yield a new default object, so a
        // support check and the later action can reach different instances.
        return sdk().getUserPlugin();
    }

    public void validateIntegration() {
        // Gated like the other ad calls, then run on the main thread through adPlugin.
        if (checkAdMethod("validateIntegration")) {
            runOnMainThread(() -> adPlugin().validateIntegration());
        }
    }
}
