/*
 * Keeps a modal dialog open while an account's real-name check is pending. Once started, it counts
 * down 60 seconds on a main-thread handler, then asks AntiAddictionManager for the status.
 * Depending on the returned idcard_status, it either restarts the countdown or dismisses and
 * notifies every registered OnRealNameResultListener. The started flag, set in onStart and cleared
 * in onStop, controls restarts, so a reply that arrives after the dialog stops cannot revive the
 * timer. The buttons let the player switch account, or open customer service when not in BS mode.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.AntiAddictionManager;
import com.lanrato.h5gamessdk.manager.CustomerServiceManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SQInRealNameDialog extends BaseDialog {
    /**
     * Tested with == against refreshCount, so the waiting message is set only on the first
     * in-progress reply; later replies leave the text as it is.
     */
    private static final int MAX_REFRESH_COUNT = 1;

    private static final int EVENT_TIMER = 1001;
    /**
     * These mirror idcard_status values in the response; both 0 and -1 mean the check is still
     * running.
     */
    private static final int STATUS_AUTHENTICATING_1 = 0;
    private static final int STATUS_AUTHENTICATING_2 = -1;
    private static final int STATUS_AUTHENTICATION_FAILED = -2;
    private static final int STATUS_AUTHENTICATION_OK = 1;

    private static final int STATUS_UNAUTHORIZED = -9;

    private View rootView;

    /**
     * Counts in-progress replies. It is never reset, so it only grows while this dialog instance
     * lives.
     */
    private int refreshCount;

    private Context context;
    private SQToolbar toolbar;
    private TextView messageView;
    private TextView progressView;
    private View switchAccountButton;
    private View contactCustomerServiceButton;

    /**
     * Kept free of duplicates by addOnRealNameResultListener; dispatch always iterates a snapshot,
     * never this list directly.
     */
    private final List<OnRealNameResultListener> onRealNameResultListeners = new ArrayList<>();

    public SQInRealNameDialog(Context context) {
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
        this.context = context;
    }

    public SQInRealNameDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(ResourceMan.getLayoutId(context, "sq_h5_sdk_dialog_in_realname"), null, false);
        toolbar = rootView.findViewById(ResourceMan.getResourceId(context, "sq_h5_sdk_toolbar"));
        messageView = rootView.findViewById(ResourceMan.getResourceId(context, "sq_h5_sdk_message"));
        progressView = rootView.findViewById(ResourceMan.getResourceId(context, "sq_h5_sdk_progress"));
        switchAccountButton = rootView.findViewById(ResourceMan.getResourceId(context, "sq_h5_sdk_switch_account"));
        contactCustomerServiceButton = rootView.findViewById(ResourceMan.getResourceId(context, "sq_h5_sdk_contact_customer_service"));

        toolbar.showLogo(false);

        // Tapping the progress view asks for the status at once instead of waiting for the
        // countdown to reach zero.
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRealNameState();
            }
        });

        switchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before listeners run, and iterating a copy lets a
                // listener unregister itself during the loop.
                for (OnRealNameResultListener listener : getOnRealNameResultListeners()) {
                    listener.onSwitchAccount();
                }
            }
        });
        //BS模式下隐藏联系客服按钮，否则添加联系客服点击事件
        if (AccountManager.getInstance().isBSModel()) {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout; no click listener is
            // attached in this branch.
            contactCustomerServiceButton.setVisibility(View.INVISIBLE);
        } else {
            contactCustomerServiceButton.setVisibility(View.VISIBLE);
            contactCustomerServiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerServiceManager.gotoCustomerService(v.getContext());
                }
            });
        }

        //禁用点击外部和返回键
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Must be set before startCountDownTime, which returns immediately while started is false.
        started = true;
        startCountDownTime();
    }

    public void addOnRealNameResultListener(OnRealNameResultListener listener) {
        // Null and already-registered listeners are ignored, so each listener gets each event at
        // most once.
        if (listener != null && !onRealNameResultListeners.contains(listener)) {
            onRealNameResultListeners.add(listener);
        }
    }

    public void removeOnRealNameResultListener(OnRealNameResultListener listener) {
        onRealNameResultListeners.remove(listener);
    }

    private List<OnRealNameResultListener> getOnRealNameResultListeners() {
        // Returns a copy so callbacks that add or remove listeners during dispatch don't raise
        // ConcurrentModificationException on the live list.
        return new ArrayList<>(onRealNameResultListeners);
    }

    private int countDownTime;
    private boolean started;
    /**
     * Ticks once per second on the main looper, so view updates here run on the UI thread.
     * Example: starting from 60, the 60th tick brings countDownTime to 0 and fires the status
     * request instead of another tick; the next countdown starts only from that request's
     * callback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EVENT_TIMER) {
                countDownTime--;
                showCountDownTime();
                if (countDownTime == 0) {
                    requestRealNameState();
                } else {
                    handler.sendEmptyMessageDelayed(EVENT_TIMER, 1000);
                }
            }
        }
    };

    /**
     * 开始倒计时
     */
    private void startCountDownTime() {
        if (!started) {
            return;
        }
        // Drops any pending tick so a restart never leaves two tick chains queued, which would
        // count down twice per second.
        handler.removeCallbacksAndMessages(null);
        resetProgressView();
        showCountDownTime();
        handler.sendEmptyMessageDelayed(EVENT_TIMER, 1000);
    }

    /**
     * 重置进度View
     */
    private void resetProgressView() {
        // Every restart, whatever triggered it, begins again from a full 60 seconds.
        countDownTime = 60;
        progressView.setEnabled(false);
        progressView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 显示倒计时
     */
    private void showCountDownTime() {
        // Example: countDownTime 42 is shown as "42秒", with digits formatted for the default
        // locale.
        progressView.setText(String.format(Locale.getDefault(), "%d秒", countDownTime));
    }

    /**
     * 请求实名状态
     */
    private void requestRealNameState() {
        // Every non-final outcome (still in progress, unknown status, code other than 1000,
        // network error) calls startCountDownTime, so polling repeats every 60 seconds until a
        // final status dismisses the dialog or onStop halts it.
        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
               // A null payload returns without restarting the countdown, so automatic polling
               // ends there.
               if(data == null){
                   return;
               }
               Logger.i("realNameState success:" + data.toString());
                int code = data.optInt("code");
                // msg defaults to an empty string; it is the text of the toasts shown for failed,
                // unauthorized and unexpected results below.
                String msg = data.optString("msg", "");

                //请求成功
                if (code == 1000) {
                    Logger.e(data.toString());
                    //状态（1实名通过 0/-1实名认证中 -2实名未通过 -9未实名）
                    int status = data.optJSONObject("data").optInt("idcard_status");
                    if (status == STATUS_AUTHENTICATING_1 || status == STATUS_AUTHENTICATING_2) {
                        //实名认证中
                        //设置显示文字
                        refreshCount++;

                        //刷新次数达到最大值
                        if (refreshCount == MAX_REFRESH_COUNT) {
                            messageView.setText("亲爱的玩家，我们在努力认证中，请休息一会查看结果。");
                        }
                        // This also resets countDownTime to 60, so the player waits a full cycle
                        // before the next check.
                        startCountDownTime();

                    } else if (status == STATUS_AUTHENTICATION_OK) {
                        //实名认证通过
                        //关闭弹框
                        dismiss();
                        // Dismissing triggers onStop, which clears pending ticks before the
                        // listeners run.
                        for (OnRealNameResultListener listener : getOnRealNameResultListeners()) {
                            listener.onRealNameSuccess();
                        }

                    } else if (status == STATUS_AUTHENTICATION_FAILED) {
                        //不通过：提示玩家
                        CommonUtils.showToast(context, msg);
                        //关闭弹框
                        dismiss();
                        for (OnRealNameResultListener listener : getOnRealNameResultListeners()) {
                            listener.onRealNameFailed();
                        }
                    } else if (status == STATUS_UNAUTHORIZED) {
                        //未实名：提示玩家
                        //关闭弹框
                        CommonUtils.showToast(context, msg);
                        dismiss();
                        for (OnRealNameResultListener listener : getOnRealNameResultListeners()) {
                            listener.onUnRealName();
                        }
                    } else {
                        //其他状态：提示msg并重新倒计时
                        CommonUtils.showToast(context, msg);
                        startCountDownTime();
                    }
                } else {
                    CommonUtils.showToast(context, msg);
                    startCountDownTime();
                }
            }

            @Override
            public void callbackError(String error, Throwable throwable) {
                Logger.e("获取实名状态失败："+error);
                CommonUtils.showToast(context, "获取实名状态失败。");
                startCountDownTime();
            }
        };
        // The callback can arrive after onStop; started then stops startCountDownTime from
        // rescheduling, though toasts and message text are still updated.
        AntiAddictionManager.getInstance().requestRealNameState(context, callback);
    }

    @Override
    protected void onStop() {
        started = false;
        // started is cleared before the handler is emptied, so a late callback cannot queue a new
        // tick for a hidden dialog.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    public interface OnRealNameResultListener {
        /**
         * 实名认证通过回调
         */
        void onRealNameSuccess();

        /**
         * 实名认证失败回调
         */
        void onRealNameFailed();

        /**
         * 用户未实名认证回调
         */
        void onUnRealName();

        /**
         * 切换账号的回调
         */
        void onSwitchAccount();
    }
}
