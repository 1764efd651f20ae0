/*
 * Lets the user start cancelling either an sq account or a WeChat-linked account, then hands off
 * to a web page. onCreate wires the buttons and hides the WeChat option unless the WeChat model is
 * FX or FX_SHANYAN. The WeChat path runs WeChat auth first, sends the returned code to
 * LoginManager for a cancel check, stores the result in AccountManager, and only then opens the
 * cancel page. The sq path opens the page straight away. Both paths tag the page with an
 * accountType query parameter and then close this screen with no transition animation.
 */
package com.lanrato.h5gamessdk.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.branefen.baselibs.plugin.PluginBaseActivity;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.ResourceMan;
import com.galrotor.component.third.wechat.wechat.OnAuthListener;
import com.galrotor.component.third.wechat.wechat.Wechat;
import com.galrotor.component.third.wechat.wechat.request.AuthRequest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class AccountCancelActivity extends PluginBaseActivity implements View.OnClickListener {
    /**
     * Values sent as the accountType query parameter; only ACCOUNT_TYPE_SQ (0) and
     * ACCOUNT_TYPE_WECHAT (2) are passed anywhere in this class.
     */
    private static final int ACCOUNT_TYPE_SQ = 0;
    private static final int ACCOUNT_TYPE_APPLE = 1;
    private static final int ACCOUNT_TYPE_WECHAT = 2;
    private static final int ACCOUNT_TYPE_QQ = 3;
    private View backButton;
    private View cancelWechatAccountButton;
    private View cancelSqAccountButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceMan.getLayoutId(getContext(), "sq_h5_sdk_account_cancel"));
        backButton = findViewById(ResourceMan.getResourceId(getContext(), "back"));
        cancelWechatAccountButton = findViewById(ResourceMan.getResourceId(getContext(), "cancel_wechat_account"));
        cancelSqAccountButton = findViewById(ResourceMan.getResourceId(getContext(), "cancel_sq_account"));
        backButton.setOnClickListener(this);

        int wechatModel = AccountManager.getInstance().getWechatModel();
        // Only the FX and FX_SHANYAN models enable the WeChat button; in any other model it is set
        // to GONE, so it takes no space in the layout and never gets a click listener.
        boolean showWechatAuth = wechatModel != IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_NONE
                && (wechatModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX
                        || wechatModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX_SHANYAN);
        if (showWechatAuth) {
            cancelWechatAccountButton.setOnClickListener(this);
        } else {
            cancelWechatAccountButton.setVisibility(View.GONE);
        }
        cancelSqAccountButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields set in onCreate, so these fields must
        // hold the same view objects that received this listener.
        if (v == backButton) {
            finish();
        } else if (v == cancelWechatAccountButton) {
            gotoCancelWechatAccount();
        } else if (v == cancelSqAccountButton) {
            gotoCancelSqAccount();
        }
    }

    private void gotoCancelWechatAccount() {
        AuthRequest authRequest = new AuthRequest();
        // The auth code from onSuccess goes on to the server-side cancel check; a failure shows a
        // toast with the WeChat error code formatted into it, and a cancel leaves the screen as it
        // is.
        Wechat.auth(getContext(), authRequest, new OnAuthListener() {
            @Override
            public void onSuccess(String code) {
                checkWechatAuth(code);
            }

            @Override
            public void onFailure(int errCode) {
                int stringId = ResourceMan.getStringId(getContext(), "sq_h5_sdk_wechat_unknown_error_msg_format");
                String msg = getContext().getString(stringId, errCode);
                CommonUtils.showToast(getActivity(), msg);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void checkWechatAuth(String code) {
        LoginManager.getInstance().wechatAccountCancelCheck(getActivity(), code, new SDKCallback() {
            @Override
            public void onFinished(String data) {
                // The check result is stored in AccountManager before the cancel page opens; if
                // the check fails, nothing is stored and this screen stays open.
                AccountManager.getInstance().setWechatAccountCancelCheckData(data);
                gotoCancelAccount(ACCOUNT_TYPE_WECHAT);
                finish();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void gotoCancelSqAccount() {
        gotoCancelAccount(ACCOUNT_TYPE_SQ);
        finish();
    }

    /**
     * The platform cancel URL first gets the common web parameters from appendParams2WebUrl, then
     * accountType is appended; for example, ACCOUNT_TYPE_WECHAT adds accountType=2.
     */
    private void gotoCancelAccount(@AccountType int accountType) {
        String accountCancelUrl = UrlManager.getPlatformUrl().accountCancelUrl();
        Uri uri = Uri.parse(UrlManager.getInstance().appendParams2WebUrl(getContext(), accountCancelUrl, false));
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("accountType", accountType + "");

        UrlManager.getInstance().startWebView(getActivity(), builder.toString(), "", null);
    }

    /**
     * Every close, including the back button and both cancel paths, goes through this override,
     * which passes 0 and 0 to overridePendingTransition to turn off the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Kept only in source and allowed only on parameters; it marks gotoCancelAccount's argument as
     * one of the ACCOUNT_TYPE values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    private @interface AccountType {
    }
}
