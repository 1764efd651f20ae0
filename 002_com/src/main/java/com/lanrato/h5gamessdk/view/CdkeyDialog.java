/*
 * Shows a modal dialog where the user enters an activation key for the account given by uid.
 * onCreate inflates the layout by SDK resource name and routes the clear, confirm and
 * change-account buttons to onClick. Confirm sends the key through LoginManager.checkCdkey. On
 * success the callback notifies the OnCdkeyActivateListener and closes the dialog; on failure it
 * shows the message in tipsView. Change-account logs out through the SDK and closes the dialog
 * instead.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.SQGamesSDKImpl;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.utils.AllCapTransformationMethod;
import com.branefen.baselibs.utils.ResourceMan;

public class CdkeyDialog extends BaseDialog implements View.OnClickListener {
    private LogoView logoImg;
    private EditText cdkeyContentView;
    private View clearCdkeyContentButton;
    private TextView tipsView;
    private View confirmButton;
    private View changeAccountButton;
    private String uid;

    private OnCdkeyActivateListener onCdkeyActivateListener;

    public CdkeyDialog(Context context, String uid) {
        // The theme is looked up by name at runtime through SDKAppManager and ResourceMan rather
        // than through a compiled R constant.
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
        this.uid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceMan.getLayoutId(getContext(), SDKAppManager.getInstance().getResName("SDK_DIALOG_CDKEY")));
        logoImg = findView("iv_sdk_logo");
        cdkeyContentView = findView("cdkey_content");
        clearCdkeyContentButton = findView("iv_clean");
        tipsView = findView("tips");
        confirmButton = findView("confirm");
        changeAccountButton = findView("change_account");

        clearCdkeyContentButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        changeAccountButton.setOnClickListener(this);
        // A transformation method only changes how the text is drawn, so getText in checkCdkey
        // still returns the characters exactly as typed.
        cdkeyContentView.setTransformationMethod(AllCapTransformationMethod.newInstance());

        // Passing GONE makes LogoView switch to INVISIBLE, remove its image and apply its gone
        // paddings.
        logoImg.setVisibility(AccountManager.getInstance().isShowLogo() ? View.VISIBLE : View.GONE);

        // With both off, back presses and outside taps do nothing, so the dialog closes only after
        // a successful activation or an account change.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Resolves a view id from its name through ResourceMan; the result is cast to whatever view
     * type the caller assigns it to.
     */
    private <T extends View> T findView(String key) {
        return findViewById(ResourceMan.getResourceId(getContext(), key));
    }

    @Override
    public void onClick(View v) {
        if (v == clearCdkeyContentButton) {
            cdkeyContentView.setText("");
        } else if (v == confirmButton) {
            checkCdkey();
        } else if (v == changeAccountButton) {
            // Sets the login flag to true and fetches callback 6 before logging out; the SDK
            // context is cast to Activity, so it must be one.
            UserInformation.getInstance().setLogin(true);
            BaseGameSDKCallback callback = CallbackManager.getInstance().getCallback(6);
            new SQGamesSDKImpl().sdkLogout((Activity) SDKAppManager.getInstance().getContext(), callback);
            dismiss();
        }
    }

    private void checkCdkey() {
        String cdkey = cdkeyContentView.getText().toString();
        // The key is sent as typed, even when empty, with no local check; the server result
        // decides.
        LoginManager.getInstance().checkCdkey(uid, cdkey, new BaseGameSDKCallback() {

            @Override
            public void onSuccess(int code, Bundle msg) {
                // setOnCdkeyActivateListener must be called before the user confirms, since the
                // listener is invoked here with no null check.
                onCdkeyActivateListener.onActivated();
                CdkeyDialog.this.dismiss();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the dialog stays open with the typed key, so the user can correct it
                // and confirm again.
                tipsView.setText(msg);
            }
        });
    }

    /**
     * Returns this so the listener can be chained after the constructor and before show().
     */
    public CdkeyDialog setOnCdkeyActivateListener(OnCdkeyActivateListener listener) {
        this.onCdkeyActivateListener = listener;
        return this;
    }

    public interface OnCdkeyActivateListener {
        void onActivated();
    }
}
