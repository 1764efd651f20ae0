/*
 * Account and password login screen. onCreate loads the saved accounts, and onViewCreated binds
 * the views by resource name, wires the listeners, prefills the first saved account and shows or
 * hides the registration, phone and WeChat entries according to AccountManager flags. A login
 * request passes through prepareLogin, which applies a click debounce, empty-field checks and the
 * agreement check before calling LoginManager.normalLogin. WeChat either reopens SDKLoginActivity
 * or runs Wechat.auth followed by LoginManager.wechatLogin. A drop-down of saved accounts lets the
 * user pick or delete an account, and a deletion updates AccountManager, accountInfo and the
 * adapter in that order.
 */
package com.lanrato.h5gamessdk.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.event.SQEvent;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.AgreementManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.view.AccountListAdapter;
import com.lanrato.h5gamessdk.view.SQAccountListPopupWindow;
import com.lanrato.h5gamessdk.view.SQAlertDialog;
import com.lanrato.h5gamessdk.view.SQCheckBox;
import com.lanrato.h5gamessdk.view.SQEditText;
import com.lanrato.h5gamessdk.view.SQPasswordEditText;
import com.lanrato.h5gamessdk.view.SQToolbar;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.SoftKeyBordUtils;
import com.branefen.baselibs.utils.StringVerifyUtil;
import com.galrotor.component.third.wechat.wechat.OnAuthListener;
import com.galrotor.component.third.wechat.wechat.Wechat;
import com.galrotor.component.third.wechat.wechat.request.AuthRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号登录。
 */
public class AccountLoginFragment extends BaseFragment {

    private SQToolbar toolbar;
    private SQEditText accountEditText;
    private SQPasswordEditText passwordEditText;
    private SQCheckBox checkBox;
    private Button loginButton;
    /**
     * Replaced in onCreate by AccountManager's list. The same object is handed to
     * AccountListAdapter and indexed by the popup's positions, so its order must match what the
     * list displays.
     */
    protected List<Account> accountInfo = new ArrayList<>();
    private AccountListAdapter accountListAdapter;
    private SQAccountListPopupWindow accountListPopupWindow;
    private View forgetPasswordButton;
    private View rapidRegistrationButton;
    private View phoneLoginButton;
    private View divider;

    private View otherLoginWayFrame;
    private View wechatLoginButton;

    /**
     * Read once, when the fragment instance is constructed, so a later change in AccountManager is
     * not seen by this instance. The two flags below are derived from it.
     */
    private final int wechatModel = AccountManager.getInstance().getWechatModel();

    // 是否支持微信登录（1：跳转到微信登录界面，2：直接调用微信授权）
    private final boolean hasWechatLogin = wechatModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX || wechatModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX_SHANYAN;
    // 是否显示其他登录方式
    private final boolean canShowOtherLoginWay = hasWechatLogin;

    /**
     * True exactly when wechatModel is one of the two WeChat models, because canShowOtherLoginWay
     * equals hasWechatLogin.
     */
    @Override
    protected boolean isMaxHeight() {
        return canShowOtherLoginWay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so the prefill there sees this list. The result may be null,
        // which later code checks for.
        accountInfo = AccountManager.getInstance().getAccountsList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View ids are looked up by resource name at runtime through ResourceMan rather than
        // through a generated R class.
        toolbar = view.findViewById(ResourceMan.getResourceId(requireContext(), "toolbar"));

        accountEditText = view.findViewById(ResourceMan.getResourceId(requireContext(), "account_edit"));
        passwordEditText = view.findViewById(ResourceMan.getResourceId(requireContext(), "password_edit"));
        checkBox = view.findViewById(ResourceMan.getResourceId(requireContext(), "agree_agreement"));

        forgetPasswordButton = view.findViewById(ResourceMan.getResourceId(requireContext(), "forget_password"));
        loginButton = view.findViewById(ResourceMan.getResourceId(requireContext(), "login"));
        rapidRegistrationButton = view.findViewById(ResourceMan.getResourceId(requireContext(), "rapid_registration"));
        phoneLoginButton = view.findViewById(ResourceMan.getResourceId(requireContext(), "phone_login"));

        // 其他登录方式
        divider = view.findViewById(ResourceMan.getResourceId(requireContext(), "divider"));
        otherLoginWayFrame = view.findViewById(ResourceMan.getResourceId(requireContext(), "other_login_way_frame"));
        wechatLoginButton = view.findViewById(ResourceMan.getResourceId(requireContext(), "wechat_login"));

        // 禁用 toolbar 的导航
        toolbar.setNavigationEnabled(false);
        toolbar.showLogo(AccountManager.getInstance().isShowLogo());

        // 设置用户协议、隐私协议字段的点击事件
        String textAgree = getString(ResourceMan.getStringId(requireContext(), "sq_h5_sdk_agree_agreement_text"));
        String userAgreementLabel = getString(ResourceMan.getStringId(requireContext(), "sq_h5_sdk_user_agreement_label"));
        String privateAgreementLabel = getString(ResourceMan.getStringId(requireContext(), "sq_h5_sdk_private_agreement_label"));
        // Only text exactly equal to one of the two labels opens a page. Clicks on the rest of the
        // sentence do nothing.
        checkBox.setOnTextClickListener(text -> {
            if (TextUtils.equals(text, userAgreementLabel)) {
                AgreementManager.getInstance().showUserAgreementView(requireContext());
            } else if (TextUtils.equals(text, privateAgreementLabel)) {
                AgreementManager.getInstance().showPrivateAgreementView(requireContext());
            }
        });
        checkBox.setText(textAgree, userAgreementLabel, privateAgreementLabel);

        forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every path that leaves this screen through a button unchecks the agreement box
                // first, so the user must tick it again if this view is shown again.
                clearAgreementCheckedState();
                gotoForgetPassword();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard's Done action on the password field calls the same method, so both
                // routes pass the same checks.
                prepareLogin();
            }
        });

        rapidRegistrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAgreementCheckedState();
                gotoRapidRegistration();
            }
        });

        phoneLoginButton.setOnClickListener(v -> {
            clearAgreementCheckedState();
            gotoPhoneLogin();
        });

        // Opening the list marks the arrow as selected, and the popup's dismiss listener resets
        // it.
        accountEditText.setActionClickListener(v -> {
            // 下拉账号图标置为选中状态
            accountEditText.setActionSelected(true);
            showAccountList();
        });

        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both text watchers call notifyInputEvent, which posts the input event only for
                // the first edit after each onResume.
                notifyInputEvent();
            }
        });
        // 请求输入账号
        accountEditText.requestEditFocus();

        passwordEditText.setOnEditorActionListener((v, actionId, event) -> {
            // 处理键盘的完成事件
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                prepareLogin();
                return true;
            }
            return false;
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyInputEvent();
            }
        });

        // Prefills the first saved account. Only the name gets the cursor at its end.
        if (accountInfo != null && !accountInfo.isEmpty()) {
            Account account = accountInfo.get(0);
            accountEditText.setText(account.getName());
            // 光标定位到末尾
            accountEditText.setSelection(account.getName().length());
            passwordEditText.setText(account.getPwd());
        }
        // The drop-down is enabled only with two or more saved accounts, because a single account
        // is already shown in the field.
        accountEditText.setActionEnabled(accountInfo != null && accountInfo.size() > 1);
        // With fast registration off, the registration button and the divider are hidden and the
        // phone login entry is made visible.
        if (AccountManager.getInstance().isNoFastReg()) {
            processLoginView(rapidRegistrationButton, true);
            processLoginView(phoneLoginButton, false);
            processLoginView(divider, true);
        }

        // 控制【其他登录方式】区域
        if (canShowOtherLoginWay) {
            otherLoginWayFrame.setVisibility(View.VISIBLE);
            // 微信登录
            if (hasWechatLogin) {
                wechatLoginButton.setVisibility(View.VISIBLE);
                wechatLoginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // FX switches to SDKLoginActivity with is_return false, and FX_SHANYAN
                        // authorises in place. The button is only wired when wechatModel is one of
                        // these two, so no other case is needed.
                        switch (wechatModel) {
                            case IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX:
                                clearAgreementCheckedState();
                                gotoWechatLogin();
                                break;
                            case IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX_SHANYAN:
                                wechatLogin();
                                break;
                        }
                    }
                });
            } else {
                wechatLoginButton.setVisibility(View.GONE);
            }
        } else {
            otherLoginWayFrame.setVisibility(View.GONE);
        }
    }

    // 使用微信 SDK 执行微信登陆操作
    private void wechatLogin() {
        // Unlike the other entries, this path keeps the checkbox state and requires it to be
        // ticked before authorising.
        if (!isAgreementAgreed()) {
            return;
        }
        Wechat.auth(requireContext(), new AuthRequest(), new OnAuthListener() {
            @Override
            public void onSuccess(String code) {
                // The authorisation code is passed to LoginManager, and the hosting activity
                // finishes only when that login reports finished. A failed or cancelled
                // authorisation leaves the screen open, and a failure shows the error code in a
                // formatted toast.
                LoginManager.getInstance().wechatLogin(requireActivity(), code, new SDKCallback() {
                    @Override
                    public void onFinished(String loginResult) {
                        requireActivity().finish();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }

            @Override
            public void onFailure(int errorCode) {
                int stringId = ResourceMan.getStringId(requireContext(), "sq_h5_sdk_wechat_unknown_error_msg_format");
                String format = getString(stringId, errorCode);
                CommonUtils.showToast(requireContext(), format);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void processLoginView(View targetView, boolean isHidden) {
        // Null views are ignored. isHidden true means GONE, and false means VISIBLE.
        if (targetView == null) {
            return;
        }
        targetView.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    private void showAccountList() {
        // The keyboard is hidden first so the popup is not laid out under it.
        SoftKeyBordUtils.hideSoftInput(requireActivity());
        // The popup and adapter are created once and reused. The click and dismiss listeners
        // therefore act on whatever accountInfo holds at the moment they fire.
        if (accountListPopupWindow == null) {
            accountListAdapter = new AccountListAdapter(requireContext(), accountInfo, position -> {
                if (accountInfo != null && !accountInfo.isEmpty()) {
                    Logger.d("del account:" + accountInfo.get(position).getName());
                    // The list is re-checked for emptiness before indexing, because a deletion may
                    // already have emptied it.
                    showAccountDelectConfirmDialog(position);
                }
            });
            accountListPopupWindow = new SQAccountListPopupWindow(requireContext(), accountListAdapter);
            accountListPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
                accountListPopupWindow.dismiss();
                try {
                    // An out-of-range position after a list change is caught here and only logged,
                    // and the fields stay unchanged.
                    Account account = accountInfo.get(position);
                    accountEditText.setText(account.getName());
                    accountEditText.setSelection(accountEditText.getEditText().length());
                    passwordEditText.setText(account.getPwd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            accountListPopupWindow.setOnDismissListener(() -> {
                // 下拉账号图标改变成默认状态
                accountEditText.setActionSelected(false);
            });
        }
        // Size is recomputed on every show: the width matches the account field, and the height
        // runs from the field's bottom to the login button's bottom so the list covers the
        // password area.
        accountListPopupWindow.setWidth(accountEditText.getWidth());
        accountListPopupWindow.setHeight(Math.round(loginButton.getBottom() - accountEditText.getBottom()));
        accountListPopupWindow.setFocusable(true);
        accountListPopupWindow.showAsDropDown(accountEditText);
    }

    private void showAccountDelectConfirmDialog(final int position) {
        SQAlertDialog dialog = new SQAlertDialog(requireContext())
                .setMessage("确定删除帐号吗？")
                .setNegativeButton("取消", (dl, which) -> {
                    dl.dismiss();
                })
                .setPositiveButton("确定", (dl, which) -> {
                    dl.dismiss();
                    doDeleteAccount(position);
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 1、删除帐号；
     * 2、如果被删除的帐号是当前显示的帐号，则清空显示的帐号和密码；
     * 3、如果帐号删除完，则清空当前显示的帐号和密码并关闭下拉列表；
     * 4、如果帐号在删除后只剩下一个帐号，则关闭下拉列表，显示剩下的帐号；
     * 否则保持下拉功能可用；
     */
    private void doDeleteAccount(int position) {
        // Worked cases: with 3 accounts, deleting one leaves 2 and the drop-down stays enabled.
        // Going from 2 to 1 closes the popup, disables the drop-down and fills in the survivor.
        // Going from 1 to 0 clears both fields. The displayed name is trimmed and compared before
        // the account is removed.
        Account account = accountInfo.get(position);
        String edittextAccount = accountEditText.getEditText().trim();
        // 判断删除的是显示的账号
        if (edittextAccount.equals(account.getName())) {
            Logger.i("检测到删除的和显示的帐号一致：" + edittextAccount);
            accountEditText.setText("");
            passwordEditText.setText("");
        }
        AccountManager.getInstance().removeAccount(account);
        // Removal is by object, so the first element equal to the account is dropped. The adapter
        // is then told about the removal at the original position.
        accountInfo.remove(account);
        accountListAdapter.notifyItemRemovedChanged(position);
        if (accountInfo.isEmpty()) {
            accountEditText.setText("");
            passwordEditText.setText("");
            accountListPopupWindow.dismiss();
        } else if (accountInfo.size() <= 1) {
            accountListPopupWindow.dismiss();
            accountEditText.setActionEnabled(false);
            //显示剩下的帐号
            Account accountOne = accountInfo.get(0);
            accountEditText.setText(accountOne.name);
            passwordEditText.setText(accountOne.pwd);
        } else {
            accountEditText.setActionEnabled(true);
        }
    }

    private void gotoForgetPassword() {
        // The URL is built from the platform's forgot-password address plus the common parameters
        // from UrlManager. login_account is appended with the currently typed account only if the
        // URL does not already carry one.
        Uri forgetPwdUri = Uri.parse(UrlManager.getPlatformUrl().forgetPwdUrl());
        Uri.Builder cbuilder = forgetPwdUri.buildUpon();
        String url = UrlManager.getInstance().appendParams2WebUrl(getContext(), cbuilder.toString(), false);
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (!url.contains("login_account=")) {
            builder.appendQueryParameter("login_account", accountEditText.getEditText() + "");
        }
        String st = getString(ResourceMan.getStringId(requireContext(), "sq_h5_sdk_forget_password"));
        UrlManager.getInstance().startWebView(getActivity(), builder.toString(), st, null);
        //忘记密码按钮的事件
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_CLICK_FORGET_PASSWORD);
    }

    private void gotoRapidRegistration() {
        SDKFragmentManager.getInstance().goFragmentView(requireActivity(), SDKFragmentManager.RAPID_REGISTRATION);
    }

    private void gotoPhoneLogin() {
        // When ThirdLoginManager supports third-party login, SDKLoginActivity is restarted with
        // is_return true and this activity is finished. Otherwise the fragment stack goes back one
        // step.
        if (ThirdLoginManager.getInstance().isSupport()) {
            FragmentActivity activity = requireActivity();
            Intent intent = new Intent(activity, SDKLoginActivity.class);
            intent.putExtra("is_return", true);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // 返回上一界面
            SDKFragmentManager.getInstance().goBack(requireActivity());
        }
    }

    /**
     * Same restart as phone login, but with is_return false.
     */
    private void gotoWechatLogin() {
        FragmentActivity activity = requireActivity();
        Intent intent = new Intent(activity, SDKLoginActivity.class);
        intent.putExtra("is_return", false);
        activity.startActivity(intent);
        activity.finish();
    }

    private void prepareLogin() {
        // The click event is posted before the debounce, so rapid repeat taps are still counted as
        // clicks. The checks then run in order: fast click, empty account, empty password,
        // agreement. The first one that fails stops the login.
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_CLICK_LOGIN);
        if (SDKUtil.isFastClick()) {
            Logger.w("点击登录太快了");
            return;
        }
        Logger.i("点击登录请求发出");
        String account = accountEditText.getEditText();//获取账号
        if (StringVerifyUtil.isEmpty(account)) {
            SDKUtil.showToastByName(getActivity(), SDKAppManager.getInstance().getResName("SDK_ACCOUNT_EMPTY"));
            return;
        }
        String password = passwordEditText.getEditText();//获取密码
        if (StringVerifyUtil.isEmpty(password)) {
            SDKUtil.showToastByName(getActivity(), SDKAppManager.getInstance().getResName("SDK_PWD_EMPTY"));
            return;
        }
        if (!isAgreementAgreed()) {
            return;
        }
        // The empty string is passed as the fourth argument. Both callbacks here do nothing.
        LoginManager.getInstance().normalLogin(requireActivity(), account, password, "", new SDKCallback() {
            @Override
            public void onFinished(String loginResult) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * When the box is unchecked, the keyboard is hidden, a toast is shown and the
     * unagreed-agreement event is posted before returning false.
     */
    private boolean isAgreementAgreed() {
        //判断复选框是否选中
        if (checkBox.isChecked()) {
            return true;
        }
        SoftKeyBordUtils.hideSoftInput(requireActivity());//隐藏键盘
        SDKUtil.showToastByName(requireActivity(), "sq_h5_sdk_agree_agreement_tips");
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_FALIED_UNAGREE_AGREEMENT);
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resetting the counter lets the first input after each resume post the input event once
        // more.
        hasAccountInputEventFalg = 0;
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHOW_ACCOUNT_DIALOG);
    }

    private int hasAccountInputEventFalg = 0;

    /**
     * 重置同意服务协议选框的状态
     */
    private void clearAgreementCheckedState() {
        if (checkBox != null) {
            checkBox.setChecked(false);
        }
    }

    private void notifyInputEvent() {
        // The counter keeps growing with every edit, but the event is posted only when it reaches
        // exactly 1.
        hasAccountInputEventFalg++;
        if (hasAccountInputEventFalg == 1) {
            SQEventManager.postEvent(SQEvent.EVENT_LOGIN_INPUT_ACCOUT);
        }
    }
}
