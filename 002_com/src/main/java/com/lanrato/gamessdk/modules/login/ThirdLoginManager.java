/*
 * Runs a phone-number one-key login flow on top of OneKeyLoginManager and reports each stage to
 * one registered ThirdLoginCallBack. init reads SHANYAN_APPID and SHANYAN_APPKEY from game.cfg,
 * starts the SDK, and on success runs pre-login (getPhoneInfo). It also registers the auth page's
 * listener and UI config. login opens the auth page only when isSupport() is true, which needs
 * enabled, inited and prelogined. The shared isHandleLoginCallBack flag makes the first result of
 * a login attempt the only one reported. clickEvent posts login-page click events to a reporting
 * endpoint on its own path, apart from the login flow.
 */
package com.lanrato.gamessdk.modules.login;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 第三方账号登录管理类
 * <p>第三方登录，闪验方式：
 * <ul>
 *     <li>本地{@code game.cfg} 添加{@code SHANYAN_APPID} 和{@code SHANYAN_APPKEY}</li>
 *     <li>调用{@link ThirdLoginManager#init(Context, boolean)}方法初始化闪验SDK</li>
 *     <li>调用{@link ThirdLoginManager#login(Context, boolean)}完成闪验登录</li>
 * </ul>
 */

public class ThirdLoginManager {
    private static final String TAG = "ThirdLoginManager";
    /**
     * Name of the properties file that init reads through SDKUtil.readPropertites with the
     * application context.
     */
    public static final String CONFIG_GAME_NAME = "game.cfg";
    /**
     * Endpoint that clickEvent posts its event map to; nothing in the login flow uses it.
     */
    public static final String URL_THIRDLOGIN_EVENT = "https://events.example/api/v1/gn/sqw/platform/commom_event_collect?apikey=API_KEY_PLACEHOLDER";

    /** 闪验初始化成功*/
    public final static int CODE_INIT_SUCCESS = 1022;
    /** 登录成功*/
    public final static int CODE_LOGIN_SUCCESS = 1000;
    /** 取消登录*/
    public final static int CODE_LOGIN_CANCEL = 1011;
    /** 运营商通道关闭*/
    public final static int CODE_LOGIN_OPERATOR_CHANNEL_CLOSED = 1001;
    /** 获取手机号失败*/
    public final static int CODE_GET_PHONE_INFO_FAIL = 1023;
    /** 短时间内发送请求多次*/
    public final static int CODE_LOGIN_FAIL_OFTEN = 1031;
    /** 登录失败*/
    public final static int CODE_LOGIN_FAIL = -1;
    /** 其他登录方式*/
    public final static int CODE_LOGIN_OTHER_WAY = 1013;
    /** 用户被禁用*/
    public final static int CODE_LOGIN_USER_DISABLED = 1032;
    /** 获取手机号码失败*/
    public final static String CODE_SHANYAN_GET_NUMBER_FAILURE = "20001";
    /** 闪验登录开关*/
    public final static String CODE_SHANYAN_LOGIN_SWITCH = "20002";

    @Deprecated
    public final static String KEY_IS_SHANYAN_LOGIN_SUCCESSED = "key_is_shanyan_login_successed";
    @Deprecated
    public final static String SP_FILE_LOGIN_STATE = "sdk_sq_sp_login_state";

    /** APPID*/
    private static final String KEY_SHANYAN_APPID = "SHANYAN_APPID";
    /** APPKEY*/
    private static final String KEY_SHANYAN_APPKEY = "SHANYAN_APPKEY";
    /**
     * Static credentials filled by init from game.cfg; either one empty makes init stop before the
     * SDK is touched. When reading the config fails, the values from an earlier init remain, or ""
     * on first use.
     */
    private static String APP_ID = "";
    private static String APP_KEY = "";

    /**
     * Values callers can pass to clickEvent as eventName, which is sent in the "ext4" field of the
     * report.
     */
    public static final String NAME_EVENT_CLICK_LOGIN = "phone_number_login";
    public static final String NAME_EVENT_CLICK_BACK = "select_login_return";
    public static final String NAME_EVENT_CLICK_OTHER_LOGINWAY = "other_login";
    /**
     * Reset to false by each login() after the support check. Set to true by whichever success,
     * failure or back-button path reports first, and every reporting path checks it first.
     */
    private boolean isHandleLoginCallBack = false; // 登录结果是否已回调，避免重复回调

    /**
     * Lazily created by getInstance; every other member works on this single shared object.
     */
    private static ThirdLoginManager instance = null;

    /**
     * Only setEnabled writes this; init can set it false when credentials are missing but never
     * sets it true, so a caller must enable it for isSupport() to pass.
     */
    private boolean enabled;
    /**
     * Written from the SDK's init callback: true on CODE_INIT_SUCCESS, false otherwise.
     */
    private boolean inited;
    /**
     * Written from the getPhoneInfo callback, which runs only after a successful init.
     */
    private boolean prelogined;
    /**
     * When true, the dialog uses the taller "max_height" dimension and gets the extra layout with
     * the wechat_login button; read each time the UI config is built.
     */
    private boolean hasOtherLoginWay; //是否有其他登录方式，如微信登录
    /**
     * Also chooses the tpltype value of the default agreement URL: 1 when the logo is shown, 3
     * when hidden.
     */
    private boolean isShowLogo = false; // 默认不显示闪验logo
    /**
     * Empty means the built-in default agreement URL is used instead; see getDialogUiConfig.
     */
    private String userAgreementUrl = ""; //用户协议链接
    private String privateAgreementUrl = ""; //个人信息保护声明

    public static boolean isShanYanLoginViewShowing;
    /**
     * Updated by the action listener set in initAuthView (type 2 events) and cleared at the start
     * of every login().
     */
    private boolean isAgreementAgreed = false; // 是否点击了协议勾选框

    /**
     * May be null; every notification site null-checks it, so events that arrive while it is unset
     * are dropped.
     */
    private ThirdLoginCallBack mThirdLoginCallBacK;

    /**
     * The synchronized modifier covers only the lazy creation; the instance's own fields are
     * written from SDK callbacks without locking.
     */
    public synchronized static ThirdLoginManager getInstance() {
        if (instance == null)
            instance = new ThirdLoginManager();
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Login is offered only when all three flags hold, e.g. enabled=true, inited=true,
     * prelogined=false gives false and login() reports onLoginUnsupported.
     */
    public boolean isSupport() {
        return enabled && inited && prelogined;
    }

    /**
     * On API 28 and above, reflectively reaches the current ActivityThread and sets its
     * mHiddenApiWarningShown field to true; below 28 it returns at once.
     */
    private void disableAPIDialog() {
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        // Any reflection failure is swallowed so that init continues regardless.
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {

        }
    }

    /**
     * 设置是否有除第三方登录有其他登录方式，如游客登录
     * @param hasOtherLoginWay
     */
    public void setHasOtherLoginWay(boolean hasOtherLoginWay) {
        // Read only when the auth UI config is built, which init and login both do, so set it
        // before those calls.
        this.hasOtherLoginWay = hasOtherLoginWay;
    }

    /**
     * Returns right after starting the SDK: the init and pre-login results arrive later through
     * the InitListener and GetPhoneInfoListener. Callers learn the outcome from the callback
     * methods or by polling isSupport().
     */
    public void init(Context context, final boolean isFullLogin){
        wlog("shanyan sdk start init");
        disableAPIDialog();

        try {
            // Any exception here is logged, and the empty-credential check below then decides
            // whether to continue.
            Properties prop = SDKUtil.readPropertites(context.getApplicationContext(), CONFIG_GAME_NAME);

            APP_ID = prop.getProperty(KEY_SHANYAN_APPID, "");
            APP_KEY = prop.getProperty(KEY_SHANYAN_APPKEY, "");
            // The key is masked as "***" in the log; only the app id is printed.
            wlog("parse \nAPP_ID:" + APP_ID + ",\nAPP_KEY:" + (TextUtils.isEmpty(APP_KEY) ? "" : "***") + "\n");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printErrorLog(TAG, "init(), parse config error!");
        }

        // Either value missing disables the feature and returns before any callback or SDK call,
        // so even onInitStart is not sent.
        if (TextUtils.isEmpty(APP_ID) || TextUtils.isEmpty(APP_KEY)){
            Logger.printErrorLog(TAG, " [APP_ID] or [APP_KEY] is null, shanyan login be ignore!");
            setEnabled(false);
            return;
        }

        if (mThirdLoginCallBacK != null) {
            mThirdLoginCallBacK.onInitStart();
        }

        // Only APP_ID is handed to the SDK; APP_KEY is only checked for emptiness above.
        OneKeyLoginManager.getInstance().init(context.getApplicationContext(), APP_ID, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                wlog("shanyan [getInitStatus()] result,code:" + code + ",msg:" + result);

                // Pre-login starts only after init succeeds, and
                // isSupport() needs enabled, inited and prelogined all true.
                if (code == CODE_INIT_SUCCESS) {
                    wlog("shanyan init success");
                    inited = true;
                    if (mThirdLoginCallBacK != null) {
                        mThirdLoginCallBacK.onInitSuccess();
                    }

                    //预登录
                    if (mThirdLoginCallBacK != null) {
                        mThirdLoginCallBacK.onPreloginStart();
                    }

                    // Pre-login is chained inside the init callback, so it runs only after a
                    // successful init, and its success sets the last flag isSupport() needs.
                    OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                        @Override
                        public void getPhoneInfoStatus(int code, String result) {
                            wlog("shanyan [getPhoneInfoStatus()] result,code:" + code + ",msg:" + result);
                            // getPhoneInfo also reports success as CODE_INIT_SUCCESS. A failure clears
                            // prelogined, so login() falls back to onLoginUnsupported.
                            if (code == CODE_INIT_SUCCESS) {
                                wlog("shanyan pre getcode  success");
                                prelogined = true;
                                if (mThirdLoginCallBacK != null) {
                                    mThirdLoginCallBacK.onPreloginSuccess();
                                }
                            } else {
                                wlog("shanyan pre getcode  fail!");
                                prelogined = false;
                                if (mThirdLoginCallBacK != null) {
                                    mThirdLoginCallBacK.onPreloginFailure(code, result);
                                }
                            }
                        }
                    });

                }else {
                    wlog("shanyan init fail!");
                    inited = false;
                    if (mThirdLoginCallBacK != null) {
                        mThirdLoginCallBacK.onInitFailure(code, result);
                    }
                }
            }
        });
        // Runs at once after init is started, without waiting for its result, so the auth page
        // theme and action listener are in place before any login() call.
        initAuthView(context,  isFullLogin);
    }

    /**
     * 设置是否显示闪验logo
     * @param showLogo
     */
    public void setIsShowLogo(boolean showLogo) {
        // Read when the UI config is built; it toggles the logo and the default agreement URL's
        // tpltype.
        isShowLogo = showLogo;
    }

    /**
     * 设置用户协议链接，闪验要求链接中必须有携带{@code closeflag=} 参数，所以该方法中会对设置的协议链接中做校验，没有的话会携带上{@code closeflag=0}
     * @param url1
     */
    public void setUserAgreementUrl(String url1) {
        // Null or empty input returns early and keeps the previously set URL.
        if (TextUtils.isEmpty(url1)) {
            return;
        }
        // Appends with "&" when a query already exists, else "?": "a.html" becomes
        // "a.html?closeflag=0", and "a.html?x=1" becomes "a.html?x=1&closeflag=0".
        if (!url1.contains("closeflag=")) {
            userAgreementUrl = url1 + (url1.contains("?") ? "&" : "?") + "closeflag=0";
        } else {
            userAgreementUrl = url1;
        }
        Log.i("GameSDK", "闪验协议：" + userAgreementUrl);
    }

    /**
     * 设置个人信息保护声明链接，闪验要求链接中必须有携带{@code closeflag=} 参数，所以该方法中会对设置的链接中做校验，没有的话会携带上{@code closeflag=0}
     * @param url2
     */
    public void setPirvateAgreementUrl(String url2) {
        if (TextUtils.isEmpty(url2)) {
            return;
        }
        // Same rule as setUserAgreementUrl: "closeflag=0" is added only when no "closeflag=" is
        // present, and empty input keeps the earlier value.
        if (!url2.contains("closeflag=")) {
            privateAgreementUrl = url2 + (url2.contains("?") ? "&" : "?") + "closeflag=0";
        } else {
            privateAgreementUrl = url2;
        }
        Log.i("GameSDK", "闪验协议：" + privateAgreementUrl);
    }

    /**
     * 协议是否被点击了
     * @return
     */
    public boolean isAgreementAgreed() {
        return isAgreementAgreed;
    }

    /**
     * Registers the SDK action listener and installs the UI config; init and login both call it,
     * so each login picks up the current settings.
     */
    private void initAuthView(Context context, boolean isFullLogin){
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type,int code,String result) {
                switch (type) {
                    case 2:
                        // 隐私协议监听回调
                        isAgreementAgreed = code == 1;
                        break;
                    default:
                        break;
                }
            }
        });
        // Each argument is a separately built config from the same inputs, so both theme slots
        // receive the same layout.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(getDialogUiConfig(context, isFullLogin), getDialogUiConfig(context, isFullLogin));
    }
    /**
     * 弹框模式 UI 配置
     * @return
     */
    public ShanYanUIConfig getDialogUiConfig(Context context,  boolean isFullLogin){
        // Builds the auth page config from named resources looked up through ResourceMan.
        // Dimensions the builder takes as numbers are converted from pixels, and custom views are
        // added for "other login way", an optional back button and an optional WeChat layout.
        Resources res = context.getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();

        //弹框宽度
        int dialogWidth = (int) (res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_dialog_width")) / displayMetrics.density);
        //弹框高度
        int dialogHeight;
        // The taller height leaves room for the WeChat layout added further down when
        // hasOtherLoginWay is set.
        if (hasOtherLoginWay) {
            dialogHeight = (int) (res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_dialog_max_height")) / displayMetrics.density);
        } else {
            dialogHeight = (int) (res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_dialog_height")) / displayMetrics.density);
        }

        //授权页面背景图
        Drawable bgDrawable = getDrawable(context, "sq_h5_sdk_dialog_default_bg");

        //logo
        int logoOffsetY = (int) (res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_dialog_logo_visible_padding_top")) / displayMetrics.density);
        Drawable logoDrawable = getDrawable(context, "sq_h5_sdk_default_logo");
        int logoWidth = (int) (res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_dialog_logo_width")) / displayMetrics.density);
        int logoHeight = (int) (res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_dialog_logo_height")) / displayMetrics.density);

        //手机号
        int phoneColor = res.getColor(ResourceMan.getColorId(context, "sq_h5_sdk_one_key_phone_text_color"));
        // Text sizes use scaledDensity instead, e.g. 32 px at scaledDensity 2.0 gives a size of
        // 16.
        int phoneSize = (int) (res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_one_key_phone_text_size")) / displayMetrics.scaledDensity);

        //slogan
        int sloganColor = res.getColor(ResourceMan.getColorId(context, "sq_h5_sdk_one_key_slogan_text_color"));
        int sloganSize = (int) (res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_one_key_slogan_text_size")) / displayMetrics.scaledDensity);

        //一键登录按钮
        String loginBtnText = res.getString(ResourceMan.getStringId(context, "sq_h5_sdk_one_key_login_btn_text"));
        int loginBtnWidth = (int) (res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_one_key_login_btn_width")) / displayMetrics.density);
        int loginBtnHeight = (int) (res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_long_btn_height")) / displayMetrics.density);
        int loginBtnTextSize = (int) (res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_long_btn_text_size")) / displayMetrics.scaledDensity);
        int loginBtnTextColor = res.getColor(ResourceMan.getColorId(context, "sq_h5_sdk_long_btn_text_color"));
        Drawable btnBgDrawble = getDrawable(context, "sq_h5_sdk_long_btn_bg");

        // 其他登录方式
        String otherLoginWayLabel = res.getString(ResourceMan.getStringId(context, "sq_h5_sdk_one_key_other_login_way_btn_text"));
        // Kept in raw pixels because the TextView below is sized with COMPLEX_UNIT_PX, not through
        // the builder.
        int otherLoginWayLabelSize = res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_one_key_other_login_way_text_size"));
        int otherLoginWayLabelColor = res.getColor(ResourceMan.getColorId(context, "sq_h5_sdk_one_key_other_login_wey_btn_text_color"));
        TextView otherLoginWayView = new TextView(context);
        otherLoginWayView.setText(otherLoginWayLabel);
        otherLoginWayView.setTextColor(otherLoginWayLabelColor);
        otherLoginWayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherLoginWayLabelSize);
        // Custom views are Android views, so their padding and margins are in pixels, converted
        // from dp through ScreenUtils.
        int padding = dp2px(context, 4);
        otherLoginWayView.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = dp2px(context, 203); // OtherLoginWayView距离顶部距离
        otherLoginWayView.setLayoutParams(params);

        // 隐私条款1
        String protocolLabel = res.getString(ResourceMan.getStringId(context, "sq_h5_sdk_user_agreement"));
        wlog("userAgreementLabel=" + protocolLabel);
        // 隐私条款2
        String protocolLabel2 = res.getString(ResourceMan.getStringId(context, "sq_h5_sdk_private_agreement"));
        // Fallback for both privacy links when the matching setter was never given a non-empty
        // URL; it already carries closeflag=0.
        String defaultUserAgreementUrl = "https://h5.sdk.example/sdk_agreement.html?from=sdk&closeflag=0&tpltype=" + (isShowLogo ? 1 : 3);
        // 条款文字大小 颜色
        int protocolLabelSize = res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_agreement_text_size"));
        int protocolLabelColor = res.getColor(ResourceMan.getColorId(context, "sq_h5_sdk_agreement_text_color"));
        int protocolLabelHighlightColor = res.getColor(ResourceMan.getColorId(context, "sq_h5_sdk_agreement_text_highlight_color"));

        //勾选框宽高
        int agreeWidth = (int) (res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_agreement_checkbox_size")) / displayMetrics.density);
        // 协议文字格式
        String[] agreementFormats = res.getStringArray(ResourceMan.getArrayId(context, "sq_h5_sdk_one_key_user_agreement_fotmat"));
        String agreementToast = res.getString(ResourceMan.getStringId(context, "sq_h5_sdk_agree_agreement_tips"));
        //勾选框drawable
        Drawable uncheckedDrawable = getDrawable(context, "sq_h5_sdk_agreenemt_checkbox_unchecked");
        Drawable checkedDrawable = getDrawable(context, "sq_h5_sdk_agreenemt_checkbox_checked");

        context.getApplicationInfo().loadLabel(context.getPackageManager());

        // The numeric offsets in this chain are passed to the builder as plain ints without
        // conversion, unlike the resource-derived sizes above.
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                //设置导航栏
                .setBackPressedAvailable(false)
                //授权页面背景图
                .setAuthBGImgPath(bgDrawable)
                .setDialogTheme(true, dialogWidth, dialogHeight, 0, 0, false)
                // logo
                .setLogoImgPath(logoDrawable)
                .setLogoWidth(logoWidth)
                .setLogoHeight(logoHeight)
                .setLogoOffsetY(logoOffsetY)
                .setLogoHidden(!isShowLogo)
                // 导航栏
                .setAuthNavHidden(true)
                // 手机号
                .setNumberColor(phoneColor)
                .setNumFieldOffsetY(83)
                .setNumberSize(phoneSize)
                .setNumberBold(false)
                // slogan
                .setSloganTextBold(false)
                .setSloganTextColor(sloganColor)
                .setSloganTextSize(sloganSize)
                .setSloganOffsetY(120)
                .setSloganHidden(false)
                // 一键登录
                .setLogBtnText(loginBtnText)
                .setLogBtnTextColor(loginBtnTextColor)
                .setLogBtnImgPath(btnBgDrawble)
                .setLogBtnOffsetY(158)
                .setLogBtnTextSize(loginBtnTextSize)
                .setLogBtnWidth(loginBtnWidth)
                .setLogBtnHeight(loginBtnHeight)
                // 其他登录按钮
                .addCustomView(otherLoginWayView, true, false, new ShanYanCustomInterface() {
                    // Forwards the tap to onOtherLoginWay and leaves closing the auth page to the
                    // callback's owner.
                    @Override
                    public void onClick(Context context,View view) {
                        if (mThirdLoginCallBacK != null) {
                            mThirdLoginCallBacK.onOtherLoginWay();
                        }
                    }
                })
                // 协议
                .setAppPrivacyOne(protocolLabel, TextUtils.isEmpty(userAgreementUrl) ? defaultUserAgreementUrl : userAgreementUrl)
                .setAppPrivacyTwo(protocolLabel2, TextUtils.isEmpty(privateAgreementUrl) ? defaultUserAgreementUrl : privateAgreementUrl)
                .setAppPrivacyColor(protocolLabelColor, protocolLabelHighlightColor)
                .setPrivacyOffsetY(230)
                .setUncheckedImgPath(uncheckedDrawable)
                .setCheckedImgPath(checkedDrawable)
                .setPrivacySmhHidden(false)
                .setPrivacyTextSize((int) (protocolLabelSize / res.getDisplayMetrics().scaledDensity))
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyOffsetX(31)
                .setPrivacyGravityHorizontalCenter(true)
                .setOperatorPrivacyAtLast(true)
                .setPrivacyNameUnderline(false)
                .setPrivacyText(agreementFormats[0], agreementFormats[1], agreementFormats[2], "", "")
                // 默认不选中
                .setPrivacyState(false)
                //勾选框
                .setCheckBoxHidden(false)
                .setCheckBoxWH(agreeWidth, agreeWidth)
                .setCheckBoxMargin(0,0,1,0)
                .setcheckBoxOffsetXY(0, 4)
                .setPrivacyCustomToastText(agreementToast);
        // The back button is added only in full-screen mode, because
        // setBackPressedAvailable(false) above disables the system back action on the page.
        if (isFullLogin) {
            // 返回按钮
            ImageButton backImageView = new ImageButton(context);
            int backBtnSize = res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_back_btn_size"));
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(backBtnSize, backBtnSize);
            int leftMargin = res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_toolbar_margin_left"));
            int topMargin = res.getDimensionPixelSize(ResourceMan.getDimenId(context, "sq_h5_sdk_toolbar_margin_top"));
            params2.leftMargin = leftMargin;
            params2.topMargin = topMargin;
            backImageView.setLayoutParams(params2);
            backImageView.setBackgroundResource(ResourceMan.getDrawableId(context, "sq_h5_sdk_back_icon"));
            builder.addCustomView(backImageView, true, false, new ShanYanCustomInterface() {
                @Override
                public void onClick(Context context, View view) {
                    wlog("shanyan back button click!");
                    // Reports a cancel as onLoginFailure with CODE_LOGIN_CANCEL, but only if no
                    // result was reported yet for this login attempt.
                    if (mThirdLoginCallBacK != null && !isHandleLoginCallBack) {
                        isHandleLoginCallBack = true;
                        mThirdLoginCallBacK.onLoginFailure(CODE_LOGIN_CANCEL, "取消登录。");
                    }
                }
            });
        }
        // Inflates the WeChat layout and places it 280 dp from the top, below the other elements.
        if (hasOtherLoginWay) {
            wlog("存在第三方登录，context=" + context);
            int layoutIdA = ResourceMan.getLayoutId(context, "sq_h5_sdk_layout_other_login_way");
            View otherLoginWayLayout = LayoutInflater.from(context).inflate(layoutIdA, null);
            RelativeLayout.LayoutParams logingWayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            logingWayParams.topMargin = dp2px(context, 280);
            otherLoginWayLayout.setLayoutParams(logingWayParams);

            // The inflated layout must contain a view with the id name "wechat_login"; the
            // listener is set on it without a null check.
            View button = otherLoginWayLayout.findViewById(ResourceMan.getResourceId(context, "wechat_login"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wlog("shanyan wechat button click!");
                    if (mThirdLoginCallBacK != null) {
                        // 具体处理由外部自己实现，并返回是否消耗了点击事件
                        if (mThirdLoginCallBacK.onHandleWechatLoginWay()) {
                            finishAuthActivity();
                        }
                    }
                }
            });
            // Added with a null SDK listener because clicks are handled by the OnClickListener set
            // on the inner button.
            builder.addCustomView(otherLoginWayLayout, false, false, null);
        }
        return builder.build();
    }

    /**
     * Delegates to the SDK; called from the WeChat button when its handler returns true.
     */
    public void finishAuthActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    private static int dp2px(Context context, int dpValue) {
        return ScreenUtils.dip2px(context, dpValue);
    }

    public void wlog(String msg){
        Logger.printLog(TAG, msg);
    }

    /**
     * Returns null for a null context or an empty name; otherwise resolves the drawable by name
     * through ResourceMan.
     */
    public Drawable getDrawable(Context context, String name){

        if (context != null && !TextUtils.isEmpty(name)) {
            return context.getResources().getDrawable(ResourceMan.getDrawableId(context, name));
        }
        return null;
    }

    /**
     * Reports onLoginUnsupported and returns when isSupport() is false. Otherwise it rebuilds the
     * auth view, reports onShowLoginStart and opens the page. Two asynchronous listeners then
     * report whether the page opened and the final login result.
     */
    public void login(final Context context,final boolean isFullLogin) {
        // Cleared even when login is unsupported, so a new attempt always starts with the
        // agreement marked unchecked.
        isAgreementAgreed = false;
        wlog("shanyan login start! isSupport：" + isSupport());
        if(!isSupport()) {
            if (mThirdLoginCallBacK != null) {
                mThirdLoginCallBacK.onLoginUnsupported();
            }
            return;
        }

        // Reapplies the config so that changes made after init take effect for this attempt, such
        // as URLs, the logo, hasOtherLoginWay and isFullLogin.
        initAuthView(context, isFullLogin);

        // Opens a new reporting window; from here the first success, failure or cancel sets the
        // flag again and blocks later reports.
        isHandleLoginCallBack = false;
        if (mThirdLoginCallBacK != null) {
            mThirdLoginCallBacK.onShowLoginStart();
        }

        // The first listener reports whether the auth page opened; the second reports the outcome
        // after the user acts on it.
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {

                // Opening the page successfully does not set the flag, so the later login result
                // can still be reported.
                if (code == CODE_LOGIN_SUCCESS) {
                    wlog("成功拉起授权页");
                    if (mThirdLoginCallBacK != null) {
                        mThirdLoginCallBacK.onShowLoginSuccess();
                    }
                } else {
                    wlog(String.format("拉起授权页失败：code: %s,msg: %s", code, result));
                    // An open failure counts as this attempt's single result and suppresses any
                    // later onLoginFailure or onLoginSuccess.
                    if (mThirdLoginCallBacK != null && !isHandleLoginCallBack) {
                        isHandleLoginCallBack = true;
                        mThirdLoginCallBacK.onShowLoginFailure(code, result);
                    }
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                if (code == CODE_LOGIN_SUCCESS) {
                    wlog("成功一键登录,需解析token");
                    try {
                        // Takes the "token" field, "" if absent. A result that is not valid JSON
                        // only prints the exception and sends no callback.
                        JSONObject object = new JSONObject(result);
                        String token = object.optString("token", "");
                        if (mThirdLoginCallBacK != null && !isHandleLoginCallBack) {
                            isHandleLoginCallBack = true;
                            mThirdLoginCallBacK.onLoginSuccess(token);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Cancel (CODE_LOGIN_CANCEL) is only logged. It does not set the result
                    // flag, so a cancel sent by the back button can still reach onLoginFailure.
                    if (code == CODE_LOGIN_CANCEL) {
                        wlog("点击返回键，取消登录");
                    } else {
                        wlog(String.format("拉起授权页失败：code: %s,msg: %s", code, result));
                        if (mThirdLoginCallBacK != null && !isHandleLoginCallBack) {
                            isHandleLoginCallBack = true;
                            mThirdLoginCallBacK.onLoginFailure(code, result);
                        }
                    }

                }

            }
        });

    }

    /**
     * Returns the listener last set, possibly null.
     */
    public ThirdLoginCallBack getThirdLoginCallBacK() {
        return mThirdLoginCallBacK;
    }

    /**
     * Replaces the single listener; null turns off all notifications, since every call site
     * null-checks it.
     */
    public void setThirdLoginCallBacK(ThirdLoginCallBack mThirdLoginCallBacK) {
        this.mThirdLoginCallBacK = mThirdLoginCallBacK;
    }

    /**
     * 上报登录页点击事件
     * @param eventName :phone_number_login，select_login_return，other_login
     */
    public void clickEvent(Context context, final String eventName, HashMap userData){
        // Adds fixed fields to the caller's map and sends it asynchronously; the outcome is only
        // logged and never reaches ThirdLoginCallBack.
        Logger.printDebugLog(TAG,"login clickEvent, eventName:" + eventName);

        // A null map skips the report entirely; only the debug log above is written.
        if(userData == null) {
            return;
        }
        // These four keys are written into the caller's own map, overwriting any values it already
        // held under them.
        userData.put("id", "1");
        userData.put("event", "click");
        userData.put("ext3", "");
        userData.put("ext4", eventName);

        // Runs through DoRequestUtils with a RequestModel built from the fixed endpoint and the
        // map; both result branches only log the event name.
        DoRequestUtils.doRequest(new DataCallback<JSONObject>(){

            @Override
            public void callbackSuccess(JSONObject data) {
                Logger.printDebugLog(TAG, "login event report success! eventName:" + eventName);
            }

            @Override
            public void callbackError(String errorMsg, Throwable errorThrowable) {
                Logger.printDebugLog(TAG, "login event report fail! eventName:" + eventName + ",error:" + errorMsg);
            }

        }, new RequestModel(URL_THIRDLOGIN_EVENT, userData));
    }

    /**
     * Notifications in flow order: init start, then init success or failure; on success, pre-login
     * start, then success or failure. Each login gives show start, then show success or failure,
     * then one of login success or failure. onLoginUnsupported replaces all login events when
     * isSupport() is false.
     */
    public interface ThirdLoginCallBack {
        void onInitStart();
        void onInitSuccess();
        void onInitFailure(int code, String result);

        void onPreloginStart();
        void onPreloginSuccess();
        void onPreloginFailure(int code, String result);

        void onShowLoginStart();
        void onShowLoginSuccess();
        void onShowLoginFailure(int code, String result);

        void onLoginSuccess(String token);
        void onLoginFailure(int code, String result);
        /**
         * 切换为其他登录方式
         */
        void onOtherLoginWay();

        /**
         * 点击其他登录方式，具体处理在初始化SDK方，返回是否消耗了点击事件
         * @return true：消耗 false：不消耗
         */
        boolean onHandleWechatLoginWay();
        void onLoginUnsupported();
    }

    /**
     * Implements every method as a no-op so callers can override only the events they need.
     */
    public static class ThirdLoginCallBackAdapter implements ThirdLoginCallBack{

        @Override
        public void onInitStart() {
        }

        @Override
        public void onInitSuccess() {
        }

        @Override
        public void onInitFailure(int code, String result) {
        }

        @Override
        public void onPreloginStart() {
        }

        @Override
        public void onPreloginSuccess() {
        }

        @Override
        public void onPreloginFailure(int code, String result) {
        }

        @Override
        public void onShowLoginStart() {
        }

        @Override
        public void onShowLoginSuccess() {
        }

        @Override
        public void onShowLoginFailure(int code, String result) {
        }

        @Override
        public void onLoginSuccess(String token) {
        }

        @Override
        public void onLoginFailure(int code, String result) {
        }

        @Override
        public void onOtherLoginWay() {
        }

        @Override
        public boolean onHandleWechatLoginWay() {
            // Returning false tells the WeChat button handler not to close the auth page.
            return false;
        }

        @Override
        public void onLoginUnsupported() {
        }
    }

}
