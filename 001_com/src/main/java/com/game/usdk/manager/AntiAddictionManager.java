/*
 * Gates SDK start-up on a stored consent flag, builds the agreement page URLs, shows the
 * real-name, in-progress and anti-addiction dialogs on the Activity that GameUSDK holds, and sends
 * the real-name and status requests. After login, startAddictionAuthPush schedules one request per
 * period on the main looper. Each response either reposts the same runnable or, for a restriction
 * or unverified-countdown result, cancels polling and shows a dialog. The runnable held in
 * addictionAuthTask acts as the shared token: a response whose captured runnable no longer matches
 * it is dropped, so a cancel or restart also stops requests already in flight. Every request takes
 * its parameters from userParams, and each show method returns silently when no live Activity is
 * available.
 */
package com.game.usdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.game.usdk.GameUSDK;
import com.game.usdk.UrlConfig;
import com.game.usdk.model.GameUser;
import com.game.usdk.weidget.GameUSDKAgreementDialog;
import com.game.usdk.weidget.GameUSDKAntiAddictionDialog;
import com.game.usdk.weidget.GameUSDKInRealNameDialog;
import com.game.usdk.weidget.GameUSDKRealNameDialog;
import com.game.usdk.weidget.GameUSDKUnRealNameTipsDialog;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.DBUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 协议、实名认证与防沉迷管理：
 * 协议确认（确认后才初始化 SDK），协议地址，实名认证弹框，实名中弹框，防沉迷弹框与登录后的防沉迷轮询。
 */
public class AntiAddictionManager {

    /**
     * 协议已确认（GameUSDKAgreementDialog 点击同意时写入）
     */
    public static final String DB_NAME = "db_usdk_game";
    /**
     * Read from the DB_NAME store; once it is true, showAgreementDialog skips the dialog on every
     * later call.
     */
    public static final String KEY_AGREEMENT_OK = "key_sp_agreement_ok";

    /**
     * 防沉迷轮询间隔
     */
    private static final long ADDICTION_AUTH_PERIOD = 5 * 60 * 1000L;

    /**
     * 轮询结果类型：0 无，1 防沉迷限制，2 需要实名，3 未实名倒计时
     */
    private static final int PUSH_TYPE_ANTI_ADDICTION = 1;
    /**
     * Type 2 only calls the callback and keeps polling, while types 1 and 3 both end the polling
     * loop.
     */
    private static final int PUSH_TYPE_REAL_NAME = 2;
    private static final int PUSH_TYPE_UN_REAL_NAME = 3;

    /**
     * Created lazily by the synchronized getInstance, so the polling state below is shared by
     * every caller in the process.
     */
    private static AntiAddictionManager instance;

    /**
     * Bound to the main looper, so the poll runnable and every repost run on the UI thread,
     * whichever thread starts polling.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Token for the current poll round. It is null while polling is stopped, and the network
     * callbacks compare it by reference.
     */
    private Runnable addictionAuthTask;
    // 实名认证请求透传参数（登录验证时设置）
    private String pushPdata = "";

    /**
     * Called for every push type 2 response. Polling goes on after it, so it can fire again one
     * period later if the server keeps answering 2.
     */
    public interface AntiAddictionRequestCallBack {
        void showRealNameView();
    }

    private AntiAddictionManager() {
    }

    public static synchronized AntiAddictionManager getInstance() {
        if (instance == null) {
            instance = new AntiAddictionManager();
        }
        return instance;
    }

    /**
     * 显示协议框。已同意过协议时不再显示，直接回调 onConfirm。
     */
    public void showAgreementDialog(Context context, GameUSDKAgreementDialog.AgreementDialogCallback callback) {
        // Consent is already stored, so onConfirm runs synchronously on the caller's thread and no
        // dialog is created.
        if (DBUtil.getBoolean(context, DB_NAME, KEY_AGREEMENT_OK, false)) {
            LoggerU.i("agreement already confirmed");
            if (callback != null) {
                callback.onConfirm();
            }
            return;
        }
        GameUSDKAgreementDialog dialog = new GameUSDKAgreementDialog(context);
        dialog.setAgreementDialogListn(callback);
        dialog.show();
    }

    /**
     * 协议地址
     *
     * @param target 1 隐私政策，2 用户协议，3 注销账号，4 修改个人信息
     */
    public String getUserAgreementUrl(int target) {
        GameUSDK sdk = GameUSDK.getInstance();
        // Every parameter is appended with "&" and none with "?", so the query must already begin
        // inside URL_AGREEMENT. For example, target 2 makes the URL end in
        // "&closeflag=1&from_sdk=2".
        return UrlConfig.URL_AGREEMENT
                + "&game_id=" + sdk.getAppId()
                + "&c_game_id=" + sdk.getGameChannel().c_game_id
                + "&closeflag=1"
                + "&from_sdk=" + target;
    }

    public void setPushPdata(String pdata) {
        // Null is stored as "", so the real-name requests never send a null pdata.
        pushPdata = pdata == null ? "" : pdata;
    }

    /**
     * 防沉迷弹框
     *
     * @param showOk true 只提示（我知道了），false 切换帐号
     */
    public void showAntiAddictionDialog(final boolean showOk, final String title, final String content, final String desc,
                                        final GameUSDKAntiAddictionDialog.DialogDismissCallback callback) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Dialog work is posted to the UI thread because the callers include network callbacks,
        // such as the poll response.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUSDKAntiAddictionDialog dialog = new GameUSDKAntiAddictionDialog(activity);
                // show() comes before the setters. Dialog.show() runs onCreate on the first show,
                // so whatever the dialog builds there already exists when the setters run.
                dialog.show();
                dialog.setTitle(title);
                dialog.setContent(content);
                dialog.setDesc(desc);
                dialog.setShowOkView(showOk);
                dialog.setDismissListn(callback);
            }
        });
    }

    /**
     * 防沉迷提示（只确认）
     */
    public void showAntiAddictionTipsConformDialog(final String msg) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUSDKAntiAddictionDialog dialog = new GameUSDKAntiAddictionDialog(activity);
                dialog.show();
                dialog.setTitle("温馨提示");
                dialog.setContent("");
                dialog.setTipsConform(msg);
            }
        });
    }

    /**
     * 实名认证弹框（显示切换帐号按钮）
     */
    public void showFXRealNameAuthDialog(boolean isForce, GameUSDKRealNameDialog.DialogDismissCallback callback) {
        // Defaults showSwitch to true, which keeps the switch-account button visible.
        showFXRealNameAuthDialog(isForce, true, callback);
    }

    /**
     * 实名认证弹框
     *
     * @param isForce    强制实名（无关闭按钮）
     * @param showSwitch 显示切换帐号按钮
     * @param callback   结果：{@link GameUSDKRealNameDialog#CODE_REALNAME_SUCCESS} 认证成功，
     *                   {@link GameUSDKRealNameDialog#CODE_IN_REALNAME} 认证中
     */
    public void showFXRealNameAuthDialog(final boolean isForce, final boolean showSwitch,
                                         final GameUSDKRealNameDialog.DialogDismissCallback callback) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUSDKRealNameDialog dialog = new GameUSDKRealNameDialog(activity);
                dialog.setDialogDismissCallback(callback);
                dialog.show();
                dialog.setForce(isForce);
                dialog.setSwitchViewShow(showSwitch);
            }
        });
    }

    /**
     * 实名认证中弹框，认证通过后回调
     */
    public void showInRealNameAuthDialog(final GameUSDKInRealNameDialog.OnRealNameResultListener listener) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUSDKInRealNameDialog dialog = new GameUSDKInRealNameDialog(activity);
                dialog.setOnRealNameResultListener(listener);
                dialog.show();
            }
        });
    }

    /**
     * 提交实名信息
     */
    public void realNameAuthRequest(Context context, String name, String idCard, SDKNetworkCallback callback) {
        // Real-name submission uses the pdata stored by setPushPdata, not the pdata passed to
        // startAddictionAuthPush.
        HashMap<String, String> params = userParams(pushPdata);
        params.put("true_name", name);
        params.put("idcard", idCard);
        new SDKNetworkApi(context, true).postRequest(UrlConfig.URL_AUTH_REALNAME, params, callback);
    }

    /**
     * 查询实名状态
     */
    public void requestRealNameState(Context context, SDKNetworkCallback callback) {
        new SDKNetworkApi(context, false).postRequest(UrlConfig.URL_CHECK_AUTH, userParams(pushPdata), callback);
    }

    /**
     * 登录后开始防沉迷轮询，直到登出或收到限制结果
     */
    public void startAddictionAuthPush(final Context context, final String pdata, final AntiAddictionRequestCallBack callBack) {
        // Cancelling first makes a second call replace the earlier round instead of running two
        // loops side by side.
        cancelAddictionAuthTimerTask();
        if (context == null) {
            return;
        }
        addictionAuthTask = new Runnable() {
            @Override
            public void run() {
                addictionAuthRequest(context, pdata, callBack);
            }
        };
        // The first request comes one full period after start, not at once. For example, login at
        // t=0 gives the first poll at 300000 ms, which is five minutes.
        mainHandler.postDelayed(addictionAuthTask, ADDICTION_AUTH_PERIOD);
    }

    public void cancelAddictionAuthTimerTask() {
        if (addictionAuthTask != null) {
            mainHandler.removeCallbacks(addictionAuthTask);
            addictionAuthTask = null;
        }
    }

    private void addictionAuthRequest(final Context context, String pdata, final AntiAddictionRequestCallBack callBack) {
        // Captures the token of this round. If the token is cancelled or replaced before the reply
        // arrives, the checks below see a mismatch.
        final Runnable task = addictionAuthTask;
        new SDKNetworkApi(context, false).postRequest(UrlConfig.URL_AUTH_ANTI_ADDICATION, userParams(pdata), new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (task != addictionAuthTask) {
                    // 轮询已取消或重新开始
                    return;
                }
                // Data that is not JSON, or JSON without push_type, leaves type at 0, so the
                // default branch just reposts the poll.
                int type = 0;
                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                    type = json.optInt("push_type");
                } catch (Exception e) {
                    LoggerU.e("anti addiction push, data error: " + data);
                }
                switch (type) {
                    case PUSH_TYPE_ANTI_ADDICTION:
                        // Polling is cancelled before the dialog appears, so no further poll runs
                        // under it. showOk is false and the dismiss callback is null.
                        cancelAddictionAuthTimerTask();
                        showAntiAddictionDialog(false, json.optString("title"), json.optString("content"),
                                json.optString("desc"), null);
                        return;
                    case PUSH_TYPE_REAL_NAME:
                        if (callBack != null) {
                            callBack.showRealNameView();
                        }
                        break;
                    case PUSH_TYPE_UN_REAL_NAME:
                        cancelAddictionAuthTimerTask();
                        showUnRealNameTipsDialog();
                        return;
                    default:
                        break;
                }
                // Reposts the same runnable object, so addictionAuthTask still equals task and the
                // next round passes the identity check.
                mainHandler.postDelayed(task, ADDICTION_AUTH_PERIOD);
            }

            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("anti addiction push onError, code:" + code + ",msg:" + msg);
                // Server and network errors keep polling at the same five-minute period, with no
                // backoff and no retry limit.
                if (task == addictionAuthTask) {
                    mainHandler.postDelayed(task, ADDICTION_AUTH_PERIOD);
                }
            }

            @Override
            public void onNetError(String msg) {
                LoggerU.e("anti addiction push onNetError, msg:" + msg);
                if (task == addictionAuthTask) {
                    mainHandler.postDelayed(task, ADDICTION_AUTH_PERIOD);
                }
            }
        });
    }

    private void showUnRealNameTipsDialog() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GameUSDKUnRealNameTipsDialog(activity).show();
            }
        });
    }

    /**
     * A missing user gives empty uid and token rather than null, and an empty pdata is sent as "".
     */
    private HashMap<String, String> userParams(String pdata) {
        GameUSDK sdk = GameUSDK.getInstance();
        GameUser user = sdk.getGameUser();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", sdk.getAppId());
        params.put("pid", sdk.getInterceptorPid());
        params.put("uid", user == null ? "" : user.getUid());
        params.put("token", user == null ? "" : user.getToken());
        params.put("pdata", TextUtils.isEmpty(pdata) ? "" : pdata);
        return params;
    }

    /**
     * 弹框依附的 Activity（SDK 初始化时传入的上下文）
     */
    private Activity getActivity() {
        // Returns null when the SDK context is not an Activity or is finishing, which turns every
        // show method into a no-op.
        Context context = GameUSDK.getInstance().getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            return (Activity) context;
        }
        LoggerU.e("AntiAddictionManager: context is not an active Activity");
        return null;
    }
}
