/*
 * Shows a dialog anchored at the bottom, built from a layout looked up by name, with a background
 * image, a close control and a confirm control. onCreate inflates the layout and wires both
 * controls to onClick. Each path calls the matching DialogCallback method, if one is set, and then
 * dismisses. Back presses and taps outside do not close it. setGiftAuthModel picks one of two
 * background drawables and only takes effect once the views exist.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.ResourceMan;

/**
 * Gift tips and auth dialog
 */
public class SQGiftTipsAuthDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private View closeBtn;
    private View okView;
    private ImageView bgView;
    private DialogCallback dismissListn;

    public void setDismissListn(DialogCallback dismissListn) {
        this.dismissListn = dismissListn;
    }

    public SQGiftTipsAuthDialog(Context context) {
        // The default theme is resolved at runtime from a style name through ResourceMan.
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE_NOBG")));
    }

    public SQGiftTipsAuthDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setContentView because it creates rootView.
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(ResourceMan.getLayoutId(getContext(), SDKAppManager.getInstance().getResName("SDK_DIALOG_GIFT_TIPS_AUTH")), null, false);
        bgView = (ImageView) findView("img_dialog_bg");
        closeBtn = findView("img_dialog_close");
        okView = findView("img_dialog_ok");
        okView.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private View findView(String idStr) {
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), idStr));
    }

    /**
     * bgView is set in initView, which runs in onCreate, so a call made before the dialog is first
     * created or shown changes nothing.
     */
    public void setGiftAuthModel(boolean isGift) {
        if (bgView != null) {
            bgView.setImageResource(ResourceMan.getDrawableId(getContext(), isGift ? "sq_h5_sdk_gift_tips_auth_bg" : "sq_h5_sdk_coupon_tips_auth_bg"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            pop();
        } else if (v == okView) {
            conform();
        }
    }

    private void conform() {
        // The callback runs before dismiss, while the dialog is still showing.
        if (dismissListn != null) dismissListn.onConform();
        dismiss();
    }

    private void pop() {
        if (dismissListn != null) dismissListn.onCancel();
        dismiss();
    }


    public interface DialogCallback {
        void onConform();

        void onCancel();
    }
}
