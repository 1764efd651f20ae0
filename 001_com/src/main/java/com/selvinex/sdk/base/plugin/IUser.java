/*
 * User plugin contract, the widest one here: activity init, language, login, logout and account
 * switching, account and feature pages, store product queries, extra game data, exit, runtime
 * permissions and file URIs. Most methods return nothing.
 */
package com.selvinex.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * User plugin (type 1): account, feature pages, permissions and the other calls the game makes.
 */
public interface IUser {
    void initSDK(Activity activity);

    void setLanguage(String lang);

    void login();

    void loginCustom(String param);

    void logout();

    void share(String param);

    void setPersonalizedAd(boolean isAdOn);

    boolean getPersonalizedAd();

    void screenChanged(int isFullScreen, int changePortrait);

    void channelInfo();

    void switchLogin();

    void startLoginView();

    void showBbs();

    void ShowUserCenter();

    void showGift();

    void faq();

    void faq(String param);

    void getFeedbackState();

    void openAgreement();

    void postGiftCode(String giftCode);

    void bindPhone();

    boolean showAccountCenter();

    void openLink(String param);

    void openAppStore();

    void realNameRegister();

    void queryAntiAddiction();

    void openRegister();

    void submitExtraData(String extraData);

    void exit();

    void exit(Activity activity);

    boolean hashLogin();

    void queryProducts(int productType, List<String> inApsListArr, String hmk);

    void sqSDKPresentNaverSDKMainView();

    void sqSDKGetButtonList();

    /**
     * Takes a method name; true means this plugin supports that call.
     */
    boolean isSupportMethod(String methodName);

    void startRequestPermission(Activity activity, String[] permissions, int requestCode);

    /**
     * The overload with a leading flag. In both overloads, param arrives as an empty array when no
     * strings are passed.
     */
    void performFeature(boolean performContext, String... param);

    void performFeature(String... param);

    int checkSelfPermission(Context context, String permission);

    Uri getUriForFile(Activity activity, String authority, File path);

    void bindLogin(String loginType);
}
