package com.lanrato.h5gamessdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanrato.h5gamessdk.event.SQEvent;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.AgreementManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.view.AccountImageDialog;
import com.lanrato.h5gamessdk.view.SQCheckBox;
import com.lanrato.h5gamessdk.view.SQEditText;
import com.lanrato.h5gamessdk.view.SQPasswordEditText;
import com.lanrato.h5gamessdk.view.SQToolbar;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.SoftKeyBordUtils;
import com.branefen.baselibs.utils.StringVerifyUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class RapidRegistrationFragment extends BaseFragment {

    private static final String PROFIX_AUTO_ACCOUNT = "tgzh";
    private static final String PROFIX_AUTO_PWD = "tg";

    private SQToolbar toolbar;
    private SQEditText accountEditText;
    private SQPasswordEditText passwordEditText;
    private SQCheckBox checkBox;
    private View registerButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found by resource name at runtime through ResourceMan. The layout must define
        // ids with exactly these names, or the later calls on these fields fail with a
        // NullPointerException.
        toolbar = view.findViewById(ResourceMan.getResourceId(requireContext(), "toolbar"));
        accountEditText = view.findViewById(ResourceMan.getResourceId(requireContext(), "account_edit"));
        passwordEditText = view.findViewById(ResourceMan.getResourceId(requireContext(), "password_edit"));
        checkBox = view.findViewById(ResourceMan.getResourceId(requireContext(), "agree_agreement"));
        registerButton = view.findViewById(ResourceMan.getResourceId(requireContext(), "register"));

        toolbar.setNavigationEnabled(true);
        toolbar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener removes itself before going back, so a second tap before the
                // replacement transaction completes cannot pop another fragment from the
                // SDKFragmentManager stack.
                toolbar.setNavigationListener(null);
                SDKFragmentManager.getInstance().goBack(requireActivity());
            }
        });

        toolbar.showLogo(AccountManager.getInstance().isShowLogo());

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password keyboard runs the same validation as the register button.
                // Returning true consumes the action; any other action is left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    prepareRegister();
                    return true;
                }
                return false;
            }
        });
        final String agreementText = getString(ResourceMan.getStringId(requireContext(), "sq_h5_sdk_agree_agreement_text"));
        final String userAgreementLabel = getString(ResourceMan.getStringId(requireContext(), "sq_h5_sdk_user_agreement_label"));
        final String privateAgreementLabel = getString(ResourceMan.getStringId(requireContext(), "sq_h5_sdk_private_agreement_label"));
        checkBox.setOnTextClickListener(new SQCheckBox.OnTextClickListener() {
            @Override
            public void onTextClick(String text) {
                // The clicked span text is matched against the two label strings. The labels
                // passed to setText below must be these same strings for either agreement view to
                // open.
                if (TextUtils.equals(text, userAgreementLabel)) {
                    AgreementManager.getInstance().showUserAgreementView(requireContext());
                } else if (TextUtils.equals(text, privateAgreementLabel)) {
                    AgreementManager.getInstance().showPrivateAgreementView(requireContext());
                }
            }
        });
        checkBox.setOnCheckedStateListener(new SQCheckBox.OnCheckedStateListener() {
            @Override
            public void onChecked(boolean isChecked) {
                if (isChecked) {
                    SQEventManager.postEvent(SQEvent.EVENT_LOGIN_CEHCKED_AGREEMENT);
                } else {
                    SQEventManager.postEvent(SQEvent.EVENT_LOGIN_UNCEHCKED_AGREEMENT);
                }
            }
        });
        checkBox.setText(agreementText, userAgreementLabel, privateAgreementLabel);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is counted before validation, so this event fires even when
                // prepareRegister rejects the input.
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_CLICK_QUICKLOGIN);
                prepareRegister();
            }
        });

        accountEditText.setOnEditTextCleanListener(new SQEditText.OnEditTextCleanListener() {
            @Override
            public void onEditTextCleaned(String input) {
                if (isAutoSetAccount(input)) {
                    passwordEditText.setText("");
                }
            }
        });

        accountEditText.requestEditFocus();
        // 打开程序之后，发送一个统计：进入Frament到这里
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHOW_QUICKLOGIN_DIALOG);

        // 自动获取账号功能
        requestAutoSetAccount();

    }

    // 判断输入的账号是否已经自动生成账号，true为已经自动生成了的, false为没有自动生成
    private boolean isAutoSetAccount(final String account) {
        // Null or empty input gives false. For example, "tgzh1234" gives true, while "tg1234"
        // gives false because it lacks the full prefix.
        if (!TextUtils.isEmpty(account) && account.startsWith(PROFIX_AUTO_ACCOUNT)) {
            return true;
        } else {
            return false;
        }
    }

    // 自动获取账号功能
    private void requestAutoSetAccount() {
        // Nothing is requested when the account field already holds text, so text the user typed
        // is not replaced.
        final String initAccount = accountEditText.getEditText();
        if (!TextUtils.isEmpty(initAccount)) {
            return;
        }
        // The result string is parsed as JSON. A missing "account" key makes getString throw
        // JSONException, which is only printed. onFailure does nothing, so on any failure both
        // fields stay empty.
        LoginManager.getInstance().getAutoSetAccount(requireActivity(), new SDKCallback() {
            @Override
            public void onFinished(String result) {
                Logger.i("requestAutoSetAccount callback info:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String account = jsonObject.getString("account");
                    if (!TextUtils.isEmpty(account)) {
                        // getActivity returns null once the fragment is detached, and in that case
                        // the generated account is dropped.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // The views are written inside runOnUiThread so the update happens on the
                        // UI thread. The field is checked again there because the user may have
                        // typed while the request was in flight.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(accountEditText.getEditText())) {
                                    return;
                                }
                                accountEditText.setText(account);
                                accountEditText.setSelection(account.length());
                                // 六位随机数字密码，范围100000~999999
                                int intPwd = 100000 + new SecureRandom().nextInt(900000);
                                // For example, if nextInt returns 23456, intPwd is 123456 and the
                                // password is "tg123456". That is eight characters, which passes
                                // the six-character minimum in prepareRegister.
                                passwordEditText.setText(PROFIX_AUTO_PWD + intPwd);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty account, empty
     * password, account under four characters after trimming, password under six after trimming,
     * then the agreement box. For example, "  ab " trims to "ab" (length 2) and is rejected. The
     * untrimmed values are what reach requestRegister.
     */
    private void prepareRegister() {
        String username = accountEditText.getEditText();
        if (StringVerifyUtil.isEmpty(username)) {
            SDKUtil.showToastById(requireActivity(), ResourceMan.getStringId(requireContext(),SDKAppManager.getInstance().getResName("SDK_ACCOUNT_EMPTY")));
            return;
        }

        String password = passwordEditText.getEditText();
        if (StringVerifyUtil.isEmpty(password)) {
            SDKUtil.showToastById(requireActivity(), ResourceMan.getStringId(requireContext(),SDKAppManager.getInstance().getResName("SDK_PWD_EMPTY")));
            return;
        }

        if (username.trim().length() < 4) {
            SDKUtil.showToastById(requireActivity(), ResourceMan.getStringId(requireContext(),SDKAppManager.getInstance().getResName("SDK_ACCOUNT_PWD_FORMAT_INCORRECT")));
            return;
        }

        if (password.trim().length() < 6) {
            SDKUtil.showToastById(requireActivity(), ResourceMan.getStringId(requireContext(),SDKAppManager.getInstance().getResName("SDK_ACCOUNT_PWD_FORMAT_INCORRECT")));
            return;
        }

        // Only this failure hides the soft keyboard and posts an analytics event; the earlier
        // checks show just a toast.
        if (!checkBox.isChecked()) {
            SoftKeyBordUtils.hideSoftInput(requireActivity());
            SDKUtil.showToastByName(requireActivity(), "sq_h5_sdk_agree_agreement_tips");
            SQEventManager.postEvent(SQEvent.EVENT_LOGIN_FALIED_UNAGREE_AGREEMENT);
            return;
        }

        requestRegister(username, password);
    }

    private void requestRegister(final String account, final String pwd) {
        // The three empty strings fill the middle parameters of LoginManager.register; only the
        // account and password come from the form.
        LoginManager.getInstance().register(requireActivity(), account, "", "", "", pwd, new SDKCallback() {
            @Override
            public void onFinished(String result) {
                // On success the hosting activity is finished first. The dialog below is therefore
                // shown on the context held by SDKAppManager, not on this fragment's activity.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                if(isAutoSetAccount(account)) {
                    SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SAVE_ACCOUNT);
                    if (SDKAppManager.getInstance().getContext() != null) {
                        ((Activity) SDKAppManager.getInstance().getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountImageDialog dialog = new AccountImageDialog(SDKAppManager.getInstance().getContext());
                                dialog.showDialog();
                                dialog.setAccountInfo(account, pwd);
                                dialog.setTipsState(1);
                            }
                        });
                    }
                }
            }

            // A failed registration is ignored here, and the form stays as it was.
            @Override
            public void onFailure() {
            }
        });
    }
}
