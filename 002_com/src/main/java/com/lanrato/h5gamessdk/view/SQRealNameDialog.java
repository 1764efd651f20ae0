/*
 * Shows the real-name verification dialog: the user types a name and an ID card number, which are
 * length-checked locally and then passed to AntiAddictionManager for the actual request. setState
 * picks one of the dialog states, which decides whether the dialog can be closed, which notice
 * text shows and whether the customer-service button appears. The close and switch-account
 * buttons, verification in progress, success and coupon delivery are each reported to the
 * registered DialogDismissCallback listeners with one of the CODE_ result codes. Views exist only
 * after onCreate has inflated the layout, so the setters, which null-check their views, have no
 * visible effect if called before the dialog is shown.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.SQGamesSDKImpl;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.event.SQEvent;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.AntiAddictionManager;
import com.lanrato.h5gamessdk.manager.CustomerServiceManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.ResourceMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SQRealNameDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Result codes passed to DialogDismissCallback.onDismiss; CANCEL comes from the close and
     * switch-account buttons, the others from the verification callbacks in onClick.
     */
    public static final int CODE_REALNAME_CANCEL = 0;//取消弹框
    public static final int CODE_REALNAME_SUCCESS = 1;//实名成功
    public static final int CODE_COUPON_SEND_SUCCESS = 2;//发送优惠券成功
    public static final int CODE_IN_REALNAME = 3; // 实名中
    /**
     * 弹框状态--实名认证
     */
    public static final int CODE_REALNAME_STATE_FORCE_LIMIT = 102;//必须实名
    public static final int CODE_REALNAME_STATE_LOGIN_ONCE = 103;//游戏实名登录一次
    public static final int CODE_REALNAME_STATE_LIMIT_PAY = 104;//限制充值
    /**
     * 107 and 108 share the failure text and the customer-service button and differ only in
     * whether the dialog can be closed.
     */
    public static final int CODE_REALNAME_STATE_ZX_CANCEL = 107;//智验失败--退出
    public static final int CODE_REALNAME_STATE_ZX_FORCE = 108;//智验失败--强制
    private static final String TEXT_REALNAME_LABEL_LOGIN_ONCE = "根据相关政策规定，未实名用户限玩1小时，请您尽快完成实名认证。";
    private static final String TEXT_REALNAME_LABEL_PREPARE = "您的游戏体验时间即将用完，届时将无法正常游戏，请您尽快完成实名认证。";
    private static final String TEXT_REALNAME_LABEL_FORCE = "根据相关政策规定，请您先完成实名认证后才能正常游戏或充值。";
    private static final String TEXT_REALNAME_LABEL_ZX = "实名认证失败，请使用有效身份证进行认证。";
    private static final String TEXT_REALNAME_LABEL_GIFT_TIPS_AUTH= "完成实名认证后即可领取奖励。";
    /**
     * Listeners notified by notifyDialogDismissCallback; addDialogDismissCallback keeps null and
     * duplicate entries out of this list.
     */
    private final List<DialogDismissCallback> dismissCallbacks = new ArrayList<DialogDismissCallback>(); // 返回codes
    private Context context;
    /**
     * Stored by setState and returned by getState; the starting value does not update the views,
     * because updateState runs only from setState.
     */
    private int mState = CODE_REALNAME_STATE_LOGIN_ONCE; // 实名认证状态
    private View rootView;
    private SQToolbar toolbar;
    private View switchView;
    private SQEditText realNameEdit;
    private SQEditText idCardEdit;
    private View closeBtn;
    private View okView;
    private TextView msgView;
    private View contactCustomerServiceView;

    /**
     * @param context 弹框上下文
     */
    public SQRealNameDialog(Context context) {
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
        this.context = context;
    }


    /**
     * @param context 弹框上下文
     * @param state   未使用
     */
    public SQRealNameDialog(Context context, int state) {
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
        this.context = context;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it creates rootView, which setContentView then attaches.
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false); // 点击空白区域不关闭
        setCancelable(false); // 点击返回键不关闭
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // 软键盘弹出时平移窗口
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); // 开启硬件加速
    }

    /**
     * 设置内容
     *
     */
    public void setContent(String msg) {
        if (null != msgView){
            msgView.setText(msg);
        }
    }

    /**
     * 设置Toolbar是否显示LOGO，否则显示标题
     *
     * @param isShop 是否显示LOGO
     */
    public void setLogoShow(boolean isShop) {
        // Logo and title are exclusive: true shows only the logo, false only the title.
        if (toolbar != null) {
            toolbar.showLogo(isShop);
            toolbar.showTitle(!isShop);
            toolbar.setTitlePlaceholderEnabled(false);
        }
    }

    /**
     * 设置切换账号按钮是否显示
     *
     * @param isShow 是否显示
     */
    public void setSwitchViewShow(boolean isShow) {
        if (switchView != null) {
            switchView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setContactCustomerServiceViewShow(boolean isShow) {
        if (contactCustomerServiceView != null) {
            contactCustomerServiceView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置弹框是否强制
     *
     * @param isForce 是否强制
     */
    public void setForce(boolean isForce) {
        if (closeBtn != null) {
            closeBtn.setVisibility(isForce ? View.GONE : View.VISIBLE);
            // Back-key cancelling follows the close button: a forced dialog hides the button and
            // ignores Back. Nothing changes while closeBtn has not been inflated.
            setCancelable(!isForce); // 点击返回按钮后是否操作弹框
        }
    }

    /**
     * 获取当前弹框特征
     *
     * @return 特征码
     */
    public int getState() {
        return mState;
    }

    /**
     * 设置弹框特征
     *
     * @param state      特征类别
     * @param needUpdate 是否清空输入框
     */
    public void setState(int state, boolean needUpdate) {
        this.mState = state;
        updateState(state);
        // When needUpdate is true both inputs are cleared after the state change; when false, any
        // typed text is kept.
        if (needUpdate) {
            if (realNameEdit != null) {
                realNameEdit.setText("");
            }
            if (idCardEdit != null) {
                idCardEdit.setText("");
            }
        }
    }

    // 更新状态
    private void updateState(int state) {
        // A state without a case leaves the views untouched, even though setState has already
        // stored it in mState.
        switch (state) {
            case CODE_REALNAME_STATE_FORCE_LIMIT:
                setForce(true);
                setContent(TEXT_REALNAME_LABEL_FORCE);
                setContactCustomerServiceViewShow(false);
                break;
            case CODE_REALNAME_STATE_ZX_CANCEL:
                setForce(false);
                setContent(TEXT_REALNAME_LABEL_ZX);
                setContactCustomerServiceViewShow(true);
                break;
            case CODE_REALNAME_STATE_LOGIN_ONCE:
                setForce(false);
                setContent(TEXT_REALNAME_LABEL_LOGIN_ONCE);
                setContactCustomerServiceViewShow(false);
                break;
            case CODE_REALNAME_STATE_LIMIT_PAY:
                setForce(false);
                setContent(TEXT_REALNAME_LABEL_FORCE);
                setContactCustomerServiceViewShow(false);
                break;
            case CODE_REALNAME_STATE_ZX_FORCE:
                setForce(true);
                setContent(TEXT_REALNAME_LABEL_ZX);
                setContactCustomerServiceViewShow(true);
                break;
            default:
                break;
        }
    }

    // 初始化组件
    private void initView() {
        // Every findView call below depends on rootView being set here, since lookups are made
        // inside this inflated tree.
        rootView = LayoutInflater.from(context).inflate(getLayoutResId(), null, false);
        toolbar = (SQToolbar) findView("toolbar");
        closeBtn = findView("img_dialog_close"); // 关闭按钮
        msgView = (TextView) findView("text_realname_tips");
        okView = findView("btn_realname"); // 确定按钮
        switchView = findView("btn_switch"); // 切换账号

        contactCustomerServiceView = findView("btn_contact_customer_service");

        realNameEdit = (SQEditText) findView("realname_edit"); // 真实姓名
        idCardEdit = (SQEditText) findView("idcard_edit"); // 身份证ID
        // 实名认证弹窗输入框：键盘弹起软键盘上点击确认，回调和确认按钮一致
        idCardEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                boolean isConsume = false;
                // EditorInfo.IME_ACTION_DONE是文本框中action的类型，代表完成
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    if (okView != null){
                        okView.performClick();
                    }
                    isConsume = true;
                }
                return isConsume;
            }
        });

        // okView, closeBtn and idCardEdit are used without null checks, so the layout from
        // getLayoutResId must contain btn_realname, img_dialog_close and idcard_edit; the switch
        // and customer-service buttons are optional.
        okView.setOnClickListener(this);
        if (switchView != null) {
            switchView.setOnClickListener(this);
        }

        if (null != contactCustomerServiceView) {
            contactCustomerServiceView.setOnClickListener(this);
        }

        closeBtn.setOnClickListener(this);

        setCanceledOnTouchOutside(false);

        setLogoShow(AccountManager.getInstance().isShowLogo());

        // The switch-account button starts visible; callers can hide it later with
        // setSwitchViewShow.
        setSwitchViewShow(true);
    }

    /**
     * 获取布局资源id
     *
     * @return 布局资源id
     */
    protected int getLayoutResId() {
        // Overridable, so a subclass can supply another layout, which must carry the same view ids
        // that initView looks up.
        return ResourceMan.getLayoutId(getContext(), SDKAppManager.getInstance().getResName("SDK_DIALOG_REALNAME"));
    }

    private View findView(String idName) {
        // Resolves the id from its resource name through ResourceMan and searches only within
        // rootView.
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), idName));
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            // 退出按钮事件
            SQEventManager.postEvent(SQEvent.EVENT_CLICK_CLOSE_REALNAME_DILAOG);
            // pop notifies listeners with CODE_REALNAME_CANCEL and then dismisses.
            pop();
        } else if (v ==  switchView) {
            // 切换账号按钮
            pop();
            // The dialog is popped first, so listeners receive the cancel code before the SDK
            // logout starts.
            logout();
        } else if (v == contactCustomerServiceView) {
            // 点击联系客服
            gotoCustomerService(v.getContext()); // 跳转联系客服
        } else if (v == okView) {
            if (realNameEdit != null && idCardEdit != null) {
                String name = realNameEdit.getEditText();
                String idCard = idCardEdit.getEditText();
                // Nothing is sent unless checkParams passes; on failure it has already shown a
                // toast naming the field to fix.
                if (checkParams(name, idCard) && context != null) {
                    SQEventManager.postEvent(SQEvent.EVENT_CLICK_REALNAME_VERIFY);
                    // The request uses the SDK application context rather than the dialog context;
                    // its outcome arrives through the anonymous RealNameAuthCallBack below.
                    AntiAddictionManager.getInstance().realNameAuthRequest(SDKAppManager.getInstance().getContext(),
                            false, name , idCard, new RealNameAuthCallBack() {
                                @Override
                                public void authenticating() {
                                    // Dismisses before notifying, so listeners receive
                                    // CODE_IN_REALNAME with the dialog already closed.
                                    SQRealNameDialog.this.dismiss();
                                    notifyDialogDismissCallback(CODE_IN_REALNAME, "实名认证中。");
                                }

                                @Override
                                public void authSuccess(String msg) {
                                    SQEventManager.postEvent(SQEvent.EVENT_REALNAME_SUCCESS);
                                    SQRealNameDialog.this.dismiss();
                                    notifyDialogDismissCallback(CODE_REALNAME_SUCCESS, msg);
                                }

                                @Override
                                public void authFail(String msg, Throwable e) {
                                    // A failure keeps the dialog open so the input can be
                                    // corrected; it posts an event and a toast but calls no
                                    // dismiss listener, and a null exception is sent as an empty
                                    // string.
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("msg", msg);
                                    params.put("exception", null == e? "" : e.toString());
                                    SQEventManager.postEvent(SQEvent.EVENT_REALNAME_FAILED, params);
                                    CommonUtils.showToast(context, msg);
                                }

                                @Override
                                public void couponSendSuccess(String msg) {
                                    // Reports the coupon code to listeners without dismissing the
                                    // dialog or posting an event.
                                    notifyDialogDismissCallback(CODE_COUPON_SEND_SUCCESS, msg);
                                }
                            });
                }
            }
        }
    }

    private static void gotoCustomerService(Context context) {
        if (context == null) {
            return;
        }
        CustomerServiceManager.gotoCustomerService(context);
    }

    // 退出登录
    private void logout() {
        BaseGameSDKCallback logoutCallback = CallbackManager.getInstance().getCallback(CallbackType.BACK);
        // The SDK context is cast to Activity, so it must be an Activity when switching accounts;
        // the BACK callback from CallbackManager receives the logout result.
        new SQGamesSDKImpl().sdkLogout((Activity) SDKAppManager.getInstance().getContext(), logoutCallback);
    }

    // 检查参数合法性
    private boolean checkParams(String name, String idCard) {
        // Checks run in order and stop at the first failure: empty name, name over 50 characters,
        // empty ID, then ID length outside 15 to 18. For example a 14-character ID fails the last
        // check while 15 or 18 characters pass; the characters of the ID are not checked here.
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToast(context, "请填写您的姓名。");
            return false;
        }
        if (name.length() > 50) {
            CommonUtils.showToast(context, "请填写您正确的姓名。");
            return false;
        }
        if (TextUtils.isEmpty(idCard)) {
            CommonUtils.showToast(context, "请填写您的身份证号码。");
            return false;
        }
        if (idCard.length() > 18 || idCard.length() < 15) {
            CommonUtils.showToast(context, "请检查身份证号码长度。");
            return false;
        }
        return true;
    }

    // 退出弹框
    private void pop() {
        notifyDialogDismissCallback(CODE_REALNAME_CANCEL, "取消实名。");
        dismiss();
    }

    /**
     * 通知回调终止弹框
     *
     * @param code 回调code
     * @param msg  回调消息
     */
    private void notifyDialogDismissCallback(int code, String msg) {
        if (dismissCallbacks.isEmpty()) {
            return;
        }
        // Iterates over a copy so a listener may add or remove listeners inside onDismiss without
        // a ConcurrentModificationException.
        List<DialogDismissCallback> temps = new ArrayList<DialogDismissCallback>(dismissCallbacks);

        for (DialogDismissCallback callback : temps) {
            callback.onDismiss(code, msg);
        }
    }

    /**
     * 添加弹框停止状态监听
     *
     * @param callback 被添加的实例
     */
    public void addDialogDismissCallback(DialogDismissCallback callback) {
        if (callback != null && !dismissCallbacks.contains(callback)) {
            dismissCallbacks.add(callback);
        }
    }

    /**
     * 移除弹框停止状态监听
     *
     * @param callback 被移除的实例
     */
    public void removeDialogDismissCallback(DialogDismissCallback callback) {
        // Removing a listener that was never added, or null, leaves the list unchanged.
        dismissCallbacks.remove(callback);
    }

/**
 * Outcome callbacks for realNameAuthRequest; onClick maps authenticating, authSuccess and
 * couponSendSuccess to dismiss codes and handles authFail with a toast.
 */
public interface RealNameAuthCallBack {
    void authenticating();
    void authSuccess(String msg);
    void authFail(String msg, Throwable e);
    void couponSendSuccess(String msg);
}

    /**
     * 弹框关闭监听
     */
    public interface DialogDismissCallback {
        /**
         * 弹框停止后回调
         *
         * @param code 返回码
         * @param msg  回调消息
         */
        void onDismiss(int code, String msg);
    }

}
