/*
 * Shows a non-cancelable notice with a single button. By default the button logs the current user
 * out, reports a switch to the account-switch listener, and then dismisses. Calling setTipsConform
 * turns the button into a plain acknowledgement that only dismisses. The text setters act on views
 * created in onCreate, so they take effect only after the dialog is created, and in either mode
 * the dismiss callback runs before the dialog closes.
 */
package com.game.usdk.weidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

public class GameUSDKAntiAddictionDialog extends Dialog implements View.OnClickListener {

    public interface DialogDismissCallback {
        public void onDismiss();
    }

    private Button okView;

    private TextView titleText;
    private TextView descText;
    private TextView contentText;

    private DialogDismissCallback dismissListn;
    private View rootView;
    /**
     * 提醒确认模式
     */
    private boolean isOkModel = false;

    public GameUSDKAntiAddictionDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
    }

    public GameUSDKAntiAddictionDialog(Context context, int theme) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
    }

    private View findView(String name) {
        // Resource ids are looked up through the SDK's stored context, not the dialog's own
        // context.
        return rootView.findViewById(ResUtil.view(GameUSDK.getInstance().getContext(), name));
    }

    private void initView() {
        Context context = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent; setContentView in onCreate attaches it.
        rootView = inflater.inflate(ResUtil.layout(context, "gus_view_dialog_anti_addiction"), null, false);

        titleText = (TextView) findView("text_addiction_title");
        contentText = (TextView) findView("text_addiction_content");
        descText = (TextView) findView("text_addiction_desc");

        okView = (Button) findView("btn_ok");
        okView.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        setCancelable((false));
    }

    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        dismiss();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == okView) {
            if (!isOkModel) {
                // Logout runs before pop, so the switch notice goes out before the dismiss
                // callback.
                changeFXAccount();
            }
            pop();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 切换账号
     */
    private void changeFXAccount() {
        // The SDK context must be an Activity here, otherwise the cast throws ClassCastException.
        Activity context = (Activity)GameUSDK.getInstance().getContext();
        GameUSDK.getInstance().logout(context, new GameULogoutListener() {
            @Override
            public void logoutSuccess() {
            }
            @Override
            public void logoutFail(int code, String errMsg) {
            }
        });

        // This is called right after logout starts; it does not wait for the logout listener,
        // whose methods are empty.
        GameUSDK.getInstance().getSwitchAccountListener().logoutSuccess();
    }

    public void setContent(String str) {
        if (contentText != null) {
            contentText.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
            contentText.setText(str);
        }
    }

    public void setDesc(String str) {
        if (descText != null) {
            descText.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
            descText.setText(str);
        }
    }

    public void setDismissListn(DialogDismissCallback disListn) {
        dismissListn = disListn;
    }


    /**
     * The flag only chooses the label; the button is made visible either way.
     */
    public void setShowOkView(boolean show) {
        if (okView != null) {
            okView.setText(show ? "我知道了" : "切换帐号");
            okView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提示确认模式
     */
    public void setTipsConform(String tipString) {
        setDesc(tipString);
        setShowOkView(true);
        // The flag is set even when the views are not built yet, so the mode applies to the next
        // click regardless.
        isOkModel = true;
    }

    public void setTitle(String str) {
        if (titleText != null) {
            titleText.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
            titleText.setText(str);
        }
    }
}
