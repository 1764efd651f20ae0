/*
 * User plugin that forwards account, permission, ad and UI calls to the SDK37Tools singleton. Two
 * paths differ: file URIs come straight from FileProvider, and performFeature and screenChanged
 * call static SDK37Tools methods rather than the instance. isSupportMethod answers from a name
 * list built when the object is created. initSDK and submitExtraData catch their exceptions, so a
 * failure there never reaches the caller.
 */
package com.selvinex.dq;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.galrotor.base.fileprovider.FileProvider;
import com.selvinex.sdk.base.plugin.IAdVideoListener;
import com.selvinex.sdk.impl.SimpleDefaultUser;
import com.selvinex.sdk.utils.Arrays;
import com.selvinex.sdk.utils.YqLog;

import java.io.File;

public class SDK37User extends SimpleDefaultUser implements IAdVideoListener {
    private final String[] pays = {"pay"};
    /**
     * Combines the names from getDeclaredMethodNames for this class with pays. Field initializers
     * run in source order, so pays must stay declared above this line; moved below it, pays would
     * still be null when the merge runs.
     */
    private final String[] supportedMethods = this.mergeArraysUsingList(this.getDeclaredMethodNames(SDK37User.class), this.pays);

    public SDK37User(Activity activity) {
        YqLog.d("user plugin create...");
    }

    @Override
    public void ShowUserCenter() {
        SDK37Tools.getInstance().ShowUserCenter();
    }

    @Override
    public void bindPhone() {
        SDK37Tools.getInstance().bindPhone();
    }

    @Override
    public int checkSelfPermission(Context context, String params) {
        return SDK37Tools.getInstance().checkSelfPermission(context, params);
    }

    @Override
    public void exit() {
        SDK37Tools.getInstance().exit();
    }

    @Override
    public void exit(Activity activity) {
        SDK37Tools.getInstance().exit(activity);
    }

    @Override
    public void faq() {
        SDK37Tools.getInstance().faq();
    }

    @Override
    public String getAdPlatform() {
        return SDK37Tools.getInstance().getAdPlatform();
    }

    @Override
    public boolean getPersonalizedAd() {
        return SDK37Tools.getInstance().getPersonalizedAd();
    }

    /**
     * Builds the URI with FileProvider directly instead of going through SDK37Tools.
     */
    @Override
    public Uri getUriForFile(Activity activity, String authority, File file) {
        return FileProvider.getUriForFile(activity, authority, file);
    }

    @Override
    public void initAd() {
        SDK37Tools.getInstance().initAd();
    }

    @Override
    public void initSDK(final Activity activity) {
        // Any Exception from SDK initialization is printed and dropped, so the caller cannot tell
        // whether init succeeded.
        try {
            SDK37Tools.getInstance().initSDK(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initV2Ad(String params) {
        SDK37Tools.getInstance().initV2Ad(params);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // True only for names in supportedMethods, so "pay" and this class's own method names pass
        // and all other names fail.
        return Arrays.contain(this.supportedMethods, methodName);
    }

    @Override
    public boolean isVideoAvailable() {
        return SDK37Tools.getInstance().isVideoAvailable();
    }

    @Override
    public void loadVideo() {
        SDK37Tools.getInstance().loadVideo();
    }

    @Override
    public void login() {
        SDK37Tools.getInstance().login();
    }

    @Override
    public void loginCustom(String params) {
        SDK37Tools.getInstance().loginCustom(params);
    }

    @Override
    public void logout() {
        SDK37Tools.getInstance().logout();
    }

    @Override
    public void openAgreement() {
        SDK37Tools.getInstance().openAgreement();
    }

    @Override
    public void openLink(String params) {
        SDK37Tools.getInstance().openLink(params);
    }

    @Override
    public void openRegister() {
        SDK37Tools.getInstance().openRegister();
    }

    @Override
    public void performFeature(boolean activity, String... params) {
        // -1 marks "no valid code". For params {"12"}, code becomes 12 and is forwarded; for an
        // empty array, null, or {"abc"}, it stays -1 and nothing is sent. Only params[0] is read,
        // and an explicit "-1" is also skipped.
        int code = -1;
        if (params != null && params.length > 0) {
            try {
                code = Integer.parseInt(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (code != -1) {
            SDK37Tools.performFeature(code);
        }
    }

    @Override
    public void queryAntiAddiction() {
        SDK37Tools.getInstance().queryAntiAddiction();
    }

    @Override
    public void screenChanged(int width, int height) {
        YqLog.i("user----screenChanged");
        SDK37Tools.screenChanged(width, height);
    }

    @Override
    public void setAdUserId(String userId) {
        SDK37Tools.getInstance().setAdUserId(userId);
    }

    @Override
    public void setDynamicUserId(String userId) {
        SDK37Tools.getInstance().setDynamicUserId(userId);
    }

    @Override
    public void setPersonalizedAd(boolean personalizedAd) {
        SDK37Tools.getInstance().setPersonalizedAd(personalizedAd);
    }

    @Override
    public void share(String params) {
        SDK37Tools.getInstance().share(params);
    }

    @Override
    public void showAd() {
        SDK37Tools.getInstance().showAd();
    }

    @Override
    public void showBbs() {
        SDK37Tools.getInstance().showBbs();
    }

    @Override
    public void showGift() {
        SDK37Tools.getInstance().showGift();
    }

    @Override
    public void showV2Ad(String params) {
        SDK37Tools.getInstance().showV2Ad(params);
    }

    @Override
    public void startRequestPermission(Activity activity, String[] params, int type) {
        SDK37Tools.getInstance().startRequestPermission(activity, params, type);
    }

    @Override
    public void submitExtraData(String params) {
        try {
            // Catches Throwable rather than Exception, so even Errors raised while submitting data
            // are swallowed here.
            SDK37Tools.getInstance().submitExtraData(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchLogin() {
        SDK37Tools.getInstance().switchLogin();
    }

    @Override
    public void validateIntegration() {
        SDK37Tools.getInstance().validateIntegration();
    }

}
