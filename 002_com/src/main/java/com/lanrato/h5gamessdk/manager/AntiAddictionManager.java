package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanrato.h5gamessdk.SQGamesSDKImpl;
import com.lanrato.h5gamessdk.StatusCode;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.SQAntiAddictionDialog;
import com.lanrato.h5gamessdk.view.SQBSAntiAddictionDialog;
import com.lanrato.h5gamessdk.view.SQBSRealNameDialog;
import com.lanrato.h5gamessdk.view.SQInRealNameDialog;
import com.lanrato.h5gamessdk.view.SQRealNameDialog;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.Logger;
import com.cynono.anit.brush.data.IdentifyResult;
import com.cynono.anit.brush.manager.AntiBrushManager;
import com.cynono.face.recognition.network.SQFaceRecognitionCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Real-name and anti-addiction. It reads the login data, opens the real-name and anti-addiction
 * dialogs (it is their only opener), sends the real-name request, answers the in-review dialog's
 * state query and, while a user is logged in, sends the anti-addiction push.
 * <p>
 * Fields of the login data (and of the push answer) it reads:
 * xwsm real-name state: "0" done or not needed, "1" must real-name, "2" asked to real-name (the
 * user may skip and play the limited time), "3" real-name in review, other values do nothing;
 * xfcn "1" when anti-addiction applies, with swtxt, swcot and swal as the dialog's title, content
 * and description.
 */
public class AntiAddictionManager {

    private static final String TAG = "AntiAddictionManager";

    private static final String KEY_REALNAME_STATE = "xwsm";
    private static final String KEY_ANTI_ADDICTION_STATE = "xfcn";
    private static final String KEY_ANTI_ADDICTION_TITLE = "swtxt";
    private static final String KEY_ANTI_ADDICTION_CONTENT = "swcot";
    private static final String KEY_ANTI_ADDICTION_DESC = "swal";

    private static final String REALNAME_STATE_DONE = "0";
    private static final String REALNAME_STATE_FORCE = "1";
    private static final String REALNAME_STATE_ASK = "2";
    private static final String REALNAME_STATE_IN_REVIEW = "3";

    private static final int CODE_CAPTCHA_NEEDED = 110403;

    /**
     * The anti-addiction push is sent once per period while a user is logged in.
     */
    private static final long AUTH_PUSH_PERIOD = 5 * 60 * 1000L;

    private static AntiAddictionManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable authPushTask;
    private boolean isEnterGame = false;
    private Dialog antiDialog;

    private AntiAddictionManager() {
    }

    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionManager.class) {
                if (instance == null) {
                    instance = new AntiAddictionManager();
                }
            }
        }
        return instance;
    }

    public void setEnterGame(boolean enterGame) {
        isEnterGame = enterGame;
    }

    /**
     * Nothing here schedules face recognition (the cynono screens run it), so there is no delay
     * to drop; kept for the logout path that calls it.
     */
    public void cancelRecognitionDelay() {
        Logger.i(TAG, "cancelRecognitionDelay()");
    }

    /**
     * Decides from the login data. When real-name is done and no anti-addiction applies the
     * caller tells the game at once; otherwise the matching dialog opens and cb gets code 1 once
     * the user may play.
     */
    public AntiResult processAntiResponseData(JSONObject loginData, SQRealNameDialog.DialogDismissCallback cb) {
        AntiResult result = new AntiResult();
        String realNameState = loginData.optString(KEY_REALNAME_STATE, REALNAME_STATE_DONE);
        result.isRealnameAlready = REALNAME_STATE_DONE.equals(realNameState);
        result.isAntiAddictionAlready = "1".equals(loginData.optString(KEY_ANTI_ADDICTION_STATE));
        Logger.i(TAG, "processAntiResponseData(), realNameState=" + realNameState
                + ", antiAddiction=" + result.isAntiAddictionAlready);
        if (!result.isRealnameAlready) {
            if (REALNAME_STATE_FORCE.equals(realNameState)) {
                showRealNameAuthDialog(SQRealNameDialog.CODE_REALNAME_STATE_FORCE_LIMIT, null, cb);
            } else if (REALNAME_STATE_ASK.equals(realNameState)) {
                showRealNameAuthDialog(SQRealNameDialog.CODE_REALNAME_STATE_LOGIN_ONCE, null, cb);
            } else if (REALNAME_STATE_IN_REVIEW.equals(realNameState)) {
                showInRealNameAuthDialog(cb);
            }
        } else if (result.isAntiAddictionAlready) {
            showAntiAddictionDialog(loginData.optString(KEY_ANTI_ADDICTION_TITLE),
                    loginData.optString(KEY_ANTI_ADDICTION_CONTENT),
                    loginData.optString(KEY_ANTI_ADDICTION_DESC));
        }
        return result;
    }

    /**
     * Opens the real-name dialog in the given state (SQRealNameDialog.CODE_REALNAME_STATE_*);
     * content, when not null, replaces the state's text. cb gets the dialog's result code. In
     * the state that lets the user skip, closing the dialog counts as done (code 1).
     */
    public void showRealNameAuthDialog(final int state, String content, final SQRealNameDialog.DialogDismissCallback cb) {
        Context context = SDKAppManager.getInstance().getContext();
        SQRealNameDialog dialog = AccountManager.getInstance().isBSModel()
                ? new SQBSRealNameDialog(context) : new SQRealNameDialog(context);
        dialog.addDialogDismissCallback(new SQRealNameDialog.DialogDismissCallback() {
            @Override
            public void onDismiss(int code, String msg) {
                if (code == SQRealNameDialog.CODE_IN_REALNAME) {
                    showInRealNameAuthDialog(cb);
                    return;
                }
                if (code == SQRealNameDialog.CODE_REALNAME_CANCEL
                        && state == SQRealNameDialog.CODE_REALNAME_STATE_LOGIN_ONCE) {
                    code = SQRealNameDialog.CODE_REALNAME_SUCCESS;
                }
                if (cb != null) {
                    cb.onDismiss(code, msg);
                }
            }
        });
        dialog.show();
        antiDialog = dialog;
        dialog.setState(state, true);
        if (content != null) {
            dialog.setContent(content);
        }
    }

    /**
     * The real-name-in-review dialog; it polls requestRealNameState. A pass gives cb code 1, a
     * refusal opens the real-name dialog again, switching account logs out.
     */
    private void showInRealNameAuthDialog(final SQRealNameDialog.DialogDismissCallback cb) {
        SQInRealNameDialog dialog = new SQInRealNameDialog(SDKAppManager.getInstance().getContext());
        dialog.addOnRealNameResultListener(new SQInRealNameDialog.OnRealNameResultListener() {
            @Override
            public void onRealNameSuccess() {
                if (cb != null) {
                    cb.onDismiss(SQRealNameDialog.CODE_REALNAME_SUCCESS, "");
                }
            }

            @Override
            public void onRealNameFailed() {
                showRealNameAuthDialog(SQRealNameDialog.CODE_REALNAME_STATE_FORCE_LIMIT, null, cb);
            }

            @Override
            public void onUnRealName() {
                showRealNameAuthDialog(SQRealNameDialog.CODE_REALNAME_STATE_FORCE_LIMIT, null, cb);
            }

            @Override
            public void onSwitchAccount() {
                new SQGamesSDKImpl().sdkLogout((Activity) SDKAppManager.getInstance().getContext(),
                        CallbackManager.getInstance().getCallback(CallbackType.BACK));
            }
        });
        dialog.show();
        antiDialog = dialog;
    }

    /**
     * Anti-addiction applies: the limit dialog, which ends in logout.
     */
    private void showAntiAddictionDialog(String title, String content, String desc) {
        Context context = SDKAppManager.getInstance().getContext();
        if (AccountManager.getInstance().isBSModel()) {
            SQBSAntiAddictionDialog dialog = new SQBSAntiAddictionDialog(context);
            dialog.setType(SQBSAntiAddictionDialog.TYPE_LIMITED, content);
            dialog.show();
            antiDialog = dialog;
            return;
        }
        SQAntiAddictionDialog dialog = new SQAntiAddictionDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setDesc(desc);
        dialog.show();
        antiDialog = dialog;
        dialog.setState(SQAntiAddictionDialog.CODE_ANTIADDICTION_STATE_FORCE_LIMIT);
    }

    /**
     * A tip only (e.g. the pay limit for minors); the user closes it.
     */
    public void showAntiAddictionTipsConformDialog(String msg) {
        Context context = SDKAppManager.getInstance().getContext();
        if (AccountManager.getInstance().isBSModel()) {
            SQBSAntiAddictionDialog dialog = new SQBSAntiAddictionDialog(context);
            dialog.setType(SQBSAntiAddictionDialog.TYPE_TIPS, msg);
            dialog.show();
            return;
        }
        SQAntiAddictionDialog dialog = new SQAntiAddictionDialog(context);
        dialog.setDesc(msg);
        dialog.show();
        dialog.setState(SQAntiAddictionDialog.CODE_ANTIADDICTION_STATE_TIPS);
    }

    /**
     * Sends name and ID card number for the logged-in user. With isAntiBrush the captcha page
     * runs first and its result goes with the request.
     */
    public void realNameAuthRequest(Context context, boolean isAntiBrush, String name, String idCard,
                                    SQRealNameDialog.RealNameAuthCallBack callBack) {
        HashMap<String, Object> map = getUserParams(context);
        map.put("true_name", name);
        map.put("id_card", idCard);
        map.put("ajax", "1");
        sendRealNameAuth(context, isAntiBrush, map, callBack);
    }

    private void sendRealNameAuth(final Context context, boolean isAntiBrush, final HashMap<String, Object> map,
                                  final SQRealNameDialog.RealNameAuthCallBack callBack) {
        if (!isAntiBrush) {
            DoRequestUtils.doRequestWithLoading(context, new AntiAddictionRealNameCallback(this, context, map, callBack),
                    new RequestModel(UrlManager.getPlatformUrl().realnameAuthUrl(), map));
            return;
        }
        AntiBrushManager.getInstance().showIdentifyCodePage(context, true,
                UserInformation.getInstance().getData_game_id(), UserInformation.getInstance().getData_c_game_id());
        AntiBrushManager.getInstance().setIdentifyCallback(identifyResult -> {
            if (identifyResult == null || identifyResult.getRet() != 0) {
                callBack.authFail("人机验证未通过。", null);
                return;
            }
            putIdentifyResult(map, identifyResult);
            sendRealNameAuth(context, false, map, callBack);
        });
    }

    private void putIdentifyResult(HashMap<String, Object> map, IdentifyResult identifyResult) {
        map.put("img_appid", identifyResult.getAppId());
        map.put("img_ticket", identifyResult.getTicket());
        map.put("img_randstr", identifyResult.getRandStr());
    }

    /**
     * The answer to the real-name request. Code 1 is accepted; its data.idcard_status 0 or -1
     * means the check is still in review. Code 110403 asks for the captcha and sends the same
     * request again. Code 110402 (StatusCode.FACE_RECOGNITION) starts face recognition for the
     * name and ID card sent; the dialog stays open until a passed recognition sends the same
     * request again.
     */
    void realNameAuthSuccess(Context context, JSONObject paramObject, HashMap map,
                             SQRealNameDialog.RealNameAuthCallBack callBack) {
        int code = paramObject.optInt("code");
        String msg = paramObject.optString("msg", "");
        if (code == 1) {
            JSONObject data = paramObject.optJSONObject("data");
            int status = data == null ? 1 : data.optInt("idcard_status", 1);
            if (status == 0 || status == -1) {
                callBack.authenticating();
            } else {
                callBack.authSuccess(msg);
            }
        } else if (code == CODE_CAPTCHA_NEEDED) {
            sendRealNameAuth(context, true, map, callBack);
        } else if (code == StatusCode.FACE_RECOGNITION) {
            SQFaceRecognitionCallback.start(context, (String) map.get("true_name"), (String) map.get("id_card"),
                    () -> sendRealNameAuth(context, false, map, callBack));
        } else {
            callBack.authFail(msg, null);
        }
    }

    /**
     * Asks for the real-name state of the logged-in user; the answer is
     * {code:1000, data:{idcard_status}}.
     */
    public void requestRealNameState(Context context, DataCallback<JSONObject> callback) {
        HashMap<String, Object> map = getUserParams(context);
        map.put("query", "1");
        DoRequestUtils.doRequest(callback, new RequestModel(UrlManager.getPlatformUrl().realnameAuthUrl(), map));
    }

    /**
     * Starts the periodic anti-addiction push for the user now logged in, replacing an earlier
     * one. An answer that carries the login data's fields is decided again.
     */
    public void startAuthPush(final Context context) {
        cancelAuthConfigTimerTask();
        authPushTask = new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = getUserParams(context);
                map.put("enter_game", isEnterGame ? "1" : "0");
                DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        JSONObject data = result.optJSONObject("data");
                        // A real-name or limit dialog still open is not opened a second time.
                        if (result.optInt("code") == 1 && data != null && (antiDialog == null || !antiDialog.isShowing())) {
                            processAntiResponseData(data, null);
                        }
                    }

                    @Override
                    public void callbackError(String msg, Throwable throwable) {
                        Logger.e(TAG, "anti-addiction push failed: " + msg);
                    }
                }, new RequestModel(UrlManager.getPlatformUrl().antiAddictionPushUrl(), map));
                if (authPushTask == this) {
                    handler.postDelayed(this, AUTH_PUSH_PERIOD);
                }
            }
        };
        handler.postDelayed(authPushTask, AUTH_PUSH_PERIOD);
    }

    public void cancelAuthConfigTimerTask() {
        if (authPushTask != null) {
            handler.removeCallbacks(authPushTask);
            authPushTask = null;
        }
    }

    private HashMap<String, Object> getUserParams(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("app_pst", ApplicationPrefUtils.getString(context, "app_pst", ""));
        map.put("uid", UserInformation.getInstance().getmUser().getUid());
        map.put("login_account", UserInformation.getInstance().getmUser().getLogin_account());
        map.put("game_id", UserInformation.getInstance().getAppid());
        map.put("c_game_id", UserInformation.getInstance().getData_c_game_id());
        map.put("referer", UserInformation.getInstance().getData_referer());
        return map;
    }

    /**
     * What the login data says: whether real-name is done, and whether anti-addiction applies.
     */
    public static class AntiResult {
        public boolean isRealnameAlready;
        public boolean isAntiAddictionAlready;
    }
}
