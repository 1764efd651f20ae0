/*
 * Shows a blocking notice that counts down from ten seconds and then ends the whole app, unless
 * the user taps the switch-account button first. onStart starts the countdown, and a Handler bound
 * to the dialog's creating thread re-posts itself once a second. Each time it decrements
 * mCountDownTime and refreshes the progress text until the count reaches zero, when killApp runs.
 * onStop clears the pending messages, so hiding the dialog freezes the countdown and showing it
 * again restarts it from ten. Tapping the button logs out through GameUSDK, notifies its
 * switch-account listener and dismisses the dialog.
 */
package com.game.usdk.weidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

import java.util.Locale;

/**
 * @Description 防沉迷提示
 */
public class GameUSDKUnRealNameTipsDialog extends Dialog {

    private TextView mMessageView;
    private Button mSwitchAccountButton;
    private TextView mProgressView;

    private static final int EVENT_TIMER = 1001;
    private static final int DEFAULT_COUNT_DOWN_TIME = 10; // 10秒
    /**
     * Seconds left on the countdown. startCountDownTime resets it to DEFAULT_COUNT_DOWN_TIME, and
     * only the handler changes it after that.
     */
    private int mCountDownTime; // 倒计时 单位：s

    public GameUSDKUnRealNameTipsDialog(Context context) {
        super(context, ResUtil.style(context,"GameSDKNoTransparentDialog"));
    }

    public GameUSDKUnRealNameTipsDialog(Context context, int theme) {
        super(context, ResUtil.style(context,"GameSDKNoTransparentDialog"));
    }

    /**
     * Each EVENT_TIMER message is one tick. Starting from 10, the ticks show 9, 8 … 1, and the
     * tenth tick, about ten seconds after startCountDownTime, reaches 0 and kills the app instead
     * of posting another message.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EVENT_TIMER) {
                mCountDownTime--;
                if (mCountDownTime == 0) {
                    killApp();
                } else {
                    showCountDownTime();
                    handler.sendEmptyMessageDelayed(EVENT_TIMER, 1000);
                }
            }
        }
    };

    private void showCountDownTime() {
        // Html.fromHtml renders the font tag, so only the number and its unit appear in the blue
        // colour.
        mProgressView.setText(Html.fromHtml(String.format(Locale.getDefault(), "游戏关闭倒计时:<font color=\"#288DFE\">%d秒</font>", mCountDownTime)));
    }

    private void switchAccount() {
        Activity activity = (Activity) GameUSDK.getInstance().getContext();
        GameUSDK.getInstance().logout(activity, new GameULogoutListener() {
            @Override
            public void logoutSuccess() {
            }

            @Override
            public void logoutFail(int code, String msg) {

            }
        });
        // Fires the switch-account listener right after requesting logout, without waiting for
        // either logout callback; both callback bodies are empty.
        GameUSDK.getInstance().getSwitchAccountListener().logoutSuccess();
    }

    public void killApp() {
        try {
            // Finishing the SDK activity is best effort: a failed cast or a null context is caught
            // and printed, so the process kill below still runs.
            Activity activity = (Activity) GameUSDK.getInstance().getContext();
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());

        setContentView(LayoutInflater.from(context).inflate(ResUtil.layout(context, "gus_view_dialog_un_realname_tips"), null));

        mMessageView = findViewById(ResUtil.view(context, "message"));
        mSwitchAccountButton = findViewById(ResUtil.view(context, "switch_account"));
        mProgressView = findViewById(ResUtil.view(context, "progress"));

        // The button both switches account and dismisses the dialog; dismissing leads to onStop,
        // which stops the countdown.
        mSwitchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchAccount();
                dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
        setCancelable(false); // 设置点击屏幕、返回按钮Dialog窗体不消失
    }

    @Override
    protected void onStart() {
        super.onStart();
        startCountDownTime();
    }

    @Override
    protected void onStop() {
        // Removing every pending message stops the countdown once the dialog leaves the screen, so
        // a dismissed dialog cannot later kill the app.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * Also called from onStart, so each showing of the dialog starts the count over at ten
     * seconds.
     */
    public void startCountDownTime() {
        mCountDownTime = DEFAULT_COUNT_DOWN_TIME;
        showCountDownTime();
        handler.sendEmptyMessageDelayed(EVENT_TIMER, 1000);
    }

}
