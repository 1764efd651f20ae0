/*
 * Shows an anti-addiction notice whose title, content, description, button label and countdown
 * depend on a state code passed to setState. Views exist only after onCreate, so setState must be
 * called once the dialog is created, since it reaches the countdown view without a null check. In
 * the force-limit and guest-logout states the OK button logs out through the SDK before closing.
 * In those states a 10-second timer also closes the dialog and logs out on its own. Both paths
 * close through pop(), which notifies the dismiss callback, dismisses and discards the timer.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.branefen.baselibs.utils.CountDownTimer;
import com.branefen.baselibs.utils.DateTimeUtil;
import com.branefen.baselibs.utils.ResourceMan;

/**
 * Anti-addiction popup window
 */
public class SQAntiAddictionDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Anti-addiction status: Prompt message
     */
    public static final int CODE_ANTIADDICTION_STATE_TIPS = 201;
    /**
     * Anti-addiction status: Strongly restricted state
     */
    public static final int CODE_ANTIADDICTION_STATE_FORCE_LIMIT = 202;
    /**
     * Anti-addiction status: Log in only once in a period of time
     */
    public static final int CODE_ANTIADDICTION_STATE_LOGIN_ONCE = 203;
    /**
     * Anti-addiction status: logout by time limit
     */
    public static final int CODE_ANTIADDICTION_STATE_GUEST_TIME_LIMIT_LOGOUT = 204;
    /**
     * 10 seconds to close the anti-addiction window
     */
    private static final long MILLIS_IN_FUTURE = 10000;
    /**
     * Countdown interval 1s
     */
    private static final long COUNTDOWN_INTERVAL = 1000;

    /**
     * Current status
     */
    private int mState = CODE_ANTIADDICTION_STATE_TIPS;
    /**
     * Starts as an empty string so the states that re-apply mDesc never pass null before a
     * description is set.
     */
    private String mDesc = "";
    /**
     * Kept so updateState can re-apply them. The TIPS state overwrites both with "" through
     * setTitle and setContent, so a later state switch shows them empty until they are set again.
     */
    private String mTitle, mContent;
    private Context context;

    private View rootView;
    private SQToolbar toolbar;
    private Button okView;
    private TextView contentText;
    private TextView descText, countDownTipsView;
    /**
     * Invoked by pop() before the dialog is dismissed, both on the OK click and when the timer
     * finishes.
     */
    private DialogDismissCallback dismissListn;
    private CountDownTimer mMyCountDownTimer;
    /**
     * Set by setCountDownTipsView. It gates both whether startCountDownTime runs and whether
     * onTick writes the tips text.
     */
    private boolean countDown;

    public SQAntiAddictionDialog(Context context) {
        // The style is found by a resource name that SDKAppManager maps from a key.
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
        this.context = context;
    }

    public SQAntiAddictionDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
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


    /**
     * The value is always stored, but the toolbar is updated only once initView has created it. An
     * empty title makes the toolbar INVISIBLE, so it still keeps its space in the layout.
     */
    public void setTitle(String title) {
        mTitle = title;
        if (toolbar != null) {
            toolbar.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
            toolbar.setTitle(title);
            toolbar.showLogo(AccountManager.getInstance().isShowLogo());
        }
    }

    public void setContent(String content) {
        mContent = content;
        if (contentText != null) {
            contentText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            // Content is parsed as HTML, so markup in the supplied text renders as formatting.
            contentText.setText(Html.fromHtml(content));
        }
    }

    public void setDesc(String desc) {
        mDesc = desc;
        if (descText != null) {
            mDesc = desc;
            // INVISIBLE keeps the description's space in the layout, while empty content above
            // uses GONE and collapses.
            descText.setVisibility(TextUtils.isEmpty(desc) ? View.INVISIBLE : View.VISIBLE);
            descText.setText(desc);
        }
    }

    /**
     * The label is not stored, so calling this before onCreate has no effect.
     */
    public void setOkView(String okBtnName) {
        if (okView != null) {
            okView.setText(okBtnName);
            okView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * countDownTipsView is used without a null check, so this throws if reached before onCreate
     * has inflated the views.
     */
    public void setCountDownTipsView(boolean show) {
        countDown = show;
        if (show) {
            countDownTipsView.setVisibility(View.VISIBLE);
        } else {
            countDownTipsView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the four declared codes change the views; any other value leaves them as they were.
     */
    private void updateState(int state) {
        switch (state) {
            case CODE_ANTIADDICTION_STATE_TIPS:
                //Prompt message
                setTitle("");
                setContent("");
                setDesc(mDesc);
                setOkView("我知道了");
                setCountDownTipsView(false);
                break;
            case CODE_ANTIADDICTION_STATE_FORCE_LIMIT:
                //Strongly restricted state
                setTitle(mTitle);
                setContent(mContent);
                setDesc(mDesc);
                setOkView("切换帐号");
                setCountDownTipsView(true);
                break;
            case CODE_ANTIADDICTION_STATE_LOGIN_ONCE:
                //Log in only once in a period of time
                setTitle(mTitle);
                setContent(mContent);
                setDesc(mDesc);
                setOkView("我知道了");
                setCountDownTipsView(false);
                break;
            case CODE_ANTIADDICTION_STATE_GUEST_TIME_LIMIT_LOGOUT:
                //Time limit state
                setTitle(TextUtils.isEmpty(mTitle) ? "温馨提示" : mTitle);
                setContent(TextUtils.isEmpty(mContent) ? "根据相关政策规定，请您先完成实名认证后才能正常游戏或充值。" : mContent);
                setDesc(mDesc);
                setOkView("切换帐号");
                setCountDownTipsView(true);
                break;
        }
    }


    private void initView() {
        // The layout name is resolved through SDKAppManager.getResName before the resource id
        // lookup.
        rootView = LayoutInflater.from(context).inflate(ResourceMan.getLayoutId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_ANTI_ADDICTION")), null, false);
        toolbar = (SQToolbar) findView("toolbar");
        contentText = (TextView) findView("text_addiction_content");
        descText = (TextView) findView("text_addiction_desc");
        okView = (Button) findView("btn_ok");
        countDownTipsView = (TextView) findView("count_down_tips");

        okView.setOnClickListener(this);

        setCanceledOnTouchOutside(false); // Sets whether this dialog is canceled when touched outside the window's bounds
        setCancelable(false); // Set whether this dialog is cancelable with the KEYCODE_BACK key
    }

    private View findView(String idName) {
        // Ids are looked up by name in the inflated root's own context.
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), idName));
    }

    @Override
    public void onClick(View v) {
        if (v == okView) {

            // Only the two restrictive states log out; the tips and login-once states just close.
            if (mState == CODE_ANTIADDICTION_STATE_FORCE_LIMIT || mState == CODE_ANTIADDICTION_STATE_GUEST_TIME_LIMIT_LOGOUT) {
                //Log out
                logout();
            }
            //close dialog
            pop();
        }
    }

    /**
     * The callback runs before dismiss. The timer is then cancelled and nulled so the next
     * startCountDownTime builds a fresh one.
     */
    private void pop() {
        if (this.dismissListn != null)
            this.dismissListn.onDismiss();
        dismiss();
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
            mMyCountDownTimer = null;
        }
    }


    /**
     * Log out.
     */
    private void logout() {
        // The BACK callback is handed to the SDK logout. The context held by SDKAppManager must be
        // an Activity, or the cast throws ClassCastException.
        BaseGameSDKCallback logoutCallback = CallbackManager.getInstance().getCallback(CallbackType.BACK);
        SQGamesSDKImpl sqGamesSDKImpl = new SQGamesSDKImpl();
        Activity context = (Activity) SDKAppManager.getInstance().getContext();
        sqGamesSDKImpl.sdkLogout(context, logoutCallback);

    }


    public void setDismissListn(DialogDismissCallback dismissListn) {
        this.dismissListn = dismissListn;
    }

    public int getState() {
        return mState;
    }

    /**
     * The order is record the state, refresh the views, then start the timer. The timer runs only
     * when updateState turned countDown on, which happens for FORCE_LIMIT and
     * GUEST_TIME_LIMIT_LOGOUT.
     */
    public void setState(int state) {
        this.mState = state;
        updateState(state);
        startCountDownTime();
    }

    /**
     * Start the countdown.
     */
    public synchronized void startCountDownTime() {
        if (!countDown) {
            return;
        }
        if (mMyCountDownTimer == null) {
            // Runs for 10000 ms with 1000 ms ticks. Each tick rebuilds the text as the prefix plus
            // the formatted seconds from DateTimeUtil.getSecond. It colours only the appended
            // part: a 10-char prefix with 3 appended chars gets the span over indices 10 to 13.
            mMyCountDownTimer = new com.branefen.baselibs.utils.CountDownTimer(MILLIS_IN_FUTURE, COUNTDOWN_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (countDownTipsView != null && countDown) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        ssb.append(getContext().getString(ResourceMan.getStringId(getContext(), "sq_h5_sdk_anti_addiction_exit_game_tips_prefix")));
                        int len = ssb.length();
                        ssb.append(getString(ResourceMan.getStringId(getContext(), "sq_h5_sdk_anti_addiction_exit_game_tips_countdown_format"), DateTimeUtil.getSecond(millisUntilFinished)));
                        ssb.setSpan(new ForegroundColorSpan(getColor(ResourceMan.getColorId(getContext(), "sq_h5_sdk_anti_addiction_exit_game_tips_countdown_text_color"))), len, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        countDownTipsView.setText(ssb);
                    }
                }

                @Override
                public void onFinish() {
                    // pop() comes first, so the callback fires and the timer is cleared before
                    // logging out. This is the reverse of the button path, which logs out and then
                    // pops.
                    pop();
                    logout();
                }
            };
        }
        mMyCountDownTimer.start();
    }

    /**
     * Lets the owner learn when the dialog closes through pop().
     */
    public interface DialogDismissCallback {

        void onDismiss();
    }


}
