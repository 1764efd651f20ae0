/*
 * Fallback user and account implementation whose interface methods only log, through tip, that no
 * plugin is loaded, with the method name appended. Methods that return a value give fixed results:
 * false for the boolean queries, -1 for the permission check and null for the file Uri.
 * isSupportMethod returns true for any name, so callers that check it will still reach these
 * logging-only methods. Two static helpers stand apart from the interface: one lists the names of
 * the methods a class declares by reflection, and one joins two string arrays in order.
 */
package com.selvinex.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.selvinex.sdk.base.plugin.IUser;
import com.selvinex.sdk.utils.YqLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleDefaultUser implements IUser {
    /**
     * Common log prefix; most methods append their own name to it.
     */
    private static final String toastText = "The plug-in is not loaded. not implements ";

    /**
     * One entry per declared method, including private ones but not inherited ones. Overloads
     * repeat a name, for example both faq methods yield "faq". Reflection does not guarantee the
     * order.
     */
    public static String[] getDeclaredMethodNames(Class<?> clazz) {
        Method[] methods = clazz.getDeclaredMethods();
        String[] methodNames = new String[methods.length];

        for (int i = 0; i < methods.length; i++) {
            methodNames[i] = methods[i].getName();
        }

        return methodNames;
    }

    // 合并数组
    public static String[] mergeArraysUsingList(String[] arr1, String[] arr2) {
        // Both inputs are logged before merging; a null array throws here from Arrays.toString or
        // later from Arrays.asList.
        YqLog.d(Arrays.toString(arr1));
        YqLog.d(Arrays.toString(arr2));
        // 将数组1 & 2 转换为 ArrayList
        ArrayList<String> list = new ArrayList<>(Arrays.asList(arr1));
        // Duplicates are kept and order is preserved: {"a","b"} merged with {"b"} gives
        // {"a","b","b"}.
        list.addAll(Arrays.asList(arr2));

        // 将合并后的 ArrayList 转换回数组
        return list.toArray(new String[0]);
    }

    /**
     * Only writes the message to the debug log; nothing is shown on screen.
     */
    private void tip(String toastText2) {
        YqLog.d(toastText2);
    }

    @Override
    public void initSDK(Activity activity) {
        // Uses its own message instead of the shared prefix.
        tip("The current plugin does not require an initialization method");
    }

    @Override
    public void setLanguage(String lang) {
        tip(toastText + "setLanguage");
    }

    @Override
    public void login() {
        tip(toastText + "login");
    }

    @Override
    public void loginCustom(String param) {
        tip(toastText + "loginCustom");
    }

    @Override
    public void logout() {
        tip(toastText + "logout");
    }

    @Override
    public void share(String param) {
        tip(toastText + "share");
    }

    @Override
    public void setPersonalizedAd(boolean isAdOn) {
        tip(toastText + " => setPersonalizedAd " + isAdOn);
    }

    @Override
    public boolean getPersonalizedAd() {
        // Reports personalised ads as off without logging.
        return false;
    }

    @Override
    public void screenChanged(int isFullScreen, int changePortrait) {
        tip(toastText + " => screenChanged " + isFullScreen + " => " + changePortrait);
    }

    @Override
    public void channelInfo() {
        tip(toastText + " => channelInfo");
    }

    @Override
    public void switchLogin() {
        tip(toastText + "login");
    }

    @Override
    public void startLoginView() {
        tip(toastText + " => startLoginView ");
    }

    @Override
    public void showBbs() {
        tip(toastText + "showBbs");
    }

    @Override
    public void ShowUserCenter() {
        tip(toastText + "ShowUserCenter");
    }

    @Override
    public void showGift() {
        tip(toastText + "showGift");
    }

    @Override
    public void faq() {
        tip(toastText + "faq");
    }

    @Override
    public void faq(String param) {
        tip(toastText + "faq");
    }

    @Override
    public void getFeedbackState() {
        tip(toastText + " => getFeedbackState ");
    }

    @Override
    public void openAgreement() {
        tip(toastText + "openAgreement");
    }

    @Override
    public void postGiftCode(String giftCode) {
        tip(toastText + "postGiftCode");
    }

    @Override
    public void bindPhone() {
        tip(toastText + "bindPhone");
    }

    @Override
    public boolean showAccountCenter() {
        tip(toastText + "showAccountCenter");
        // False tells the caller that no account center was shown.
        return false;
    }

    @Override
    public void openLink(String param) {
        tip(toastText + "openLink");
    }

    @Override
    public void openAppStore() {
        tip(toastText + " => openStore ");
    }

    @Override
    public void realNameRegister() {
        tip(toastText + "realNameRegister");
    }

    @Override
    public void queryAntiAddiction() {
        tip(toastText + "queryAntiAddiction");
    }

    @Override
    public void openRegister() {
        tip(toastText + "openRegister");
    }

    @Override
    public void submitExtraData(String extraData) {
        tip(toastText + "submitExtraData");
    }

    @Override
    public void exit() {
        tip(toastText + "exit");
    }

    @Override
    public void exit(Activity activity) {
        tip(toastText + "activity exit");
    }

    @Override
    public boolean hashLogin() {
        tip(toastText + " => hashLogin ");
        // With no plugin, callers are always told there is no login.
        return false;
    }

    @Override
    public void queryProducts(int productType, List<String> inApsListArr, String hmk) {
        tip(toastText + "queryProducts");
    }

    @Override
    public void sqSDKPresentNaverSDKMainView() {
        tip(toastText + "sqSDKPresentNaverSDKMainView");
    }

    @Override
    public void sqSDKGetButtonList() {
        tip(toastText + " => sqSDKGetButtonList ");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns true for every method name, unlike the pay and resource defaults, which return
        // false.
        return true;
    }

    @Override
    public void startRequestPermission(Activity activity, String[] permissions, int requestCode) {
        tip(toastText + "performFeature => " + requestCode + " => " + Arrays.toString(permissions));
    }

    @Override
    public void performFeature(boolean performContext, String... param) {
        // Logs every parameter together with the boolean flag; nothing is performed and no result
        // is delivered.
        tip(toastText + "performFeature: " + Arrays.toString(param) + "  isResult: " + performContext);
    }

    @Override
    public void performFeature(String... param) {
        tip(toastText + "performFeature" + Arrays.toString(param));
    }

    @Override
    public int checkSelfPermission(Context context, String permission) {
        tip(toastText + " => checkSelfPermission");
        // -1 equals PackageManager.PERMISSION_DENIED, so callers treat the permission as not
        // granted.
        return -1;
    }

    @Override
    public Uri getUriForFile(Activity activity, String authority, File path) {
        tip(toastText + " => getUriForFile");
        // No Uri is built; callers get null and must handle it.
        return null;
    }

    @Override
    public void bindLogin(String loginType) {
        tip(toastText + " => bindLogin " + loginType);
    }


}
