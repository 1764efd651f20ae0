/*
 * Turns a "get verification code" button into a 60-second countdown. startCountDownTime runs a
 * timer that rewrites the inner RoundTextView each second. When the timer ends it calls reset,
 * which restores the label, re-enables the view and raises isSendCodeValid, a flag that every tick
 * lowers. Because that flag is static, all instances share it.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.CountDownTimer;
import com.branefen.baselibs.utils.DateTimeUtil;
import com.branefen.baselibs.utils.ResourceMan;

public class CountDownView extends FrameLayout {
    private MyCountDownTimer mMyCountDownTimer;

    /**
     * 发送短信验证码按钮是否有效
     */
    public static boolean isSendCodeValid = true;

    /**
     * 60 000 ms in total with 1000 ms steps, so onTick fires about once per second with the
     * remaining milliseconds.
     */
    private static final long MILLIS_IN_FUTURE = 60 * 1000;
    private static final long COUNTDOWN_INTERVAL = 1000;
    private final String enableBgColor = "#53C3FC";
    private final String invalidBgColor = "#ACB0B3";
    private RoundTextView mTextView;
    private Context mContext;
    /**
     * setTextSize(float) treats this value as sp.
     */
    private float textSize = 12;


    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The inflated root must be a RoundTextView, or the cast throws. It is inflated with no
        // parent and then added centered with wrap-content size.
        mTextView = (RoundTextView) LayoutInflater.from(mContext).inflate(ResourceMan.getLayoutId(mContext, SDKAppManager.getInstance().getResName("SDK_COUNT_DOWN_LAYOUT")), null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        this.addView(mTextView,params);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
        // Swaps between the on and off drawables by name and enables or disables the inner text
        // view along with this one.
        setBackgroundResource(ResourceMan.getDrawableId(mContext,
                enabled ? "sq_h5_sdk_icon_getcode_on" : "sq_h5_sdk_icon_getcode_off"));
    }

    /**
     * 准备倒计时
     */
    public void prepareCountDownTime() {
        mTextView.setTextSize(textSize);
        mTextView.setText(ResourceMan.getStringId(mContext, SDKAppManager.getInstance()
                .getResName("SDK_GET_VERIFY_CODE")));
        // Keeps the label but disables the view; it stays off until the timer finishes or reset is
        // called.
        setEnabled(false);
    }

    /**
     * 恢复"获取验证码"按钮样式
     */
    public void reset() {
        mTextView.setTextSize(textSize);
        mTextView.setText(mContext
                .getString(ResourceMan.getStringId(mContext, SDKAppManager.getInstance().getResName("SDK_GET_VERIFY_CODE"))));
        setEnabled(true);
        isSendCodeValid = true;
    }

    /**
     * 开始倒计时
     */
    public void startCountDownTime() {

        // 倒计时
        mMyCountDownTimer = new MyCountDownTimer(MILLIS_IN_FUTURE, COUNTDOWN_INTERVAL);
        // Each call creates a new timer and keeps only the newest in mMyCountDownTimer, so call
        // cancelCountDownTime first to stop an earlier one.
        mMyCountDownTimer.start();

    }

    /**
     * 取消倒计时
     */
    public void cancelCountDownTime() {
        if (mMyCountDownTimer != null) {
            // Cancelling does not call reset, so the label keeps the last seconds value and
            // isSendCodeValid stays false until reset runs.
            mMyCountDownTimer.cancel();
        }
    }

    /**
     * 定时器模块
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTextView.setTextSize(textSize);
            // Lowered again on every tick, so the shared flag stays false for the whole countdown.
            // The label shows DateTimeUtil.getSecond of the remaining time plus the seconds
            // suffix.
            isSendCodeValid = false;
            mTextView.setText(DateTimeUtil.getSecond(millisUntilFinished) + "秒");

        }

        @Override
        public void onFinish() {
            // Finishing goes through reset, so the end state is the same as a manual reset.
            reset();
        }
    }


}
