/*
 * Offers login through WeChat authorization, gated by the user agreement checkbox, plus a button
 * that hands control back to the host so it can pick another login way. The WeChat button runs
 * prepareWechatLogin, which calls Wechat.auth and passes the returned authorization code to
 * LoginManager.wechatLogin. The hosting activity is finished when that login completes. The
 * other-login-way button unchecks the agreement box and then calls the OnWechatLoginListener, if
 * SDKFragmentManager.newFragment set one.
 */
package com.lanrato.h5gamessdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanrato.h5gamessdk.event.SQEvent;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.AgreementManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.view.SQCheckBox;
import com.lanrato.h5gamessdk.view.SQToolbar;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.galrotor.component.third.wechat.wechat.OnAuthListener;
import com.galrotor.component.third.wechat.wechat.Wechat;
import com.galrotor.component.third.wechat.wechat.request.AuthRequest;

public class WechatLoginFragment extends BaseFragment {

    private SQToolbar toolbar;
    private View wechatLoginButton;
    private SQCheckBox checkBox;
    private View otherLoginWayButton;

    /**
     * Set through SDKFragmentManager.newFragment. It may be null, in which case onClick does not
     * call it.
     */
    private OnWechatLoginListener wechatLoginListener;

    public void setWechatLoginListener(OnWechatLoginListener wechatLoginListener) {
        this.wechatLoginListener = wechatLoginListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(ResourceMan.getResourceId(getContext(), "toolbar"));
        wechatLoginButton = view.findViewById(ResourceMan.getResourceId(getContext(), "wechat_login"));
        checkBox = view.findViewById(ResourceMan.getResourceId(getContext(), "agree_agreement"));
        otherLoginWayButton = view.findViewById(ResourceMan.getResourceId(getContext(), "other_login_way"));

        // Back navigation is turned off here, so the toolbar offers no way to pop
        // SDKFragmentManager's stack from this screen.
        toolbar.setNavigationEnabled(false);
        toolbar.showLogo(AccountManager.getInstance().isShowLogo());

        wechatLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareWechatLogin();
            }
        });
        final String agreementText = getString(ResourceMan.getStringId(getContext(), "sq_h5_sdk_agree_agreement_text"));
        final String userAgreementLabel = getString(ResourceMan.getStringId(getContext(), "sq_h5_sdk_user_agreement_label"));
        final String privateAgreementLabel = getString(ResourceMan.getStringId(getContext(), "sq_h5_sdk_private_agreement_label"));
        checkBox.setOnTextClickListener(new SQCheckBox.OnTextClickListener() {
            @Override
            public void onTextClick(String text) {
                // The clicked span text is matched against the label strings passed to setText
                // below; text that matches neither label does nothing.
                if (TextUtils.equals(text, userAgreementLabel)) {
                    AgreementManager.getInstance().showUserAgreementView(getContext());
                } else if (TextUtils.equals(text, privateAgreementLabel)) {
                    AgreementManager.getInstance().showPrivateAgreementView(getContext());
                }
            }
        });
        checkBox.setText(agreementText, userAgreementLabel, privateAgreementLabel);

        otherLoginWayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking first means the agreement must be ticked again before
                // prepareWechatLogin will proceed on this view.
                clearAgreementCheckedState();

                if (wechatLoginListener != null) {
                    wechatLoginListener.onOtherLoginWayClick();
                }
            }
        });
    }

    private void clearAgreementCheckedState() {
        // The null check covers calls made before onViewCreated has bound the view.
        if (checkBox != null) {
            checkBox.setChecked(false);
        }
    }


    private void prepareWechatLogin() {
        // This rejection shows the tips toast and posts the same failure event as rapid
        // registration, but it leaves the soft keyboard open.
        if (!checkBox.isChecked()) {
            SDKUtil.showToastByName(requireActivity(), "sq_h5_sdk_agree_agreement_tips");
            SQEventManager.postEvent(SQEvent.EVENT_LOGIN_FALIED_UNAGREE_AGREEMENT);
            return;
        }

        // The request is sent with its default fields.
        AuthRequest request = new AuthRequest();
        Wechat.auth(requireContext(), request, new OnAuthListener() {
            @Override
            public void onSuccess(String code) {
                // requireActivity and requireContext throw IllegalStateException if the fragment
                // has been detached by the time the auth callback arrives.
                LoginManager.getInstance().wechatLogin(requireActivity(), code, new SDKCallback() {
                    @Override
                    public void onFinished(String result) {
                        requireActivity().finish();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure(int code) {
                // The numeric error code is passed as the format argument of this string resource,
                // so the toast shows the code returned by the WeChat auth call.
                final int messageId = ResourceMan.getStringId(requireContext(), "sq_h5_sdk_wechat_unknown_error_msg_format");
                String message = getString(messageId, code);
                CommonUtils.showToast(requireContext(), message);
            }
        });
    }

    /**
     * Host callback run when the user taps the other-login-way button; the fragment itself does
     * not navigate anywhere.
     */
    public interface OnWechatLoginListener {
        void onOtherLoginWayClick();
    }
}
