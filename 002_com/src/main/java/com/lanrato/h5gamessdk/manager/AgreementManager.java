/*
 * Builds the user-agreement and privacy-policy URLs, opens them in the SDK web view, and records
 * whether the user accepted the agreement. Each URL is the platform base address followed by query
 * parameters taken from AccountManager's logo flag and UserInformation's game ids. The accepted
 * flag is kept in a field and also written through DBUtil, but the field is never read back from
 * storage here, so isAgreementChecked is false until setAgreementChecked runs in this process.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.utils.DBUtil;

public class AgreementManager {

    public static final String TAG = "AgreementManager";
    /**
     * Non-default flags are sent as the from_sdk query value; AGREEMENT_URL_FLAG_DEFAULT adds
     * nothing.
     */
    public static final int AGREEMENT_URL_FLAG_DEFAULT = 0;     // 默认， 不添加from_sdk参数
    public static final int AGREEMENT_URL_FLAG_YSZC = 1;        // 隐私政策
    public static final int AGREEMENT_URL_FLAG_ZCXY = 2;        // 用户注册协议

    /**
     * 隐私协议是否展示给用户
     */
    public static final String SP_FILE_AGREEMENT = "SP_FILE_AGREEMENT";
    public static final String KEY_AGREEMENT_CHECKED = "KEY_AGREEMENT_CHECKED";
    public static final String KEY_AGREEMENT_FIRST_FLAG = "KEY_AGREEMENT_FIRST_FLAG";


    private static AgreementManager instance;
    private boolean isAgreementChecked = false;


    private AgreementManager() {

    }

    /**
     * Double-checked lazy creation: the lock is taken only while the instance is still null.
     */
    public static AgreementManager getInstance() {

        if (instance == null) {
            synchronized (AgreementManager.class) {

                if (instance == null) {
                    instance = new AgreementManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示用户协议页面
     */
    public void showUserAgreementView(Context context) {
        showUserAgreementView(context, "", "");
    }

    /**
     * 显示用户协议页面
     */
    public void showUserAgreementView(Context context, String gameData, String businessKey) {
        Bundle bundle = new Bundle();
        // show_nav "1" travels in the bundle handed to UrlManager.startWebView.
        bundle.putString("show_nav", "1");
        UrlManager.getInstance().startWebView(context, getUserAgreementUrl(AGREEMENT_URL_FLAG_ZCXY, businessKey), gameData, bundle);
    }

    /**
     * 显示隐私协议页面
     */
    public void showPrivateAgreementView(Context context) {
        showPrivateAgreementView(context, "", "");
    }

    /**
     * 显示隐私协议页面
     */
    public void showPrivateAgreementView(Context context, String gameData, String businessKey) {
        Bundle bundle = new Bundle();
        bundle.putString("show_nav", "1");
        UrlManager.getInstance().startWebView(context, getUserAgreementUrl(AGREEMENT_URL_FLAG_YSZC, businessKey), gameData, bundle);
    }

    /**
     * 获取用户协议地址
     *
     * @return url
     */
    public String getUserAgreementUrl(int from) {
        return getUserAgreementUrl(from, "");
    }

    /**
     * 获取用户协议地址
     *
     * @param businessKey 附加到地址末尾的业务参数
     * @return url
     */
    public String getUserAgreementUrl(int from, String businessKey) {
        String fromStr = "";
        if (from != AGREEMENT_URL_FLAG_DEFAULT) {
            fromStr = "&from_sdk=" + from;
        }
        // Example: from 2, logo off, appid G, c_game_id C and businessKey k=v give base +
        // "&tpltype=3&game_id=G&c_game_id=C&closeflag=1&from_sdk=2&k=v".
        String agreementUrl = UrlManager.getPlatformUrl().userAgreementUrl() +   //用户协议
                "&tpltype=" +
                (AccountManager.getInstance().isShowLogo() ? 1 : 3) +
                "&game_id=" + UserInformation.getInstance().getAppid() +
                "&c_game_id=" + UserInformation.getInstance().getData_c_game_id() +
                "&closeflag=1" + fromStr;
        if (!TextUtils.isEmpty(businessKey)) {
            // businessKey is appended as given after an "&", without encoding.
            agreementUrl += "&" + businessKey;
        }
        return agreementUrl;
    }

    public void setAgreementChecked(boolean isChecked) {
        this.isAgreementChecked = isChecked;
        DBUtil.setBoolean(SDKAppManager.getInstance().getContext(), SP_FILE_AGREEMENT, KEY_AGREEMENT_CHECKED, isChecked);
    }

    public boolean isAgreementChecked() {

        return isAgreementChecked;
    }

    /**
     * 判读是否第一次
     */
    public boolean isFirst() {
        // Counts as the first time until KEY_AGREEMENT_FIRST_FLAG holds 1; nothing in this class
        // writes that key.
        int isFirst = DBUtil.getInteger(SDKAppManager.getInstance().getContext(), SP_FILE_AGREEMENT, KEY_AGREEMENT_FIRST_FLAG);
        return isFirst != 1;
    }
}
