/*
 * Shows a real-name form that cannot be cancelled and reports how it ended through
 * DialogDismissCallback. Values given to setForce and setSwitchViewShow are kept in fields and
 * applied again in onCreate, because the views exist only after initView runs there. The confirm
 * button checks the name and ID number locally, then sends them through AntiAddictionManager, and
 * the answer's idcard_status decides between closing with a result code and showing a toast. The
 * switch button closes the dialog, starts a logout and tells the game's switch-account listener.
 */
package com.game.usdk.weidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

import org.json.JSONObject;

/**
 * 实名认证弹框：姓名 + 身份证号提交认证。结果通过 DialogDismissCallback 返回。
 */
public class GameUSDKRealNameDialog extends Dialog implements View.OnClickListener {

    /**
     * Result codes passed to DialogDismissCallback.onDismiss: the close button gives CANCEL, an
     * idcard_status of 1 gives SUCCESS, and 0 or -1 gives IN_REALNAME.
     */
    public static final int CODE_REALNAME_CANCEL = 0; // 关闭弹框
    public static final int CODE_REALNAME_SUCCESS = 1; // 实名成功
    public static final int CODE_IN_REALNAME = 2; // 实名认证中

    public interface DialogDismissCallback {
        void onDismiss(int result);
    }

    private View rootView;
    private View closeBtn;
    private View switchView;
    private View okView;
    private EditText realNameEdit;
    private EditText idCardEdit;

    /**
     * Both default to true and may be set before show; onCreate applies them once the views exist.
     */
    private boolean force = true;
    private boolean showSwitch = true;
    private DialogDismissCallback dismissCallback;

    public GameUSDKRealNameDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
    }

    /**
     * Looks up a child of rootView by resource name, so it works only after initView has inflated
     * the layout.
     */
    private View findView(String name) {
        return rootView.findViewById(ResUtil.view(getContext(), name));
    }

    private void initView() {
        Context context = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        rootView = LayoutInflater.from(context).inflate(ResUtil.layout(context, "gus_view_dialog_realname"), null, false);
        closeBtn = findView("img_dialog_close");
        switchView = findView("btn_switch");
        okView = findView("btn_realname");
        realNameEdit = (EditText) findView("edit_realname");
        idCardEdit = (EditText) findView("edit_idcard");

        closeBtn.setOnClickListener(this);
        switchView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        // Neither the back key nor a touch outside can dismiss the dialog, so it closes only
        // through pop or the switch button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Applies again any values that setForce or setSwitchViewShow stored while the views were
        // still null.
        setForce(force);
        setSwitchViewShow(showSwitch);
    }

    public void setDialogDismissCallback(DialogDismissCallback callback) {
        dismissCallback = callback;
    }

    /**
     * 强制实名时不显示关闭按钮
     */
    public void setForce(boolean isForce) {
        force = isForce;
        // Before onCreate the button is null; the value stays in force and onCreate applies it.
        if (closeBtn != null) {
            closeBtn.setVisibility(isForce ? View.GONE : View.VISIBLE);
        }
    }

    public void setSwitchViewShow(boolean isShow) {
        showSwitch = isShow;
        if (switchView != null) {
            switchView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            pop(CODE_REALNAME_CANCEL);
        } else if (v == switchView) {
            // Switching closes the dialog without calling DialogDismissCallback.
            dismiss();
            switchAccount();
        } else if (v == okView) {
            String name = realNameEdit.getText().toString().trim();
            String idCard = idCardEdit.getText().toString().trim();
            // Only input that passes the local checks reaches the server; a failed check shows a
            // toast and keeps the dialog open.
            if (checkParams(name, idCard)) {
                submit(name, idCard);
            }
        }
    }

    private void submit(String name, String idCard) {
        AntiAddictionManager.getInstance().realNameAuthRequest(getContext(), name, idCard, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Stays -2 when data is not JSON or has no idcard_status, and that case falls
                // through to the failure toast.
                int status = -2;
                try {
                    status = new JSONObject(data).optInt("idcard_status", -2);
                } catch (Exception e) {
                    LoggerU.e("realname resp error: " + data);
                }
                // 1 实名通过，0/-1 认证中，其他为未通过
                if (status == 1) {
                    pop(CODE_REALNAME_SUCCESS);
                } else if (status == 0 || status == -1) {
                    pop(CODE_IN_REALNAME);
                } else {
                    // The dialog stays open so the user can correct the input; the server's
                    // message is shown when it has one.
                    CommonUtils.showToast(getContext(), TextUtils.isEmpty(msg) ? "实名认证失败。" : msg);
                }
            }

            // Server errors and network errors only show a toast; the dialog stays open and no
            // result is reported.
            @Override
            public void onError(int code, String msg, String data) {
                CommonUtils.showToast(getContext(), TextUtils.isEmpty(msg) ? "实名认证失败。" : msg);
            }

            @Override
            public void onNetError(String msg) {
                CommonUtils.showToast(getContext(), "网络异常，请稍后重试。");
            }
        });
    }

    /**
     * Rejects an empty name, a name over 50 characters, an empty ID number, or an ID number whose
     * length is outside 15 to 18. For example, 16 characters passes and 19 fails; only the lengths
     * are checked.
     */
    private boolean checkParams(String name, String idCard) {
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToast(getContext(), "请填写您的姓名。");
            return false;
        }
        if (name.length() > 50) {
            CommonUtils.showToast(getContext(), "请填写您正确的姓名。");
            return false;
        }
        if (TextUtils.isEmpty(idCard)) {
            CommonUtils.showToast(getContext(), "请填写您的身份证号码。");
            return false;
        }
        if (idCard.length() > 18 || idCard.length() < 15) {
            CommonUtils.showToast(getContext(), "请检查身份证号码长度。");
            return false;
        }
        return true;
    }

    /**
     * Dismisses first, then reports the result; with a null callback the result is dropped.
     */
    private void pop(int result) {
        dismiss();
        if (dismissCallback != null) {
            dismissCallback.onDismiss(result);
        }
    }

    /**
     * 切换帐号
     */
    private void switchAccount() {
        // Casts the SDK's stored context to Activity, which throws ClassCastException if it is not
        // one.
        Activity activity = (Activity) GameUSDK.getInstance().getContext();
        GameUSDK.getInstance().logout(activity, new GameULogoutListener() {
            @Override
            public void logoutSuccess() {
            }

            @Override
            public void logoutFail(int code, String msg) {
            }
        });
        // The switch-account listener is told logoutSuccess whatever the logout result is, since
        // the GameULogoutListener above does nothing in either callback.
        if (GameUSDK.getInstance().getSwitchAccountListener() != null) {
            GameUSDK.getInstance().getSwitchAccountListener().logoutSuccess();
        }
    }
}
