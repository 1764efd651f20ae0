/*
 * Runs the SDK login screen and decides which login path to show: automatic login for a returning
 * user, a WeChat page, a third-party one-tap login, or the phone/account form. onCreate reads the
 * "is_return" extra and builds the view, then showFragment picks a path from the "hasLogin" extra,
 * the WeChat mode and ThirdLoginManager.isSupport(). When one-tap login is chosen,
 * initThirdLoginCallback must install its callback before goThirdLogin starts the login, since
 * every later step runs inside that callback. That callback reports events and monitor data, then
 * either finishes the activity on success or falls back to the WeChat page or the account form.
 * Static flags on ThirdLoginManager and PhoneLoginFragment carry state between this activity and
 * the fragments.
 */
package com.lanrato.h5gamessdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.event.SQEvent;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.fragment.PhoneLoginFragment;
import com.lanrato.h5gamessdk.fragment.SDKFragmentManager;
import com.lanrato.h5gamessdk.fragment.WechatLoginFragment;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.AgreementManager;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.model.MonitorItem;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.plugin.PluginBaseActivity;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.ScreenUtils;
import com.galrotor.component.third.wechat.wechat.OnAuthListener;
import com.galrotor.component.third.wechat.wechat.Wechat;
import com.galrotor.component.third.wechat.wechat.request.AuthRequest;

import java.util.HashMap;

/**
 * Acts as the host for the login fragments and listens for the WeChat fragment's request to switch
 * to another login way.
 */
public class SDKLoginActivity extends PluginBaseActivity implements View.OnClickListener, WechatLoginFragment.OnWechatLoginListener {
    public static final String TAG = "SDKLoginActivity";
    private ImageView iv_close_icon;
    /**
     * Read once in the constructor, so a later change in AccountManager does not affect an
     * activity that already exists.
     */
    private final int wechatModel;

    /**
     * Built lazily by getEventParams and then reused for every clickEvent report from this
     * activity.
     */
    HashMap eventParams;

    /**
     * True when the screen was opened again on the way back from the WeChat page, which stops
     * showFragment from opening that page a second time.
     */
    private boolean isReturn;

    private final boolean hasWechatLogin;
    private final boolean canShowOtherLoginWay;
    /**
     * Runs before onCreate, so the WeChat mode depends only on AccountManager state and not on any
     * Intent extra.
     */
    public SDKLoginActivity() {
        wechatModel = AccountManager.getInstance().getWechatModel();
        hasWechatLogin = wechatModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX || wechatModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX_SHANYAN;
        canShowOtherLoginWay = hasWechatLogin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "init");
        // Must be read before showFragment runs, because the WeChat branch there depends on it.
        isReturn = getIntent().getBooleanExtra("is_return", false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ScreenUtils.initWindow(getActivity(), true);
        // The layout name is looked up through SDKAppManager, so the inflated layout depends on
        // the configured resource name.
        setContentView(ResourceMan.getLayoutId(getContext(), SDKAppManager.getInstance().getResName("SDK_MAIN_ACTIVITY_LAYOUT")));
        initView();
        // If showFragment throws, it runs once more; a second exception is not caught and leaves
        // onCreate.
        try {
            showFragment();
        }catch (Exception e){
            e.printStackTrace();
            showFragment();
        }
    }

    private void initView(){
        iv_close_icon = (ImageView) findViewById(ResourceMan.getResourceId(getContext(), "iv_close_icon"));
        iv_close_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(iv_close_icon)){
            finish();
        }
    }

    /**
     * Picks the first screen. For example, hasLogin false, WeChat mode FX and isReturn false opens
     * the WeChat page; the same inputs with isReturn true try one-tap login first and fall back to
     * the WeChat page only when it is not supported.
     */
    private void showFragment(){
        boolean hasLogin = getIntent().getBooleanExtra("hasLogin", false);
        Logger.i(TAG, "是否已登录？" + hasLogin + ", isReturn=" + isReturn);
        // An earlier login skips every UI choice and goes straight to automatic login.
        if(hasLogin){
            autoLogin();
        }else{
            // Only FX mode routes through the WeChat page; FX_SHANYAN and every other mode go to
            // one-tap login or the account form.
            if(wechatModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX){
                // 首次打开wechat主界面，打开之后才去一键登录
                if(!isReturn){
                    goWechatUI();
                }else {
                    // 来自于微信界面的返回，判断支不支持一键登录，支持则一键登录
                    if(ThirdLoginManager.getInstance().isSupport()){
                        initThirdLoginCallback();
                        // 触发闪验登录
                        goThirdLogin();
                    }else {
                        goWechatUI();
                    }
                }
            }else {
                //先判断支不支持一键登录，支持则一键登录
                if(ThirdLoginManager.getInstance().isSupport()){
                    initThirdLoginCallback();
                    // 触发闪验登录
                    goThirdLogin();
                }else {
                    goAccountUI();
                }
            }
        }
    }

    /**
     * The callback given to goFragmentView removes the current fragment before it starts one-tap
     * login or opens the account form, so the new screen does not stack on the WeChat page.
     */
    private void goWechatUI() {
        SDKFragmentManager.getInstance().goFragmentView(getActivity(), SDKFragmentManager.WECHAT_LOGIN, () -> {
            SDKFragmentManager.getInstance().removeFragment(getActivity());
            if(ThirdLoginManager.getInstance().isSupport()){
                initThirdLoginCallback();
                // 触发闪验登录
                goThirdLogin();
            }else {
                goAccountUI();
            }
        });
    }

    /**
     * Also used as the fallback after automatic login fails and, through toMainFragment, after
     * one-tap login fails.
     */
    private void goAccountUI() {
        SDKFragmentManager.getInstance().goFragmentView(getActivity(), SDKFragmentManager.PHONE_LOGIN);
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // On success the activity closes; on failure the user gets the phone/account form instead.
        LoginManager.getInstance().autoLogin(getActivity(), new SDKCallback() {
            @Override
            public void onFinished(String message) {
                getActivity().finish();
            }

            @Override
            public void onFailure() {
                goAccountUI();
            }
        });
    }

    /**
     * Each call installs a new adapter with its own monitor item, so the start and result reports
     * of one login attempt share that item. It must run before goThirdLogin.
     */
    private void initThirdLoginCallback(){
        ThirdLoginManager.getInstance().setThirdLoginCallBacK(new ThirdLoginManager.ThirdLoginCallBackAdapter() {
            // start() is called in onShowLoginStart and end() in each result callback, so both
            // reports of one attempt go through this one object.
            final MonitorItem loginMonitorItem = new MonitorItem();
            @Override
            public void onShowLoginStart() {
                Logger.i("ThirdLoginManager.onShowLoginStart");
                // Reset at the start and set to true only once the login view is shown; the
                // default branch of handleFailure reads it to decide whether to show a toast.
                ThirdLoginManager.isShanYanLoginViewShowing = false;
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_SHOW_LOGIN);
                //监控数据
                loginMonitorItem.setBizId("SHANYAN_LOGIN");
                loginMonitorItem.setStep("SHANYAN_LOGIN_START");
                loginMonitorItem.start();
                DataReportManager.getInstance().monitorDataReport(getContext(), loginMonitorItem);
            }

            @Override
            public void onShowLoginSuccess() {
                Logger.i("ThirdLoginManager.onShowLoginSuccess");
                // This is the only place the flag becomes true.
                ThirdLoginManager.isShanYanLoginViewShowing = true;
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_SHOW_LOGIN_SUCCESS);
            }

            @Override
            public void onShowLoginFailure(int code, String msg) {

                Logger.i(Logger.TAG, "ThirdLoginManager.onShowLoginFailure:code=" + code + ",msg=" + msg);

                HashMap<String, String> events = new HashMap<>();
                events.put("code", code + "");
                events.put("msg", msg + "");
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_SHOW_LOGIN_FAILED, events);

                //监控数据
                loginMonitorItem.end();
                loginMonitorItem.setBizId("SHANYAN_LOGIN");
                loginMonitorItem.setStep("SHANYAN_LOGIN_RESULT");
                loginMonitorItem.setResult("fail");
                loginMonitorItem.setLogInfo(code + "|" + msg);
                DataReportManager.getInstance().monitorDataReport(getContext(), loginMonitorItem);

                // The monitor result is reported before the failure is routed, so it is sent even
                // when handleFailure goes on to another screen.
                handleFailure(code, msg);
            }

            @Override
            public void onLoginUnsupported() {
                Logger.i("ThirdLoginManager.onLoginUnsupported");
                HashMap events = new HashMap<>();
                events.put("msg", "不支持，闪验参数为空，或未开启闪验");
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_UNSUPPORTED, events);

                //监控数据
                loginMonitorItem.end();
                loginMonitorItem.setBizId("SHANYAN_LOGIN");
                loginMonitorItem.setStep("SHANYAN_LOGIN_RESULT");
                loginMonitorItem.setResult("fail");
                loginMonitorItem.setLogInfo("1011|不支持/未开启第三方登录");
                DataReportManager.getInstance().monitorDataReport(getContext(), loginMonitorItem);

                // Uses code 1011, so handleFailure treats this case like its 1011 branch, opening
                // the WeChat page in FX mode.
                handleFailure(1011, "不支持/未开启第三方登录。");
            }

            @Override
            public void onLoginSuccess(String token) {
                Logger.i("ThirdLoginManager.onLoginSuccess:" + token);

                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_LOGIN_SUCCESS);

                //监控数据
                loginMonitorItem.end();
                loginMonitorItem.setBizId("SHANYAN_LOGIN");
                loginMonitorItem.setStep("SHANYAN_LOGIN_RESULT");
                loginMonitorItem.setResult("success");
                DataReportManager.getInstance().monitorDataReport(getContext(), loginMonitorItem);

                // Set before the server check, so the account form sees it as true even when
                // validation later fails and routes there.
                PhoneLoginFragment.getPhoneInfoSuccess = true;
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_CLICK_LOGIN);
                ThirdLoginManager.getInstance().clickEvent(getContext(), "phone_number_login", getEventParams());

                // The token is sent to the server; an empty info string in onFinished means
                // success, and any other string holds a failure code and message.
                LoginManager.getInstance().shanyanLogin(getActivity(), token, new SDKCallback() {
                    @Override
                    public void onFinished(String info) {
                        Logger.i("shanyanLogin onFinished(), info:" + info);
                        // Any non-empty info is a failure, and after it the activity does not
                        // close.
                        if(!TextUtils.isEmpty(info)){
                            String code = "";
                            String msg = "";
                            // Splits on "&" into code and message. For example "20002&abc" gives
                            // code "20002" and msg "abc"; "500" gives code "500" and an empty msg.
                            String[] split = info.split("&");
                            if(split.length > 0){
                                code = split[0];
                                if(split.length > 1){
                                    msg = split[1];
                                }
                            }

                            HashMap<String, String> events = new HashMap<>();
                            events.put("code", code + "");
                            events.put("msg", msg + "");
                            SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_VALIDATE_FAILED, events);

                            // One-tap login is turned off after any server validation failure, so
                            // returning to it will not offer it again while it stays disabled.
                            ThirdLoginManager.getInstance().setEnabled(false);
                            // For code 20002 a non-empty message is stored as
                            // PhoneLoginFragment.phone before the form opens, so the form can use
                            // it; no toast is shown in this branch.
                            if ("20002".equals(code)) {
                                if(!TextUtils.isEmpty(msg)){
                                    PhoneLoginFragment.phone = msg;
                                }
                                // 跳账号主界面
                                SDKFragmentManager.getInstance().goFragmentView(getActivity(), SDKFragmentManager.PHONE_LOGIN);
                            } else if("20001".equals(code)) {
                                // 跳账号主界面
                                CommonUtils.showToast(getContext(), TextUtils.isEmpty(msg)? getContext().getString(ResourceMan.getStringId(SDKLoginActivity.this.getContext(), "sq_h5_sdk_quick_login_error_tips")):msg);
                                // For code 20001 a toast shows the server message, or the default
                                // tip when that message is empty, and then the form opens.
                                SDKFragmentManager.getInstance().goFragmentView(getActivity(), SDKFragmentManager.PHONE_LOGIN);
                            } else {
                                CommonUtils.showToast(getContext(), TextUtils.isEmpty(msg)? getContext().getString(ResourceMan.getStringId(SDKLoginActivity.this.getContext(), "sq_h5_sdk_quick_login_error_tips")):msg);
                                Logger.e("shanyanLogin fail, errorCode:" + code);

                                // Every other code shows the same toast, logs the code and falls
                                // back to the account form.
                                toMainFragment();
                            }
                        }else{
                            // Only an empty info string reaches this success branch.
                            SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_VALIDATE_SUCCESS);
                            // 一键登录成功，关闭当前界面
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed request reports code "-1" and goes to the account form without
                        // a toast.
                        HashMap<String, String> events = new HashMap<>();
                        events.put("code", "-1");
                        events.put("msg", "服务端闪验登录异常");
                        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_VALIDATE_FAILED, events);

                        toMainFragment();
                    }
                });
            }

            @Override
            public void onLoginFailure(int code, String msg) {
                Logger.i(Logger.TAG, "ThirdLoginManager.onLoginFailure:code=" + code + ",msg=" + msg);
                HashMap<String, String> events = new HashMap<>();
                events.put("code", code + "");
                events.put("msg", msg + "");
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_SHANYAN_LOGIN_FAILED, events);

                //监控数据
                loginMonitorItem.end();
                loginMonitorItem.setBizId("SHANYAN_LOGIN");
                loginMonitorItem.setStep("SHANYAN_LOGIN_RESULT");
                loginMonitorItem.setResult("fail");
                loginMonitorItem.setLogInfo(code + "|" + msg);
                DataReportManager.getInstance().monitorDataReport(getContext(), loginMonitorItem);

                // The failure is sent to event tracking and to monitoring before it is routed.
                handleFailure(code, msg);
            }

            @Override
            public void onOtherLoginWay() {
                Logger.i("ThirdLoginManager.onOtherLoginMode");

                //监控数据
                loginMonitorItem.end();
                loginMonitorItem.setBizId("SHANYAN_LOGIN");
                loginMonitorItem.setStep("SHANYAN_LOGIN_RESULT");
                loginMonitorItem.setResult("fail");
                loginMonitorItem.setLogInfo("1013|选择其他登录方式");
                DataReportManager.getInstance().monitorDataReport(getContext(), loginMonitorItem);

                ThirdLoginManager.getInstance().clickEvent(getContext(), "other_login", getEventParams());

                // Set to true here, while handleFailure sets it to false, so the account form can
                // tell a deliberate switch from a failure.
                PhoneLoginFragment.getPhoneInfoSuccess = true;
                toMainFragment();
            }

            @Override
            public boolean onHandleWechatLoginWay() {
                // FX opens the WeChat page and returns true; FX_SHANYAN starts WeChat
                // authorization and returns false; any other mode just returns false.
                switch(wechatModel){
                    case IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX:
                        //打开wechat主界面，不继续闪验
                        goWechatUI();
                        return true;
                    // Falls through to return false after the WeChat authorization request starts.
                    case IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX_SHANYAN:
                        wechatLogin();
                        break;
                }
                return false;
            }

            // Shows a toast chosen by the failure code, then, unless the WeChat page has already
            // been opened, returns to the account form.
            public void handleFailure(int code, String msg){
                // 1011 records a "select_login_return" click and opens the WeChat page only in FX
                // mode; no toast is shown.
                if(code == 1011){
                    ThirdLoginManager.getInstance().clickEvent(getContext(), "select_login_return", getEventParams());
                    if(wechatModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX){
                        //打开wechat主界面，不继续闪验
                        goWechatUI();
                    }
                }else if(code == 1031){
                    String tipMsg = getContext().getString(ResourceMan.getStringId(SDKLoginActivity.this.getContext(), "sq_h5_sdk_quick_login_error_tips"));
                    CommonUtils.showToast(getContext(), tipMsg);
                }else if(code == 1001){
                    // 禁用一键登录
                    ThirdLoginManager.getInstance().setEnabled(false);

                    String tipMsg = getContext().getString(ResourceMan.getStringId(SDKLoginActivity.this.getContext(), "sq_h5_sdk_quick_login_error_tips"));
                    CommonUtils.showToast(getContext(), tipMsg);
                }else if(code == 1032){
                    String tipMsg = getContext().getString(ResourceMan.getStringId(SDKLoginActivity.this.getContext(), "sq_h5_sdk_quick_login_error_tips"));
                    CommonUtils.showToast(getContext(), tipMsg);
                } else {
                    // Unlisted codes show the tip only if the login view had been displayed, and
                    // the flag is cleared afterwards so a later failure does not repeat the toast.
                    if(ThirdLoginManager.isShanYanLoginViewShowing){
                        String tipMsg = getContext().getString(ResourceMan.getStringId(SDKLoginActivity.this.getContext(), "sq_h5_sdk_quick_login_error_tips"));
                        CommonUtils.showToast(getContext(), tipMsg);
                    }
                    ThirdLoginManager.isShanYanLoginViewShowing = false;
                }

                // Skips the account form only for code 1011 in FX mode, since the WeChat page was
                // opened above. For example, 1011 in FX_SHANYAN mode, or 1031 in any mode, still
                // reaches the form.
                if((code != 1011 || wechatModel != IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX)){
                    PhoneLoginFragment.getPhoneInfoSuccess = false;

                    // The form is opened on the main thread 500 ms later, whichever thread
                    // delivered the callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toMainFragment();
                        }
                    },500);
                }
            }
        });
    }

    /**
     * Starts WeChat authorization and, if the server login succeeds, closes both the third-party
     * auth activity and this activity.
     */
    private void wechatLogin(){
        // Stops before authorization when the agreement is not accepted, showing a toast and
        // posting a failure event.
        if(!ThirdLoginManager.getInstance().isAgreementAgreed()){
            SDKUtil.showToastByName(getContext(), "sq_h5_sdk_agree_agreement_tips");
            SQEventManager.postEvent(SQEvent.EVENT_LOGIN_FALIED_UNAGREE_AGREEMENT);
            return;
        }

        // The auth code from onSuccess is passed to LoginManager.wechatLogin; failure and cancel
        // do not change the screen.
        Wechat.auth(getContext(), new AuthRequest(), new OnAuthListener() {
            @Override
            public void onSuccess(String code) {
                LoginManager.getInstance().wechatLogin(getActivity(), code, new SDKCallback() {
                    @Override
                    public void onFinished(String message) {
                        ThirdLoginManager.getInstance().finishAuthActivity();
                        finish();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }

            @Override
            public void onFailure(int errCode) {
                // The format string receives errCode as its argument, so the numeric code appears
                // in the toast.
                int resId = ResourceMan.getStringId(getContext(), "sq_h5_sdk_wechat_unknown_error_msg_format");
                String msg = getContext().getString(resId, errCode);
                CommonUtils.showToast(getActivity(), msg);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 触发闪验登录
     */
    private void goThirdLogin(){
        // Both agreement URLs are set before login is called, so the one-tap login flow already
        // has them when it starts.
        ThirdLoginManager.getInstance().setUserAgreementUrl(AgreementManager.getInstance().getUserAgreementUrl(AgreementManager.AGREEMENT_URL_FLAG_ZCXY));
        ThirdLoginManager.getInstance().setPirvateAgreementUrl(AgreementManager.getInstance().getUserAgreementUrl(AgreementManager.AGREEMENT_URL_FLAG_YSZC));
        // True only in FX mode; FX_SHANYAN and the other modes pass false.
        boolean isWechatLoginWay = wechatModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX ? true : false;

        ThirdLoginManager.getInstance().login(getContext(), isWechatLoginWay);
    }

    /**
     * Fills the map on the first call and returns the same map after that, so values that change
     * in UserInformation later are not picked up.
     */
    private HashMap getEventParams() {
        // gameServerID and idfa are always empty strings here.
        if (eventParams == null) {
            eventParams = new HashMap<>();
            eventParams.put("gameID", UserInformation.getInstance().getAppid());
            eventParams.put("subGameID", UserInformation.getInstance().getData_c_game_id());
            eventParams.put("gameServerID", "");
            eventParams.put("deviceCode", UserInformation.getInstance().getData_device_code());
            eventParams.put("idfa", "");
            eventParams.put("imei", UserInformation.getInstance().getData_imei());
            eventParams.put("deviceForm", UserInformation.getInstance().getDevicePlate());
            eventParams.put("phoneModel", UserInformation.getInstance().getData_phone_model());
            eventParams.put("phoneBrand", UserInformation.getInstance().getData_phone_brand());
            eventParams.put("loginAccount", UserInformation.getInstance().getmUser().getLogin_account());
            eventParams.put("ext1", UserInformation.getInstance().getData_referer());
            eventParams.put("ext2", UserInformation.getInstance().getData_referer_param());
        }
        return eventParams;
    }

    /**
     * Used by every one-tap failure path to reach the account form.
     */
    private void toMainFragment() {
        goAccountUI();
    }

    /**
     * The null check allows the call before initView has run, and the visibility check avoids
     * setting a state the icon already has.
     */
    public void hideCloseIcon(){
        if(iv_close_icon != null && iv_close_icon.getVisibility() == View.VISIBLE){
            iv_close_icon.setVisibility(View.GONE);
        }
    }

    public void showCloseIcon(){
        if(iv_close_icon != null && iv_close_icon.getVisibility() != View.VISIBLE){
            iv_close_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Repeats the callback sequence in goWechatUI: remove the current fragment, then try one-tap
     * login or open the account form.
     */
    @Override
    public void onOtherLoginWayClick() {
        SDKFragmentManager.getInstance().removeFragment(getActivity());
        //先判断支不支持一键登录，支持则一键登录
        if(ThirdLoginManager.getInstance().isSupport()){
            initThirdLoginCallback();
            // 触发闪验登录
            goThirdLogin();
        }else {
            goAccountUI();
        }
    }

    /**
     * Passing 0 to overridePendingTransition after super.finish turns off the closing animation.
     */
    @Override
    public void finish() {
        super.finish();
        getActivity().overridePendingTransition(0,0);
    }

    /**
     * Returns false on every back press and does nothing else.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
