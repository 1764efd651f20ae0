/*
 * Shows a notice with a title and a message in a dialog that ignores back presses and outside
 * taps. The title and message can be set before or after the dialog is created. Setters store the
 * text; initView applies stored values when the views are built in onCreate, and later setter
 * calls update the views directly. The close and OK buttons both just dismiss it.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

/**
 * 公告框（初始化接口的 noticeConfig）。只能通过关闭按钮或确定按钮关闭。
 */
public class GameUSDKNoticeDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private TextView titleView;
    private TextView msgView;
    private View closeBtn;
    private View okView;

    private String title;
    private String noticeMsg;

    public GameUSDKNoticeDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }

    /**
     * Searches the inflated root, so it works only after initView has assigned rootView.
     */
    private View findView(String name) {
        return rootView.findViewById(ResUtil.view(getContext(), name));
    }

    private void initView() {
        Context context = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        rootView = LayoutInflater.from(context).inflate(ResUtil.layout(context, "gus_view_dialog_notice"), null, false);
        titleView = (TextView) findView("text_dialog_title");
        msgView = (TextView) findView("text_dialog_msg");
        closeBtn = findView("img_dialog_close");
        okView = findView("btn_ok");

        closeBtn.setOnClickListener(this);
        okView.setOnClickListener(this);

        // These null checks keep the layout's default text when no setter ran before creation.
        if (title != null) {
            titleView.setText(title);
        }
        if (noticeMsg != null) {
            msgView.setText(noticeMsg);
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

    @Override
    public void onClick(View v) {
        if (v == closeBtn || v == okView) {
            dismiss();
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // The view is null before onCreate. In that case only the field is stored, and initView
        // applies it later.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setNoticeMsg(String msg) {
        this.noticeMsg = msg;
        if (msgView != null) {
            msgView.setText(msg);
        }
    }
}
