/*
 * Shows the content of a NoticeManager.NoticeInfo in a dialog that cannot be cancelled by back or
 * an outside tap. The notice may be set before or after onCreate: initView and setNoticeMsg each
 * apply it once the message view exists. Tapping close or OK marks a show-once notice as seen,
 * runs the optional dismiss callback, dismisses, and then tells NoticeManager the notice was
 * closed.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.NoticeManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.ResourceMan;

public class SQNoticeDialog extends BaseDialog implements View.OnClickListener{

    private View rootView;
    private TextView title;
    private TextView msgView;
    private View closeBtn;
    private View okView;
    private DialogDismissCallback dismissListn;
    private NoticeManager.NoticeInfo noticeInfo;

    public SQNoticeDialog(Context context) {
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
    }

    public SQNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public View getRootView(){
        return this.rootView;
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
     * Before onCreate msgView is still null, so the info is only stored and initView shows it
     * later.
     */
    public void setNoticeMsg(NoticeManager.NoticeInfo param){
        noticeInfo = param;
        if(msgView != null){
            msgView.setText(noticeInfo.content);
        }
    }

    private void initView(){
        rootView = LayoutInflater.from(getContext()).inflate(ResourceMan.getLayoutId(getContext(), SDKAppManager.getInstance().getResName("SDK_DIALOG_NOTICE")), null, false);
        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");
        okView = (Button) findView("btn_ok");

        okView.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        setCanceledOnTouchOutside(false);

        if(noticeInfo != null){
            msgView.setText(noticeInfo.content);
        }
    }

    private View findView(String name){
        // Looks up the id by name through ResourceMan within the inflated layout, so it works only
        // after initView has assigned rootView.
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), name));
    }
    @Override
    public void onClick(View v) {
        if(v == closeBtn || v == okView){
            // The id is recorded before dismissing, so NoticeManager already sees the notice as
            // shown when notifyNoticeClose runs.
            if(noticeInfo != null && noticeInfo.once){ //仅显示一次的公告记录为已显示
                NoticeManager.setNoticeShowedAlready(v.getContext(),noticeInfo.id);
            }
            pop();
            NoticeManager.notifyNoticeClose();
        }
    }


    /**
     * The callback runs before dismiss, while the dialog is still showing.
     */
    private void pop(){
        if(dismissListn != null){
            dismissListn.onDismiss();
        }
        dismiss();
    }

    public interface DialogDismissCallback{
        void onDismiss();
    }
}
