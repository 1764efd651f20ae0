/*
 * Real-name dialog variant that uses its own layout, looked up by resource name. Whenever
 * InitConfigManager holds non-empty real-name text, it shows that text in place of whatever
 * content callers pass. Otherwise it falls back to the passed text.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.ResourceMan;

/**
 * Real name dialog
 */
public class SQBSRealNameDialog extends SQRealNameDialog {

    public SQBSRealNameDialog(Context context) {
        super(context);
    }

    public SQBSRealNameDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceMan.getLayoutId(getContext(), SDKAppManager.getInstance().getResName("SDK_DIALOG_BS_REALNAME"));
    }

    @Override
    public void setContent(String text) {
        String realNameText = InitConfigManager.getInstance().getRealnameText();
        // An empty or null configured text counts as absent, so the caller's text is used instead.
        if (!TextUtils.isEmpty(realNameText)) {
            super.setContent(realNameText);
        } else {
            super.setContent(text);
        }
    }
}
