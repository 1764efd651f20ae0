/*
 * Handles login by phone number and SMS code, with optional WeChat and navigation to the other
 * login screens. The constructor reads the WeChat model from AccountManager, and that fixes
 * whether the WeChat button, the taller dialog and the back button appear. onViewCreated binds the
 * views, fills in a phone number, wires the listeners and registers with CodeManager for countdown
 * ticks; onDestroyView unregisters. Sending a code and logging in both strip spaces from the
 * number, require it to be non-empty with exactly 11 characters, and require the agreement box to
 * be ticked before calling CodeManager or LoginManager. A successful login saves the number and
 * finishes the activity.
 */
package com.lanrato.h5gamessdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.event.SQEvent;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.AgreementManager;
import com.lanrato.h5gamessdk.manager.CodeManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.view.SQCheckBox;
import com.lanrato.h5gamessdk.view.SQEditText;
import com.lanrato.h5gamessdk.view.SQToolbar;
import com.lanrato.h5gamessdk.view.SQVerificationCodeEditText;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.SoftKeyBordUtils;
import com.branefen.baselibs.utils.StringVerifyUtil;
import com.galrotor.component.third.wechat.wechat.OnAuthListener;
import com.galrotor.component.third.wechat.wechat.Wechat;
import com.galrotor.component.third.wechat.wechat.request.AuthRequest;

import org.json.JSONObject;

public class PhoneLoginFragment extends BaseFragment implements CodeManager.OnCountDownListener {
    /**
     * Read once at construction; the flags below and the WeChat click branch all depend on it.
     */
    private final int wechatModel;
    private final boolean hasWechatLogin;
    private final boolean canShowOtherLoginWay;
    private SQToolbar toolbar;
    private SQEditText phoneEditText;
    private SQVerificationCodeEditText verificationCodeEditText;
    private View rapidRegistrationButton;
    private View accountLoginButton;
    private View otherLoginWayFrame;
    private View wechatLoginButton;
    private View divider;
    private SQCheckBox checkBox;
    private Button loginButton;
    private TextView phoneCodeTipsView;
    private String verificationCodeFormat;

    /**
     * One-time prefill for the phone field: onViewCreated uses it if it is non-empty, then resets
     * it to "".
     */
    public static String phone = "";
    /**
     * Static flag read by canShowBackButton.
     */
    public static boolean getPhoneInfoSuccess = false;

    public PhoneLoginFragment() {
        wechatModel = AccountManager.getInstance().getWechatModel();
        // Only the FX and FX_SHANYAN models have a WeChat button; any other model hides the
        // other-login frame.
        hasWechatLogin = wechatModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX || wechatModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX_SHANYAN;
        canShowOtherLoginWay = hasWechatLogin;
    }

    @Override
    protected boolean isMaxHeight() {
        // The taller dialog height is used exactly when the other-login frame is shown.
        return canShowOtherLoginWay;
    }

    private boolean canShowBackButton() {
        // The back button appears when third-party login is supported and the static phone-info
        // flag is set, or whenever the model is FX, whatever the flag.
        return (ThirdLoginManager.getInstance().isSupport() && getPhoneInfoSuccess) || wechatModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(ResourceMan.getResourceId(requireContext(), "toolbar"));
        phoneEditText = view.findViewById(ResourceMan.getResourceId(requireContext(), "phone_edit"));
        phoneCodeTipsView = view.findViewById(ResourceMan.getResourceId(requireContext(), "phone_code_tips"));
        verificationCodeEditText = view.findViewById(ResourceMan.getResourceId(requireContext(), "code_edit"));
        checkBox = view.findViewById(ResourceMan.getResourceId(requireContext(), "agree_agreement"));
        loginButton = view.findViewById(ResourceMan.getResourceId(requireContext(), "login"));
        rapidRegistrationButton = view.findViewById(ResourceMan.getResourceId(requireContext(), "rapid_registration"));
        accountLoginButton = view.findViewById(ResourceMan.getResourceId(requireContext(), "account_login"));
        divider = view.findViewById(ResourceMan.getResourceId(requireContext(), "divider"));
        otherLoginWayFrame = view.findViewById(ResourceMan.getResourceId(requireContext(), "other_login_way_frame"));
        wechatLoginButton = view.findViewById(ResourceMan.getResourceId(requireContext(), "wechat_login"));

        if (canShowBackButton()) {
            toolbar.setNavigationEnabled(true);
            toolbar.setNavigationListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is removed before navigating, so a second tap cannot start a
                    // second activity.
                    toolbar.setNavigationListener(null);
                    FragmentActivity activity = requireActivity();
                    Intent intent = new Intent(activity, SDKLoginActivity.class);
                    // Back navigation passes is_return true; the WeChat FX button passes false to
                    // the same activity.
                    intent.putExtra("is_return", true);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        } else {
            toolbar.setNavigationEnabled(false);
        }
        // 设置 Logo 是否显示
        toolbar.showLogo(AccountManager.getInstance().isShowLogo());

        // Format string filled with the remaining count in onCountDown.
        verificationCodeFormat = getString(ResourceMan.getStringId(requireContext(), "sq_h5_sdk_phone_login_verification_code_format"));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareLogin();
            }
        });

        String agreeAgreementText = getString(ResourceMan.getStringId(requireContext(), "sq_h5_sdk_agree_agreement_text"));
        String userAgreementLabel = getString(ResourceMan.getStringId(requireContext(), "sq_h5_sdk_user_agreement_label"));
        String privateAgreementLabel = getString(ResourceMan.getStringId(requireContext(), "sq_h5_sdk_private_agreement_label"));
        // 协议条款点击监听器
        checkBox.setOnTextClickListener(new SQCheckBox.OnTextClickListener() {
            @Override
            public void onTextClick(String marker) {
                // The tapped span is told apart by comparing its marker with the two label
                // strings; any other marker is ignored.
                if (TextUtils.equals(marker, userAgreementLabel)) {
                    AgreementManager.getInstance().showUserAgreementView(requireContext());
                } else if (TextUtils.equals(marker, privateAgreementLabel)) {
                    AgreementManager.getInstance().showPrivateAgreementView(requireContext());
                }
            }
        });
        checkBox.setText(agreeAgreementText, userAgreementLabel, privateAgreementLabel);

        // Registered here and removed in onDestroyView, so ticks only arrive while this view
        // exists.
        CodeManager.getInstance().addOnCountDownListener(this);

        rapidRegistrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is unticked before switching screens, so it has to be ticked again on
                // return.
                clearAgreementCheckedState();
                gotoRapidRegistration();
            }
        });
        accountLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAgreementCheckedState();
                gotoAccountLogin();
            }
        });

        // A non-empty static phone takes precedence; otherwise the last number saved after a
        // successful login is shown, and the default passed is the empty static value.
        if (!TextUtils.isEmpty(phone)) {
            phoneEditText.setText(phone);
        } else {
            // 回显用户上次登录的手机号
            String loginPhone = ApplicationPrefUtils.getString(requireContext(), "KEY_LOGIN_PHONE", phone);
            phoneEditText.setText(loginPhone);
        }
        // Cleared so the static prefill is used only once.
        phone = "";

        verificationCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the code field submits the same way as the login button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    prepareLogin();
                    return true;
                }
                return false;
            }
        });

        verificationCodeEditText.setVerificationCodeButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareRequestVerificationCode();
            }
        });

        // With no fast registration, the registration entry and the divider are hidden and account
        // login stays visible. Otherwise all three are hidden only when phone-only login is set.
        if (AccountManager.getInstance().isNoFastReg()) {
            processLoginView(rapidRegistrationButton, true);
            processLoginView(accountLoginButton, false);
            processLoginView(divider, true);
        } else {
            // 是否只显示手机登录
            processLoginView(rapidRegistrationButton, AccountManager.getInstance().isOnlyPhoneLogin());
            // 是否只显示手机登录
            processLoginView(accountLoginButton, AccountManager.getInstance().isOnlyPhoneLogin());
            // 是否只显示手机登录
            processLoginView(divider, AccountManager.getInstance().isOnlyPhoneLogin());
        }


        if (canShowOtherLoginWay) {
            otherLoginWayFrame.setVisibility(View.VISIBLE);
            if (hasWechatLogin) {
                wechatLoginButton.setVisibility(View.VISIBLE);
                wechatLoginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // FX_SHANYAN authorises WeChat in place. FX unticks the box and hands over
                        // to SDKLoginActivity, finishing this activity.
                        switch (wechatModel) {
                            case IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX_SHANYAN:
                                wechatLogin();
                                break;
                            case IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX:
                                clearAgreementCheckedState();
                                FragmentActivity activity = requireActivity();
                                Intent intent = new Intent(activity, SDKLoginActivity.class);
                                intent.putExtra("is_return", false);
                                activity.startActivity(intent);
                                activity.finish();
                                break;
                            default:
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

    private void wechatLogin() {
        // The agreement must be ticked before WeChat auth starts.
        if (!isAgreementAgreed()) return;
        Wechat.auth(requireContext(), new AuthRequest(), new OnAuthListener() {
            @Override
            public void onSuccess(String code) {
                // The WeChat auth code is exchanged through LoginManager; success finishes the
                // activity and failure does nothing here.
                LoginManager.getInstance().wechatLogin(requireActivity(), code, new SDKCallback() {
                    @Override
                    public void onFinished(String mess) {
                        requireActivity().finish();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }

            @Override
            public void onFailure(int errCode) {
                int errMessFormat = ResourceMan.getStringId(requireContext(),
                        "sq_h5_sdk_wechat_unknown_error_msg_format");
                // The numeric WeChat error code is put into a localised format and shown as a
                // toast; a cancel shows nothing.
                String errMess = getString(errMessFormat, errCode);
                CommonUtils.showToast(requireContext(), errMess);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The parameter means "hide": true gives GONE, false gives VISIBLE, and a missing view is
     * skipped.
     */
    private void processLoginView(View view, boolean isOnlyPhoneLogin) {
        if (view == null) {
            return;
        }
        view.setVisibility(isOnlyPhoneLogin ? View.GONE : View.VISIBLE);
    }

    private void gotoRapidRegistration() {
        SDKFragmentManager.getInstance().goFragmentView(requireActivity(), SDKFragmentManager.RAPID_REGISTRATION);
    }

    private void gotoAccountLogin() {
        SDKFragmentManager.getInstance().goFragmentView(requireActivity(), SDKFragmentManager.ACCOUNT_LOGIN);
    }

    @Override
    public void onCountDown(int count) {
        // Each tick disables the code button and shows the count in the format, so a tick of 30
        // shows the format with 30.
        verificationCodeEditText.setVerificationCodeBottonEnabled(false);
        verificationCodeEditText.setVerificationCodeBottonText(String.format(verificationCodeFormat, count));
    }

    @Override
    public void onFinished() {
        // When the countdown ends, the default label comes back and the button is enabled again.
        verificationCodeEditText.setVerificationCodeBottonText(ResourceMan.getStringId(requireContext(), "sq_h5_sdk_phone_login_verification_code"));
        verificationCodeEditText.setVerificationCodeBottonEnabled(true);
    }

    /**
     * 手机登录
     */
    private void prepareLogin() {
        // The click event is posted before the debounce check, so taps that are ignored as too
        // fast are still counted.
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_CLICK_LOGIN);
        // 防止用户快速点击，防抖
        if (SDKUtil.isFastClick()) {
            Logger.w("点击登录太快了");
            return;
        }
        Logger.i("点击登录请求发出");
        // Spaces are removed before validation, so "123 4567 8901" becomes "12345678901" and
        // passes the length check.
        final String phone = phoneEditText.getEditText().replace(" ", "");
        if (StringVerifyUtil.isEmpty(phone)) {
            SDKUtil.showToastByName(getActivity(),
                    SDKAppManager.getInstance().getResName("SDK_PHONE_EMPTY"));
            return;
        }
        // Only the length is checked here; the characters themselves are not validated.
        if (phone.length() != 11) {
            SDKUtil.showToastByName(getActivity(),
                    SDKAppManager.getInstance().getResName("SDK_PHONE_ERROR"));
            return;
        }

        final String verificationCode = verificationCodeEditText.getEditText();
        if (StringVerifyUtil.isEmpty(verificationCode)) {
            SDKUtil.showToastByName(getActivity(),
                    SDKAppManager.getInstance().getResName("SDK_CODE_EMPTY"));
            return;
        }

        // The agreement is checked after the field checks, so its toast only shows once the number
        // and code are filled in.
        if (!isAgreementAgreed()) return;

        LoginManager.getInstance().phoneLogin(getActivity(), phone, verificationCode, new SDKCallback() {
            @Override
            public void onFinished(String slient) {
                // The number is saved for the next prefill, then the activity is finished; a
                // failure leaves the screen as it is.
                ApplicationPrefUtils.setString(requireActivity().getApplicationContext(), "KEY_LOGIN_PHONE", phone);
                requireActivity().finish();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * When the box is unticked, this hides the keyboard, shows the agreement toast, posts the
     * unagreed event and returns false.
     */
    private boolean isAgreementAgreed() {
        if (checkBox.isChecked()) {
            return true;
        }
        SoftKeyBordUtils.hideSoftInput(requireActivity());
        SDKUtil.showToastByName(requireActivity(), "sq_h5_sdk_agree_agreement_tips");
        // 用户未勾选协议
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_FALIED_UNAGREE_AGREEMENT);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录界面展示
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHOW_PHONE_DIALOG);
    }

    private void clearAgreementCheckedState() {
        if (checkBox != null) {
            checkBox.setChecked(false);
        }
    }

    /**
     * 发送短信验证码
     */
    private void prepareRequestVerificationCode() {
        // Applies the same phone and agreement checks as prepareLogin, but without the debounce or
        // the code check.
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_GET_VERIFICATION_CODE);
        String phone = phoneEditText.getEditText().replace(" ", "");
        if (StringVerifyUtil.isEmpty(phone)) {
            SDKUtil.showToastByName(getActivity(), SDKAppManager.getInstance().getResName("SDK_PHONE_EMPTY"));
            return;
        }
        if (phone.length() != 11) {
            SDKUtil.showToastByName(getActivity(), SDKAppManager.getInstance().getResName("SDK_PHONE_ERROR"));
            return;
        }

        if (!isAgreementAgreed()) return;

        CodeManager.getInstance().getSMSCode(requireActivity(), "", phone, new SDKCallback() {
            @Override
            public void onFinished(String mess) {
                try {
                    JSONObject jsonObject = new JSONObject(mess);

                    // This local protect_phone value shadows the entered number inside the
                    // callback.
                    String phone = jsonObject.optString("protect_phone");

                    // is_same 是否是本次输入的手机号。1是，或无该字段时，不需要提示；0否，需要提示
                    int is_same = jsonObject.optInt("is_same", 1);
                    // The tip is shown only when protect_phone is non-empty and is_same is
                    // anything but 1. For example, is_same 0 with a number shows the tip, while
                    // is_same 1 or an empty number clears it.
                    if (!TextUtils.isEmpty(phone) && is_same != 1) {
                        String tips = getString(ResourceMan.getStringId(requireContext(),
                                "sq_h5_sdk_phone_login_phone_verification_code_tips_format"), phone);
                        phoneCodeTipsView.setText(tips);
                    } else {
                        phoneCodeTipsView.setText("");
                    }
                } catch (Exception e) {
                    // If the response cannot be parsed, the tip is left unchanged, but focus still
                    // moves below.
                    e.printStackTrace();
                }

                // The code field takes focus, and after 200 ms the soft input is toggled; toggling
                // shows the keyboard when it is hidden.
                verificationCodeEditText.requestFocusEditText();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InputMethodManager inputMethodManager =
                                    (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered here to match the registration in onViewCreated, so CodeManager stops
        // calling into a destroyed view.
        CodeManager.getInstance().removeOnCountDownListener(this);
    }
}
