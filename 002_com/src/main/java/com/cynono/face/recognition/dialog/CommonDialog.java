/*
 * Builds a reusable popup with a title, an optional button beside the title, an HTML message and
 * up to two bottom buttons. The chained setters only record values in a DialogParams held by the
 * dialog and never touch the views. The views are inflated on first creation from layout and id
 * resources looked up by name. Every show() then copies the current params onto the views and
 * rebinds the click handlers, so one instance can be reconfigured and shown again with new text
 * and actions.
 */
package com.cynono.face.recognition.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.branefen.baselibs.utils.ResourceMan;

public class CommonDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvTitleButton;
    private TextView tvMessage;
    private TextView tvCancel;
    private TextView tvConfirm;

    private Context context;
    private View rootView;

    /**
     * Holds every setter's value between shows. It is created once per dialog, so a value set for
     * one show carries into later shows unless a setter overwrites it.
     */
    private DialogParams dialogParams;

    /**
     * The default theme is found at runtime by its resource name through ResourceMan rather than
     * by a compiled resource id.
     */
    public CommonDialog(Context context) {
        this(context, ResourceMan.getStyleId(context, "CommonDialogStyle"));
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        initData(context);
    }

    private void initData(Context context) {
        // Kept apart from Dialog.getContext() and used for inflation and for resource lookups in
        // initView and refreshView.
        this.context = context;
        this.dialogParams = new DialogParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework runs onCreate only when the dialog is first shown, so the TextView fields
        // stay null until the first super.show().
        initView();
    }

    private void initView() {
        // Inflated with a null parent because the dialog window becomes its container through
        // setContentView.
        rootView = View.inflate(context, ResourceMan.getLayoutId(context ,"sq_h5_sdk_dialog_face_recognition"), null);
        this.setContentView(rootView);

        tvTitle = rootView.findViewById(ResourceMan.getResourceId(context ,"tv_recognition_dialog_title"));
        tvTitleButton = rootView.findViewById(ResourceMan.getResourceId(context ,"tv_recognition_dialog_title_button"));
        tvMessage = rootView.findViewById(ResourceMan.getResourceId(context ,"tv_recognition_dialog_message"));
        tvCancel = rootView.findViewById(ResourceMan.getResourceId(context ,"tv_recognition_dialog_cancel"));
        tvConfirm = rootView.findViewById(ResourceMan.getResourceId(context ,"tv_recognition_dialog_confirm"));
    }

    /**
     * With false, the back key cannot cancel the dialog, so the dialog can only close through a
     * button listener that calls dismiss.
     */
    public CommonDialog setCancelType(boolean isCancel){
        this.setCancelable(isCancel);
        return this;
    }

    public CommonDialog setTitle(String title){
        dialogParams.setTitle(title);
        return this;
    }

    public CommonDialog setTitleButtonContent(String titleButtonContent) {
        dialogParams.setTitleButtonContent(titleButtonContent);
        return this;
    }

    public CommonDialog setTitleButtonSize(float size){
        dialogParams.setTitleButtonSize(size);
        return this;
    }

    public CommonDialog setTitleButtonColor(int color){
        dialogParams.setTitleButtonColor(color);
        return this;
    }

    public CommonDialog setMessage(String message){
        dialogParams.setMessage(message);
        return this;
    }

    public CommonDialog setConfirmContent(String confirmContent){
        dialogParams.setConfirmContent(confirmContent);
        return this;
    }

    public CommonDialog setCancelContent(String cancelContent){
        dialogParams.setCancelContent(cancelContent);
        return this;
    }

    public CommonDialog setButtonType(DialogParams.ButtonType buttonType){
        dialogParams.setButtonType(buttonType);
        return this;
    }

    public CommonDialog setTitleButtonClickListener(DialogParams.ITitleButtonClickListener iTitleButtonClickListener){
        dialogParams.setTitleButtonClickListener(iTitleButtonClickListener);
        return this;
    }
    public CommonDialog setConfirmClickListener(DialogParams.IConfirmClickListener iconConfirmClickListener){
        dialogParams.setConfirmClickListener(iconConfirmClickListener);
        return this;
    }
    public CommonDialog setCancelClickListener(DialogParams.ICancelClickListener iCancelClickListener){
        dialogParams.setCancelClickListener(iCancelClickListener);
        return this;
    }

    @Override
    public void show(){
        // super.show() must come before refreshView. On the first show it triggers onCreate, which
        // finds the TextViews, and reversing the order would dereference null views.
        super.show();
        refreshView();
    }

    private void refreshView(){
        tvTitle.setText(dialogParams.getTitle());

        // A size of zero or less counts as unset, and the float default is 0. For example, if
        // setTitleButtonSize is never called, 0 is replaced by the small text dimension, and that
        // value is written back so later shows reuse it.
        if (dialogParams.getTitleButtonSize() <= 0) {
            dialogParams.setTitleButtonSize(context.getResources()
                .getDimension(ResourceMan.getDimenId(getContext(),"sq_h5_sdk_face_recognition_text_size_small")));
        }
        if (dialogParams.getTitleButtonColor() >= 0) {
            dialogParams.setTitleButtonColor(context.getResources()
                .getColor(ResourceMan.getColorId(getContext(),"sq_h5_sdk_face_recognition_color_cyan")));
        }
        // A null or empty label hides the title button. The text, color and size are still
        // applied, so they are ready if a later show supplies a label.
        tvTitleButton.setVisibility(TextUtils.isEmpty(dialogParams.getTitleButtonContent()) ? View.GONE : View.VISIBLE);
        tvTitleButton.setText(dialogParams.getTitleButtonContent());
        tvTitleButton.setTextColor(dialogParams.getTitleButtonColor());
        // The pixel unit matches getDimension, which already returns a scaled pixel value. Passing
        // it as SP would scale it a second time.
        tvTitleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogParams.getTitleButtonSize());
        // The listener is read when the click happens rather than when it is bound, so a listener
        // set after show() still fires. If no listener is set, the click does nothing and the
        // dialog stays open.
        tvTitleButton.setOnClickListener((View v)-> {
                if (dialogParams.getTitleButtonClickListener() != null) {
                    dialogParams.getTitleButtonClickListener().onClickListener(this);
                }
        });

        // The message is parsed as HTML markup. A null or empty message leaves whatever text the
        // view held from an earlier show.
        if (!TextUtils.isEmpty(dialogParams.getMessage())) {
            tvMessage.setText(Html.fromHtml(dialogParams.getMessage()));
        }

        // The buttons never dismiss the dialog themselves, so each listener decides whether to
        // call dismiss on the dialog it receives.
        tvConfirm.setText(dialogParams.getConfirmContent());
        tvConfirm.setOnClickListener((View v)->{
                if (dialogParams.getConfirmClickListener() != null) {
                    dialogParams.getConfirmClickListener().onClickListener(this);
                }
        });

        tvCancel.setText(dialogParams.getCancelContent());
        tvCancel.setOnClickListener((View v)-> {
                if (dialogParams.getCancelClickListener() != null) {
                    dialogParams.getCancelClickListener().onClickListener(this);
                }
        });

        // A null type leaves button visibility as the layout or a previous show left it. The
        // params default is BOTH, which shows both buttons.
        if (dialogParams.getButtonType() != null){
            if (dialogParams.getButtonType() == DialogParams.ButtonType.ONLY_CONFIRM) {
                tvConfirm.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
            } else if (dialogParams.getButtonType() == DialogParams.ButtonType.ONLY_CANCEL) {
                tvConfirm.setVisibility(View.GONE);
                tvCancel.setVisibility(View.VISIBLE);
            } else {
                tvConfirm.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
            }
        }
    }
}
