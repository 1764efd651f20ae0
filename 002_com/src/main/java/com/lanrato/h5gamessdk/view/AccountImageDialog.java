/*
 * Builds a dialog whose style and layout are looked up by name at run time. A caller fills it with
 * setAccountInfo and setTipsState, then calls showDialog; the OK button is the only way to close
 * it.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branefen.baselibs.utils.ResourceMan;
import com.lanrato.h5gamessdk.manager.SDKAppManager;

/**
 * Shows a newly made account and its password so the user can keep them.
 */
public class AccountImageDialog extends Dialog {

    /**
     * Tips state: ask the user to keep the account and password.
     */
    public static final int TIPS_STATE_SAVE = 1;

    private TextView accountView;
    private TextView pwdView;
    private TextView tipsView;

    public AccountImageDialog(Context context) {
        // Both names come from SDKAppManager.getResName and are resolved through ResourceMan, so
        // each must exist in the app's resources under the returned name.
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
        setContentView(ResourceMan.getLayoutId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_SAVE_ACCOUNT")));
        // The back key and taps outside do not close the dialog, so the user has to press OK.
        setCancelable(false);
        accountView = findViewById(ResourceMan.getResourceId(context, "text_save_account_account"));
        pwdView = findViewById(ResourceMan.getResourceId(context, "text_save_account_pwd"));
        tipsView = findViewById(ResourceMan.getResourceId(context, "tips"));
        findViewById(ResourceMan.getResourceId(context, "btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showDialog() {
        show();
    }

    public void setAccountInfo(String account, String pwd) {
        // Fixed Chinese labels followed by the raw values; Java string concatenation turns a null
        // account or password into the text "null".
        accountView.setText("帐号：" + account);
        pwdView.setText("密码：" + pwd);
    }

    public void setTipsState(int state) {
        // Any state other than TIPS_STATE_SAVE uses GONE, which hides the tip and frees its space
        // in the layout.
        tipsView.setVisibility(state == TIPS_STATE_SAVE ? View.VISIBLE : View.GONE);
    }
}
