/*
 * Shows a modal progress dialog whose style and layout are looked up by name at runtime. The back
 * key and outside touches cannot cancel it, so only dismiss closes it, and both show and dismiss
 * check isShowing first, so repeated calls do nothing.
 */
package com.branefen.baselibs.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;

public class SDKProgressDialog extends Dialog {
    public static final String TAG = "SDKProgressDialog";

    private Activity mActivity;

    private ProgressBar progressBar;

    public SDKProgressDialog(Activity mActivity) {
        super(mActivity, ResourceMan.getStyleId(mActivity, "sdk_baselibs_progress_dialog_style"));
        // mActivity must be assigned before init, because init uses it to resolve the progress bar
        // id.
        this.mActivity = mActivity;
        init(mActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init(Context context) {
        Logger.i(TAG, "init");
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        int layoutId = ResourceMan.getLayoutId(context, "sdk_baselibs_progressdialog_layout");
        setContentView(LayoutInflater.from(context).inflate(layoutId, null));

        // The view is looked up in the layout set on the line above, so this must stay after
        // setContentView.
        progressBar = (ProgressBar) findViewById(ResourceMan.getResourceId(mActivity, "pb_anim"));
    }

    @Override
    public void show() {
        //防止同一进度条出现多次
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            try {
                // Any exception from the platform dismiss is swallowed, so callers never see a
                // failure from closing.
                super.dismiss();
            } catch (Exception e) {
                // 忽略关闭时的异常
            }
        }
    }
}
