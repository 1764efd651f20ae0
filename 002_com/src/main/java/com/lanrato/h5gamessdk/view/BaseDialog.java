package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the SDK dialogs: strings and colours are read from the dialog's context.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public int getColor(int colorResId) {
        return getContext().getResources().getColor(colorResId);
    }
}
