/*
 * Builds a general dialog with a title, a message, a close icon and up to two buttons whose labels
 * and click handlers the caller supplies. Only the close icon dismisses on its own, and it runs
 * the optional callback first. The two buttons run just the caller's listener. The views are
 * created in onCreate, so the setters must be called after that for their text to appear.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

public class GameUSDKCommonDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private TextView titleView;
    private View closeBtn;
    private TextView msgView;
    private Button btn1, btn2;

    private boolean force;
    private DialogDismissCallback dismissListn;
    private String message;

    public GameUSDKCommonDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }

    public GameUSDKCommonDialog(Context context, int theme) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }

    private View findView(String name) {
        return rootView.findViewById(ResUtil.view(getContext(), name));
    }

    public interface DialogDismissCallback {
        public void onDismiss();
    }

    private void initView() {
        Context context = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(ResUtil.layout(context, "gus_view_dialog_common"), null, false);
        titleView = (TextView) findView("text_dialog_title");
        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");
        btn1 = (Button) findView("btn_1");
        btn2 = (Button) findView("btn_2");
        // Only the close icon uses this class as its listener; btn1 and btn2 get their listeners
        // from setButton1 and setButton2.
        closeBtn.setOnClickListener(this);
    }

    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        dismiss();
    }

    private void updateForce(boolean isForce) {
        // Force true blocks the back key; false allows it to cancel the dialog.
        setCancelable(!isForce);
    }

    public String getMessage() {
        return message;
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isForce() {
        return force;
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            pop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // This resets cancelable to false, so setForce(false) called before the dialog is created
        // gets overridden. Call it afterwards to allow cancelling.
        setCancelable(false);
    }

    public void setButton1(String text, final View.OnClickListener listener){
        if (btn1 != null) {
            btn1.setText(text);
            btn1.setOnClickListener(listener);
            // An empty or null label hides the button. For example, setButton1("", l) leaves it
            // gone even though the listener is still set.
            btn1.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setButton2(String text, View.OnClickListener listener) {
        if (btn2 != null) {
            btn2.setText(text);
            btn2.setOnClickListener(listener);
            btn2.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setDismissListn(DialogDismissCallback disListn) {
        dismissListn = disListn;
    }

    public void setForce(boolean isForce) {
        this.force = isForce;
        updateForce(isForce);
    }

    public void setMessage(String message) {
        // The string is kept even before onCreate, so getMessage returns it, but the view shows it
        // only if the view already exists.
        this.message = message;
        if (msgView != null) {
            msgView.setText(message);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

}
