/*
 * Shows an anti-addiction notice in one of three types chosen by setType. It can be a tip with a
 * confirm button, a limit with an exit button and optional account-switch button, or a 30-second
 * countdown with no buttons that ends in exitGame. A main-looper Handler drives the countdown by
 * reposting one message per second and decrementing the shared timedown field. exitGame kills the
 * process in the BS model; otherwise it dismisses and logs out through the SDK. setType works
 * before or after onCreate, because initView re-runs showMessage.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.SQGamesSDKImpl;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.ResourceMan;

/**
 * Anti-addiction window
 */
public class SQBSAntiAddictionDialog extends BaseDialog {

    /**
     * Marks setType's type parameter; it declares no members or value limits itself.
     */
    public @interface Type {
    }

    /**
     * Anti-addiction status: Prompt message
     */
    public static final int TYPE_TIPS = 1;
    /**
     * TYPE_LIMITED shows an exit button; TYPE_TIME_OUT shows only the countdown.
     */
    public static final int TYPE_LIMITED = 2;
    public static final int TYPE_TIME_OUT = 3;

    /**
     * The Handler message code for one countdown step.
     */
    private static final int EVENT_TIMEDOWN = 1;
    /**
     * The countdown start value in seconds.
     */
    private static final int DEFAULT_TIMEDOWN = 30;

    private View rootView;
    private TextView titleView;
    private TextView msgView;
    private Button okView;
    private TextView switchView;
    private TextView countdownView;

    private int type;
    private String message;
    /**
     * Shared between showMessage, which resets it, and the handler, which decrements it once per
     * message.
     */
    private int timedown = DEFAULT_TIMEDOWN;

    public SQBSAntiAddictionDialog(Context context) {
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
    }

    public SQBSAntiAddictionDialog(Context context, int theme) {
        super(context, theme);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false); // Sets whether this dialog is canceled when touched outside the window's bounds
        setCancelable(false); // Set whether this dialog is cancelable with the KEYCODE_BACK key
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(ResourceMan.getLayoutId(getContext(), SDKAppManager.getInstance().getResName("SDK_BS_ANTI_ADDICTION")), null, false);
        titleView = (TextView) findView("text_dialog_title");
        msgView = (TextView) findView("text_dialog_msg");
        okView = (Button) findView("btn_ok");
        switchView = (TextView) findView("btn_switch");
        countdownView = (TextView) findView("text_countdown");

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TYPE_TIME_OUT has no case because that type hides the OK button.
                switch (type) {
                    case TYPE_TIPS:
                        dismiss();
                        break;
                    case TYPE_LIMITED:
                        exitGame();
                        break;
                }
            }
        });
        // Dismisses and then logs out through the SDK. The button is visible only for TYPE_LIMITED
        // in the BS model.
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                BaseGameSDKCallback logoutCallback = CallbackManager.getInstance().getCallback(CallbackType.BACK);
                SQGamesSDKImpl sqGamesSDKImpl = new SQGamesSDKImpl();
                Activity context = (Activity) SDKAppManager.getInstance().getContext();
                sqGamesSDKImpl.sdkLogout(context, logoutCallback);
            }
        });

        // Applies a type and message recorded by setType before the views existed, when the null
        // checks made showMessage skip them.
        showMessage();

        setCanceledOnTouchOutside(false); // Sets whether this dialog is canceled when touched outside the window's bounds
        setCancelable(false); // Set whether this dialog is cancelable with the KEYCODE_BACK key
    }

    private View findView(String idName) {
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), idName));
    }

    public void setType(@Type int type, String message) {
        this.type = type;
        this.message = message;
        showMessage();
    }

    private void showMessage() {
        // Before onCreate both views are null, so this only records nothing and waits for
        // initView's call.
        if (msgView != null) {
            msgView.setText(message);
        }
        if (okView != null) {
            switch (type) {
                case TYPE_TIPS:
                    // setText(int) loads the string resource whose id was found by name.
                    okView.setText(ResourceMan.getStringId(getContext(), "sq_h5_sdk_bs_anti_addiction_confirm"));
                    okView.setVisibility(View.VISIBLE);
                    switchView.setVisibility(View.INVISIBLE);
                    countdownView.setVisibility(View.GONE);
                    break;
                case TYPE_LIMITED:
                    okView.setText(ResourceMan.getStringId(getContext(), "sq_h5_sdk_bs_anti_addiction_exit_game"));
                    okView.setVisibility(View.VISIBLE);
                    if (AccountManager.getInstance().isBSModel()) {
                        switchView.setVisibility(View.VISIBLE);
                    } else {
                        switchView.setVisibility(View.INVISIBLE);
                    }
                    countdownView.setVisibility(View.GONE);
                    break;
                case TYPE_TIME_OUT:
                    // The pending-message check keeps a repeated setType(TYPE_TIME_OUT) from
                    // restarting a countdown already in progress. The count continues from its
                    // current value.
                    if (!handler.hasMessages(EVENT_TIMEDOWN)) {
                        timedown = DEFAULT_TIMEDOWN;
                        showTimedown();
                        okView.setVisibility(View.GONE);
                        switchView.setVisibility(View.GONE);
                        countdownView.setVisibility(View.VISIBLE);
                        // The first decrement happens one second after the initial value is shown.
                        handler.sendEmptyMessageDelayed(EVENT_TIMEDOWN, 1000);
                    }
                    break;
            }

        }
    }

    /**
     * Bound to the main looper, so handleMessage can update views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EVENT_TIMEDOWN) {
                // Trace from 30: ticks at 1 s to 29 s show 29 down to 1. The tick at 30 s reaches
                // 0 and calls exitGame without displaying 0.
                --timedown;
                if (timedown == 0) {
                    exitGame();
                } else {
                    showTimedown();
                    handler.sendEmptyMessageDelayed(EVENT_TIMEDOWN, 1000);
                }
            }
        }
    };

    private void showTimedown() {
        int res = ResourceMan.getStringId(getContext(), "sq_h5_sdk_bs_anti_addiction_timedown");
        // The string resource is formatted with the remaining seconds and rendered as HTML.
        countdownView.setText(Html.fromHtml(getString(res, timedown)));
    }

    private void exitGame() {
        // The BS model ends the whole process; otherwise the dialog closes and the SDK logout
        // runs. The context cast requires an Activity.
        if (AccountManager.getInstance().isBSModel()) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            dismiss();
            BaseGameSDKCallback logoutCallback = CallbackManager.getInstance().getCallback(CallbackType.BACK);
            SQGamesSDKImpl sqGamesSDKImpl = new SQGamesSDKImpl();
            Activity context = (Activity) SDKAppManager.getInstance().getContext();
            sqGamesSDKImpl.sdkLogout(context, logoutCallback);
        }
    }
}
