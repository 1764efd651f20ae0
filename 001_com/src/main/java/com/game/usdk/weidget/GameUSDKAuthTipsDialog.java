/*
 * Shows a tips message in a non-cancelable dialog. Both the close icon and the OK button run the
 * optional dismiss callback and then dismiss. The force flag is only stored and returned by
 * isForce. The message view exists only after onCreate, so setTipsMsg has no effect before then.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

public class GameUSDKAuthTipsDialog extends Dialog implements View.OnClickListener {

    private View closeBtn;

    private TextView title;
    private TextView msgView;
    private View okView;

    private boolean force;
    private DialogDismissCallback dismissListn;
    private View rootView;
    public GameUSDKAuthTipsDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }

    public GameUSDKAuthTipsDialog(Context context, int theme) {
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
        rootView = inflater.inflate(ResUtil.layout(context, "gus_view_dialog_auth_tips"), null, false);
        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");
        // Cast to Button, so btn_ok in the layout has to be a Button.
        okView = (Button) findView("btn_ok");

        okView.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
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

    public boolean isForce() {
        return force;
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn || v == okView) {
            pop();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        // The back key and outside taps cannot close the dialog; only the two views handled in
        // onClick can.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    public void setDismissListn(DialogDismissCallback disListn) {
        dismissListn = disListn;
    }


    public void setForce(boolean isForce) {
        this.force = isForce;
    }

    public void setTipsMsg(String tips) {
        // msgView is null until onCreate, so the tip is ignored before then. Unlike the other
        // dialogs' setters, this one never hides the view for empty text.
        if (msgView != null) {
            msgView.setText(tips);
        }
    }

}
