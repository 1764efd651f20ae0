/*
 * Builds a custom alert dialog with no window title, made from a layout found by resource name,
 * holding a title, a message and two text-view buttons. Setters return this for chaining. They
 * only record text, but attach click handlers at once. The recorded text is pushed into the views
 * in show(), so setters must come before show() to take effect. A button click reports this dialog
 * and the standard negative or positive constant to the caller's listener. The click itself does
 * not dismiss the dialog.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.branefen.baselibs.utils.ResourceMan;

public class SQAlertDialog extends Dialog {

    private Context context;

    private TextView titleView;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;

    private String negativeText;
    private String positiveText;
    private String title;
    private String message;
    private View contentView;

    public SQAlertDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Applies the given theme, and the stored context comes from the first argument.
     */
    public SQAlertDialog(Context context, int themeResId, Context con) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        // The window feature has to be requested before setContentView runs in init, or the
        // platform rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(ResourceMan.getLayoutId(context, "sq_h5_sdk_dialog_alert"),
                null, false);
        titleView = contentView.findViewById(ResourceMan.getResourceId(context, "sq_h5_sdk_title"));
        messageView = contentView.findViewById(ResourceMan.getResourceId(context, "sq_h5_sdk_message"));
        negativeButton = contentView.findViewById(ResourceMan.getResourceId(context, "sq_h5_sdk_negative"));
        positiveButton = contentView.findViewById(ResourceMan.getResourceId(context, "sq_h5_sdk_positive"));
        setContentView(contentView);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public SQAlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SQAlertDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public SQAlertDialog setNegativeButton(String text, final OnClickListener listener) {
        this.negativeText = text;
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SQAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        return this;
    }

    public SQAlertDialog setPositiveButton(String text, final OnClickListener listener) {
        this.positiveText = text;
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SQAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        return this;
    }

    @Override
    public void show() {
        // A null title hides the title row entirely rather than showing an empty line.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        // The message is applied even when null, which leaves the message view empty.
        messageView.setText(message);

        // Skipping setNegativeButton leaves negativeText null and hides that button, giving a
        // one-button dialog.
        if (negativeText == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
        }

        // The positive button is never hidden here, so without setPositiveButton it shows with
        // empty text.
        positiveButton.setText(positiveText);
        super.show();
    }

    /**
     * Resolves through the context given to the constructor rather than the dialog's own themed
     * context.
     */
    public String getString(int resId) {
        return context.getString(resId);
    }

    public int getColor(int resId) {
        return context.getResources().getColor(resId);
    }
}
