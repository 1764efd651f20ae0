/*
 * Non-cancellable dialog shown while a real-name check is pending. On each start it counts down 60
 * one-second ticks on a main-looper handler and updates the refresh label. When the count reaches
 * zero, or when the enabled label is tapped, it asks AntiAddictionManager for the real-name
 * status. A pass dismisses the dialog and calls the listener, and a pending status restarts the
 * countdown. Any other status dismisses it and opens a forced real-name form; that form's outcome
 * either reports success to the same listener or opens a new in-progress dialog.
 */
package com.game.usdk.weidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 实名认证中弹框：每 60 秒查询一次实名状态，通过后回调 onRealNameSuccess。
 */
public class GameUSDKInRealNameDialog extends Dialog {

    public interface OnRealNameResultListener {
        void onRealNameSuccess();
    }

    /**
     * The what-code of the tick message. handleMessage ignores any other code.
     */
    private static final int EVENT_TIMER = 1001;
    /**
     * Seconds per round, with one tick per 1000 ms, so about 60 seconds pass before the automatic
     * status query.
     */
    private static final int COUNT_DOWN_TIME = 60;

    private static final int STATUS_AUTHENTICATION_OK = 1;
    /**
     * Both 0 and -1 mean still pending. Any value other than 1, 0 or -1 is handled as a failed
     * check.
     */
    private static final int STATUS_AUTHENTICATING_1 = 0;
    private static final int STATUS_AUTHENTICATING_2 = -1;

    private TextView messageView;
    private TextView progressView;
    private OnRealNameResultListener listener;
    /**
     * Lowered by one on each tick; the status request starts when it reaches 0.
     */
    private int countDownTime;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each tick schedules the next one itself, so at most one tick is queued. Starting
            // from 60, the 60th tick reaches 0, stops rescheduling and sends the request.
            if (msg.what == EVENT_TIMER) {
                countDownTime--;
                showCountDownTime();
                if (countDownTime <= 0) {
                    requestRealNameState();
                } else {
                    handler.sendEmptyMessageDelayed(EVENT_TIMER, 1000);
                }
            }
        }
    };

    public GameUSDKInRealNameDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
    }

    public void setOnRealNameResultListener(OnRealNameResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        setContentView(LayoutInflater.from(context).inflate(ResUtil.layout(context, "gus_view_dialog_in_realname"), null));

        messageView = findViewById(ResUtil.view(context, "message"));
        progressView = findViewById(ResUtil.view(context, "progress"));
        View switchAccountButton = findViewById(ResUtil.view(context, "switch_account"));

        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress label doubles as the refresh button. It stays disabled during the
                // countdown, so a tap works only after the count reaches zero or a round ends.
                requestRealNameState();
            }
        });
        switchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first triggers onStop, which clears any queued tick before logout
                // starts.
                dismiss();
                switchAccount();
            }
        });

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the dialog starts, a fresh 60-second countdown begins.
        startCountDownTime();
    }

    @Override
    protected void onStop() {
        // Clearing every message stops the countdown, so no tick fires and no request starts after
        // the dialog is stopped.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    private void startCountDownTime() {
        // Removes any tick still queued, so a restart never leaves two ticks decrementing the same
        // counter.
        handler.removeCallbacksAndMessages(null);
        countDownTime = COUNT_DOWN_TIME;
        progressView.setEnabled(false);
        showCountDownTime();
        handler.sendEmptyMessageDelayed(EVENT_TIMER, 1000);
    }

    private void showCountDownTime() {
        // At zero, this countdown text is replaced right away by "刷新" and the label is enabled.
        progressView.setText(String.format(Locale.getDefault(), "%d秒后刷新", countDownTime));
        if (countDownTime <= 0) {
            progressView.setEnabled(true);
            progressView.setText("刷新");
        }
    }

    private void requestRealNameState() {
        // Clears queued ticks so the countdown does not run while the request is in flight.
        handler.removeCallbacksAndMessages(null);
        AntiAddictionManager.getInstance().requestRealNameState(getContext(), new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // A response that arrives after the dialog has closed is ignored, so no restart or
                // listener call happens on a dismissed dialog.
                if (!isShowing()) {
                    return;
                }
                // Unparsable data, or a missing idcard_status key, leaves status at 0. That counts
                // as pending, so the countdown simply starts again.
                int status = STATUS_AUTHENTICATING_1;
                try {
                    status = new JSONObject(data).optInt("idcard_status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (status == STATUS_AUTHENTICATION_OK) {
                    dismiss();
                    if (listener != null) {
                        listener.onRealNameSuccess();
                    }
                } else if (status == STATUS_AUTHENTICATING_1 || status == STATUS_AUTHENTICATING_2) {
                    messageView.setText("亲爱的玩家，我们在努力认证中，请休息一会查看结果。");
                    startCountDownTime();
                } else {
                    // 认证未通过：重新填写实名信息
                    CommonUtils.showToast(getContext(), TextUtils.isEmpty(msg) ? "实名认证未通过。" : msg);
                    dismiss();
                    // Opens a forced form with the switch-account button shown; this dialog is
                    // already dismissed at this point.
                    AntiAddictionManager.getInstance().showFXRealNameAuthDialog(true,
                            new GameUSDKRealNameDialog.DialogDismissCallback() {
                                @Override
                                public void onDismiss(int result) {
                                    if (result == GameUSDKRealNameDialog.CODE_REALNAME_SUCCESS) {
                                        if (listener != null) {
                                            listener.onRealNameSuccess();
                                        }
                                    } else if (result == GameUSDKRealNameDialog.CODE_IN_REALNAME) {
                                        // A new in-progress dialog is created with the same
                                        // listener, and this instance is not reused.
                                        AntiAddictionManager.getInstance().showInRealNameAuthDialog(listener);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onError(int code, String msg, String data) {
                if (isShowing()) {
                    CommonUtils.showToast(getContext(), TextUtils.isEmpty(msg) ? "获取实名状态失败。" : msg);
                    // After a server error the countdown restarts, so the next automatic query
                    // comes 60 seconds later.
                    startCountDownTime();
                }
            }

            @Override
            public void onNetError(String msg) {
                if (isShowing()) {
                    CommonUtils.showToast(getContext(), "获取实名状态失败。");
                    startCountDownTime();
                }
            }
        });
    }

    /**
     * 切换帐号
     */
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
        // logoutSuccess is called right after logout is requested, without waiting for its result,
        // and both logout callbacks are empty.
        if (GameUSDK.getInstance().getSwitchAccountListener() != null) {
            GameUSDK.getInstance().getSwitchAccountListener().logoutSuccess();
        }
    }
}
