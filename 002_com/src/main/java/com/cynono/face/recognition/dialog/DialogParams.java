/*
 * Plain holder for everything a CommonDialog displays: texts, title-button style, which bottom
 * buttons appear and the three click callbacks. It contains no logic of its own. CommonDialog
 * reads it on each show and may write back fallback values for the title button size and color.
 */
package com.cynono.face.recognition.dialog;

public class DialogParams {

    private String title;

    private String titleButtonContent;

    /**
     * Pixel value. The default 0 means unset, and CommonDialog replaces any value of zero or less
     * with a dimension resource when it shows.
     */
    private float titleButtonSize;

    private int titleButtonColor;

    /**
     * Interpreted as HTML markup when displayed.
     */
    private String message;

    private String cancelContent;

    private String confirmContent;

    /**
     * Starts at BOTH, so a fresh dialog shows both bottom buttons. Setting null makes CommonDialog
     * skip its visibility update entirely.
     */
    private ButtonType buttonType = ButtonType.BOTH;

    private ITitleButtonClickListener titleButtonClickListener;

    private IConfirmClickListener confirmClickListener;

    private ICancelClickListener cancelClickListener;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleButtonContent() {
        return titleButtonContent;
    }

    public void setTitleButtonContent(String titleButtonContent) {
        this.titleButtonContent = titleButtonContent;
    }

    public float getTitleButtonSize() {
        return titleButtonSize;
    }

    public void setTitleButtonSize(float titleButtonSize) {
        this.titleButtonSize = titleButtonSize;
    }

    public int getTitleButtonColor() {
        return titleButtonColor;
    }

    public void setTitleButtonColor(int titleButtonColor) {
        this.titleButtonColor = titleButtonColor;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCancelContent() {
        return cancelContent;
    }

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    public String getConfirmContent() {
        return confirmContent;
    }

    public void setConfirmContent(String confirmContent) {
        this.confirmContent = confirmContent;
    }

    public ButtonType getButtonType() {
        return buttonType;
    }

    public void setButtonType(ButtonType buttonType) {
        this.buttonType = buttonType;
    }

    public ITitleButtonClickListener getTitleButtonClickListener() {
        return titleButtonClickListener;
    }

    public void setTitleButtonClickListener(ITitleButtonClickListener titleButtonClickListener) {
        this.titleButtonClickListener = titleButtonClickListener;
    }

    public IConfirmClickListener getConfirmClickListener() {
        return confirmClickListener;
    }

    public void setConfirmClickListener(IConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public ICancelClickListener getCancelClickListener() {
        return cancelClickListener;
    }

    public void setCancelClickListener(ICancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * ONLY_CONFIRM and ONLY_CANCEL each hide the other button. BOTH, like any non-null type that
     * is neither of those, shows both.
     */
    public enum ButtonType {
        ONLY_CONFIRM,
        ONLY_CANCEL,
        BOTH
    }

    /**
     * All three listener types receive the dialog that was clicked, so the callback can dismiss it
     * or reuse it. They are separate interfaces with the same signature, which keeps each setter
     * from accepting another button's listener.
     */
    public interface ITitleButtonClickListener {
        void onClickListener(CommonDialog dialog);
    }

    public interface IConfirmClickListener {
        void onClickListener(CommonDialog dialog);
    }

    public interface ICancelClickListener {
        void onClickListener(CommonDialog dialog);
    }
}
