/*
 * Runs the SDK's guest, account, auto, phone, third-party and register logins, plus logout and
 * CDKEY checks, against the platform server through one shared singleton. Each starter fills a
 * Bundle of form fields, sends it with DoRequestUtils, and routes the JSON reply to a handler that
 * treats code 1 as success. For the account, auto and register flows, code 110403 triggers a
 * human-verification step, after which the same Bundle is resent with the verification ticket.
 * Success replies funnel through loginSuccessCallback, which may first require a CDKEY.
 * notifyLoginSuccess then stores the passport and user in preferences and UserInformation and,
 * after anti-addiction checks, reports to the game's LOGIN callback. The fields tj_way and
 * regAccountType are shared state: the starters write them, and the reply handlers read them.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.StatusCode;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.event.SQEvent;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.fragment.PhoneLoginFragment;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.SQUserInfo;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.CdkeyDialog;
import com.lanrato.h5gamessdk.view.SQRealNameDialog;
import com.lanrato.h5gamessdk.view.WelcomeToast;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.DateTimeUtil;
import com.branefen.baselibs.utils.EncUtil;
import com.branefen.baselibs.utils.GameDurationTimer;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.StringVerifyUtil;
import com.cynono.anit.brush.callback.IIdentifyCallback;
import com.cynono.anit.brush.data.IdentifyResult;
import com.cynono.anit.brush.manager.AntiBrushManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton whose two mutable fields record the most recent login attempt; callers reach it
 * through getInstance and cannot construct it.
 */
public class LoginManager {

    /**
     * Sent as tj_from by the guest, account, auto, phone, quick-verify, auto-set-account and
     * register requests; the WeChat-code and CDKEY requests do not send it.
     */
    public static final String CODE_TJ_FROM_ANDROID_SDK = "800";

    /**
     * Values sent as tj_way; each starter that uses one also stores it in the tj_way field, so
     * getUserActionTjWay reports the path last taken.
     */
    private static final String CODE_TJ_WAY_USER_ACCOUNT = "1"; // 账号登录
    private static final String CODE_TJ_WAY_USER_AUTO = "2"; // 自动登录
    private static final String CODE_TJ_WAY_DEFAULT = "0";
    private static final String CODE_TJ_WAY_USER_GUEST = "20"; // 游客登录
    private static final String CODE_TJ_WAY_USER_PHONE = "7"; // 手机号登录
    private static final String CODE_TJ_WAY_SHANYAN_PHONE = "19"; // 闪验手机号登录

    /**
     * Account kinds passed to loginSuccessCallback; notifyLoginSuccess writes the chosen one into
     * the result Bundle and the loginType preference, and a registration report receives it too.
     */
    public static final int REG_ACCOUNT_TYPE_UNKNOWN = 0;
    public static final int REG_ACCOUNT_TYPE_GUEST = 1;
    public static final int REG_ACCOUNT_TYPE_NORMAL = 2;
    public static final int REG_ACCOUNT_TYPE_PHONE = 3;


    /**
     * Created lazily on the first getInstance call and shared by every caller afterwards.
     */
    private static LoginManager instance;
    /**
     * Written by the guest, account, phone, token and register starters but read only when their
     * replies arrive, so it holds the value of whichever flow set it last.
     */
    private int regAccountType = REG_ACCOUNT_TYPE_UNKNOWN;
    /**
     * Starts as "0" and is overwritten by every starter except wechatLogin,
     * wechatAccountCancelCheck and getAutoSetAccount.
     */
    private String tj_way = "0";


    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private LoginManager() {
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check under the lock stops two threads that both passed the outer check from each
     * creating one.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the tj_way of the most recent login attempt, or "0" if none has started.
     */
    public String getUserActionTjWay() {
        return tj_way;
    }

    /**
     * 退出登录
     *
     * @param activity activity
     * @param callback 回调
     */
    public void logout(Activity activity, BaseGameSDKCallback callback) {
        Logger.i("退出登录");

        // Stops the play-time timer that notifyLoginSuccess starts, so no time is counted after
        // sign-out.
        GameDurationTimer.stop();

        // 清空唯一用户id
        ThirdDataReportManager.getInstance().setUniqueUid(null);
        // Removing app_pst leaves autoLogin with an empty passport, and removing loginType makes
        // its success path fall back to REG_ACCOUNT_TYPE_GUEST; the xncd, gxid, login_account and
        // SHOW_ACCOUNT preferences written at login are kept.
        ApplicationPrefUtils.remove(activity, "loginType");
        ApplicationPrefUtils.remove(activity, "app_pst");
        UserInformation.getInstance().setmUser(null);
        UserInformation.getInstance().setLogin(false);
        // The callback is optional; when given, it receives SUCCESS with an empty Bundle before
        // the anti-addiction timer task is cancelled.
        if (callback != null) {
            callback.onSuccess(StatusCode.SUCCESS, new Bundle());
        }
        AntiAddictionManager.getInstance().cancelAuthConfigTimerTask();
    }

    /**
     * 游客登录
     */
    public void guestLogin(final Activity activity, final SDKCallback callback) {
        // Both fields are set before the request goes out, so they stay changed even if the
        // request fails.
        this.tj_way = CODE_TJ_WAY_USER_GUEST;
        this.regAccountType = REG_ACCOUNT_TYPE_GUEST;

        // Reply handler: code 1 notifies the caller and finishes the hosting activity; any other
        // code reports failure and shows the server message or the localized SDK_LOGIN_FAIL text.
        DataCallback dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                try {
                    Logger.i("guestLogin paramObject:" + paramObject.toString());
                    int code = paramObject.optInt("code");
                    String msg = paramObject.optString("msg",
                            activity.getString(ResourceMan.getStringId(activity,
                                    SDKAppManager.getInstance().getResName("SDK_LOGIN_FAIL"))));

                    // On success the caller receives the raw reply text first, and only then does
                    // loginSuccessCallback run with the guest type; the activity is finished even
                    // while a CDKEY check may still be pending.
                    if (code == 1) {
                        if (callback != null) {
                            callback.onFinished(paramObject.toString());
                        }
                        loginSuccessCallback(REG_ACCOUNT_TYPE_GUEST, paramObject);
                        activity.finish();

                    } else {
                        callback.onFailure();

                        SDKUtil.showToastByData(activity, msg);
                        // Marks the session as not logged in after the server rejects the guest
                        // request.
                        UserInformation.getInstance().setLogin(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String error, Throwable throwable) {
                // An empty error string ends handling silently, with no toast and no callback to
                // the caller.
                if (!StringVerifyUtil.isNotEmpty(error)) {
                    return;
                }
                SDKUtil.showToastByData(activity, error);
            }
        };

        String device_id = UserInformation.getInstance().getData_device_code();
        String device_id2 = UserInformation.getInstance().getData_device_code2();
        String device_time = CommonUtils.getSystemTimeSeconds();

        String secret_key = UrlManager.getPlatformUrl().secretKey();
        // The token is the MD5 of time, device id and platform secret concatenated in that order;
        // for time "100" and device id "abc", the hashed text is "100abc" followed by the secret.
        String device_token = CommonUtils.getMd5EncryptionStr(device_time + device_id + secret_key);

        Bundle requestBundle = new Bundle();
        requestBundle.putString("appid", UserInformation.getInstance().getAppid());
        requestBundle.putString("device_id", device_id);
        requestBundle.putString("device_id2", device_id2);
        requestBundle.putString("device_time", device_time);
        requestBundle.putString("ajax", "1");
        requestBundle.putString("return", "1");

		// Sends the passport stored by the last successful login, or an empty string when none is
		// stored.
		requestBundle.putString("app_pst", ApplicationPrefUtils.getString(activity, "app_pst", ""));
		requestBundle.putString("referer", UserInformation.getInstance().getData_publish_platform());
        requestBundle.putString("device_token", device_token);
		requestBundle.putString("tj_way", CODE_TJ_WAY_USER_GUEST);
        requestBundle.putString("tj_from", CODE_TJ_FROM_ANDROID_SDK);

        HttpRequestEntity requestEntity = new HttpRequestEntity(requestBundle);
        RequestModel model = new RequestModel(UrlManager.getPlatformUrl().guestUrl(), requestEntity);
		DoRequestUtils.doRequestWithLoading(activity, dataCallback, model);
	}

	/**
	 * 普通登录
	 * 
	 * @param activity
	 * @param username
	 * @param password
	 * @param identifyCode
	 * @param callback
	 */
	public void normalLogin(final Activity activity, final String username, final String password,
                            String identifyCode, final SDKCallback callback) {
        // The password is validated before any state changes, so a rejected password leaves tj_way
        // and regAccountType untouched and sends nothing.
        if (!verifyPassword(activity, password)) {
            return;
        }
        this.tj_way = CODE_TJ_WAY_USER_ACCOUNT;
        this.regAccountType = REG_ACCOUNT_TYPE_NORMAL;

        Bundle requestBundle = new Bundle();
        requestBundle.putString("login_account", username);
        // Only the encrypted password goes out; the plain one is kept in the Account handed to the
        // success handler.
        requestBundle.putString("password", CommonUtils.encryptPwd(password));
        requestBundle.putString("s", "1");
        requestBundle.putString("appid", UserInformation.getInstance().getAppid());
        requestBundle.putString("referer", UserInformation.getInstance().getData_publish_platform());
        // identifyCode goes out as img_code; a verification retry later adds img_appid, img_ticket
        // and img_randstr to this same Bundle.
        requestBundle.putString("img_code", identifyCode);
        requestBundle.putString("save_state", "1");
        requestBundle.putString("ajax", "1");
        requestBundle.putString("callback", "");
        requestBundle.putString("tj_way", CODE_TJ_WAY_USER_ACCOUNT);
        requestBundle.putString("tj_from", CODE_TJ_FROM_ANDROID_SDK);
		requestBundle.putString("img_ver", "1.0");
		requestBundle.putString("img_equipment", UserInformation.getInstance().getData_device_code());


        HttpRequestEntity requestEntity = new HttpRequestEntity(requestBundle);
        // requestBundle is captured here so that a 110403 reply can be resent with verification
        // fields by showTencentIdentifyCode.
        DataCallback dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                // A fresh Account with the plain username and password is built for each reply; it
                // is recorded only when the code is 1.
                normalLoginCallbackSuccess(activity, paramObject, new Account(username, password), requestBundle, callback);
            }

            @Override
            public void callbackError(String error, Throwable throwable) {
                normalLoginCallbackError(activity, error, throwable);
            }
        };

        RequestModel model = new RequestModel(UrlManager.getPlatformUrl().loginUrl(), requestEntity);
        DoRequestUtils.doRequestWithLoading(activity, dataCallback, model);
	}
	
	/**
	 * Handles both the first reply and the reply to a verified retry; an exception while reading
	 * either is reported as an error with an empty message and the Throwable.
	 */
	private void normalLoginCallbackSuccess(final Activity activity, JSONObject paramObject, Account account,
            Bundle requestBundle, final SDKCallback callback) {
	    try {
            Logger.i("normalLoginCallbackSuccess paramObject:" + paramObject.toString());
            
            int code = paramObject.optInt("code");
            JSONObject data = paramObject.optJSONObject("data");
            // Falls back to the localized SDK_LOGIN_FAIL text when the reply carries no msg.
            String msg = paramObject.optString("msg",
                    activity.getString(ResourceMan.getStringId(activity,
                            SDKAppManager.getInstance().getResName("SDK_LOGIN_FAIL"))));
            
            if (code == 1) {
                // The account is recorded through AccountManager before login completes, so it is
                // kept even if a later CDKEY step never finishes.
                LoginTypeManager.setLoginType("account");
                AccountManager.getInstance().addAccount(activity, account);
                // notifyLoginSuccess stores this type as loginType, and autoLogin later reads it
                // back.
                loginSuccessCallback(regAccountType, paramObject);
                // The activity is finished only on success; failure paths leave it open for
                // another attempt.
                activity.finish();
            } else if (code == 110403) { // 需要人机识别
                // Passes the same Bundle and Account, so the verified retry comes back to this
                // method through the "account" branch.
                showTencentIdentifyCode(activity, requestBundle, callback, account, "account");
            } else {
                // The caller is told of the failure first; the message and the failure event then
                // go through the shared error path.
                callback.onFailure();
                UserInformation.getInstance().setLogin(false);
                normalLoginCallbackError(activity, msg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            normalLoginCallbackError(activity, "", e);
        }
    }
	
	/**
	 * Shared error path for account login: it toasts the message only when non-empty, but always
	 * posts a failure event with scene "account login" and the exception text, or an empty string
	 * when there is none.
	 */
	private void normalLoginCallbackError(Activity activity, String error, Throwable throwable) {
        if (StringVerifyUtil.isNotEmpty(error)) {
            SDKUtil.showToastByData(activity, error);
        }
        
        HashMap<String,String> params=new HashMap<>();
        params.put("scene","account login");
        params.put("msg", error);
        params.put("exception", throwable != null ? throwable.toString() : "");
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_FALIED_OTHER_REASON, params);
    }
	
	/**
	 * 自动登录
	 * 
	 * @param activity
	 * @param callback
	 */
	public void autoLogin(final Activity activity, final SDKCallback callback){
        // Only tj_way is set here; the account type comes later from the stored loginType
        // preference.
        this.tj_way = CODE_TJ_WAY_USER_AUTO;


        Bundle requestBundle = new Bundle();
        // The stored passport is the only credential sent; after logout it is an empty string.
        requestBundle.putString("app_pst", ApplicationPrefUtils.getString(activity, "app_pst", ""));
        requestBundle.putString("referer", UserInformation.getInstance().getData_publish_platform());
        requestBundle.putString("ajax", "1");
        requestBundle.putString("callback", "");
        requestBundle.putString("tj_way", CODE_TJ_WAY_USER_AUTO);
        requestBundle.putString("tj_from", CODE_TJ_FROM_ANDROID_SDK);
        requestBundle.putString("img_ver", "1.0");
        requestBundle.putString("img_equipment", UserInformation.getInstance().getData_device_code());

        HttpRequestEntity requestEntity = new HttpRequestEntity(requestBundle);
        DataCallback dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                autoLoginCallbackSuccess(activity, paramObject, requestBundle, callback);
            }

            @Override
            public void callbackError(String error, Throwable throwable) {
                autoLoginCallbackError(activity, error, callback, throwable);
            }
        };

        RequestModel model = new RequestModel(UrlManager.getPlatformUrl().autoLoginUrl(), requestEntity);
        // Sent with doRequest and no activity, unlike the other login starters, which use
        // doRequestWithLoading.
        DoRequestUtils.doRequest(dataCallback, model);
	}
	
	private void autoLoginCallbackSuccess(Activity activity, JSONObject paramObject, Bundle requestBundle, SDKCallback callback) {
        Logger.i("autoLoginCallbackSuccess paramObject:" + paramObject.toString());
        
        int code = paramObject.optInt("code");
        String msg = paramObject.optString("msg",
                activity.getString(ResourceMan.getStringId(activity,
                        SDKAppManager.getInstance().getResName("SDK_LOGIN_FAIL"))));
        
        if (code == 1) {
            LoginTypeManager.setLoginType("autoLogin");
            // Uses the type stored by the last notifyLoginSuccess, defaulting to
            // REG_ACCOUNT_TYPE_GUEST (1) when nothing is stored, as right after logout.
            loginSuccessCallback(ApplicationPrefUtils.getInt(activity, "loginType", REG_ACCOUNT_TYPE_GUEST), paramObject);
            // Unlike account login, the activity is not finished; the caller is told through
            // onFinished(null).
            callback.onFinished(null);
        } else if (code == 110403) { // 需要人机识别
            // No Account is passed, because auto login sends no username or password.
            showTencentIdentifyCode(activity, requestBundle, callback, null, "autoLogin");
        } else {
            // Any other code is handled like a network error, so the caller gets onFailure.
            autoLoginCallbackError(activity, msg, callback, null);
        }
	}
	
	/**
	 * Toasts only a non-empty message and notifies the caller when one is given; it always posts a
	 * failure event with scene "auto login".
	 */
	private void autoLoginCallbackError(Activity activity, String error, SDKCallback callback, Throwable throwable) {
	    if (StringVerifyUtil.isNotEmpty(error)) {
	        SDKUtil.showToastByData(activity, error);
        }
	    
	    if (callback != null) {
	        callback.onFailure();
        }
	    
	    HashMap<String,String> params=new HashMap<>();
        params.put("scene","auto login");
        params.put("msg", error);
        params.put("exception", throwable != null ? throwable.toString() : "");
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_FALIED_OTHER_REASON, params);
    }
	
	/**
	 * Checks the plain password before encryption: null or empty fails, and fewer than six
	 * characters fails, so "12345" is rejected while "123456" passes. Each failure shows its own
	 * toast, and the caller returns without sending.
	 */
	private boolean verifyPassword(Activity activity, String password) {
        boolean result = false;
        if (TextUtils.isEmpty(password)) {
            CommonUtils.showToast(activity, "密码不能为空。");
        } else if (password.length() < 6) {
            CommonUtils.showToast(activity, "密码不能少于6位数。");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Signs in with a phone number and SMS code; replies go to phoneLoginCallbackSuccess and
     * errors to phoneLoginCallbackError.
     */
    public void phoneLogin(final Activity activity, String phone_account, String phone_code, final SDKCallback callback) {
        regAccountType = REG_ACCOUNT_TYPE_PHONE;
        this.tj_way = CODE_TJ_WAY_USER_PHONE;

        Bundle bundle = new Bundle();
        // The phone number goes out twice: in plain form as login_account and encoded by
        // EncUtil.enc as phone_account.
        bundle.putString("login_account", phone_account);
        bundle.putString("phone_account", EncUtil.enc(phone_account));
        bundle.putString("phone_code", phone_code);
        bundle.putString("s", "1");
        bundle.putString("st", "1");
        bundle.putString("appid", UserInformation.getInstance().getAppid());
        bundle.putString("referer", UserInformation.getInstance().getData_publish_platform());
        bundle.putString("save_state", "1");
        bundle.putString("ajax", "1");
        // adrtype is empty when AccountManager.isShowLogo() is true, and "1" otherwise.
        bundle.putString("adrtype", AccountManager.getInstance().isShowLogo() ? "" : "1");
        bundle.putString("callback", "");
        // Reads the field that was just set to the phone tj_way, "7".
        bundle.putString("tj_way", tj_way);
        bundle.putString("tj_from", CODE_TJ_FROM_ANDROID_SDK);
		bundle.putString("img_ver", "1.0");
		bundle.putString("img_equipment", UserInformation.getInstance().getData_device_code());

        HttpRequestEntity requestEntity = new HttpRequestEntity(bundle);
        DataCallback dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                phoneLoginCallbackSuccess(activity, paramObject, callback);
            }

            @Override
            public void callbackError(String error, Throwable throwable) {
                phoneLoginCallbackError(activity, error, throwable);
            }
        };

        RequestModel model = new RequestModel(UrlManager.getPlatformUrl().phoneLoginUrl(), requestEntity);
        DoRequestUtils.doRequestWithLoading(activity, dataCallback, model);
    }

    /**
     * On code 1 the caller gets onFinished(null) after the login steps run; on any other code only
     * the error path runs, and the caller is not called back.
     */
    private void phoneLoginCallbackSuccess(Activity activity, JSONObject paramObject, final SDKCallback callback) {
        try {
            Logger.i("phoneLoginCallbackSuccess，paramObject:" + paramObject.toString());

            int code = paramObject.optInt("code");
            // Falls back to the SDK_REGISTER_FAIL text, the same default used by the register,
            // WeChat and token flows.
            String msg = paramObject.optString("msg",
                    activity.getString(ResourceMan.getStringId(activity,
                            SDKAppManager.getInstance().getResName("SDK_REGISTER_FAIL"))));

            if (code == 1) {
                LoginTypeManager.setLoginType("phone");
                loginSuccessCallback(regAccountType, paramObject);
                callback.onFinished(null);
            } else {
                phoneLoginCallbackError(activity, msg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            phoneLoginCallbackError(activity, "", e);
        }
    }
    
    /**
     * Clears the login flag only when there is a message to show, and posts a failure event with
     * scene "phone login" in every case.
     */
    private void phoneLoginCallbackError(Activity activity, String error, Throwable throwable) {
        Logger.i("phoneLoginCallbackError error:" + error);
        if (StringVerifyUtil.isNotEmpty(error)) {
            SDKUtil.showToastByData(activity, error);
            UserInformation.getInstance().setLogin(false);
        }
        HashMap<String,String> params=new HashMap<>();
        params.put("scene","phone login");
        params.put("msg", error);
        params.put("exception", throwable != null ? throwable.toString() : "");
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_FALIED_OTHER_REASON, params);
    }

    /**
     * Runs human verification for a 110403 reply and, on a pass, resends the original request with
     * the verification fields. loginType must be "autoLogin", "account" or "quickLogin"; any other
     * value sends nothing.
     */
    private void showTencentIdentifyCode(final Activity activity, final Bundle requestBundle,
            final SDKCallback callback, final Account account, String loginType) {
        final String finalLoginType = loginType;
        Logger.i("showTencentIdentifyCode，loginType：" + finalLoginType);
		// Returns at once if a verification is already in progress, so repeated 110403 replies do
		// not open a second page.
		if (AntiBrushManager.getInstance().isAntiBrushProcessing()) {
			Logger.i("正在处理防刷流程，不再重复处理");
			return;
		}
		// The verification page is opened before the result listener is set on AntiBrushManager.
		AntiBrushManager.getInstance().showIdentifyCodePage(activity, true, UserInformation.getInstance().getData_game_id(), UserInformation.getInstance().getData_c_game_id());
		AntiBrushManager.getInstance().setIdentifyCallback(new IIdentifyCallback() {
			
			@Override
			public void getIdentifyResult(IdentifyResult identifyResult) {
				// A ret of 0 counts as a pass; the ticket fields are added to the captured Bundle,
				// which still holds every original field.
				if (identifyResult != null && 0 == identifyResult.getRet()) {
					requestBundle.putString("img_appid", identifyResult.getAppId());
					requestBundle.putString("img_ticket", identifyResult.getTicket());
					requestBundle.putString("img_randstr", identifyResult.getRandStr());

                    // The reply is routed to the handler of the flow that started verification, so
                    // a second 110403 there starts this process again.
                    DataCallback dataCallback = new DataCallback<JSONObject>() {
                        @Override
                        public void callbackSuccess(JSONObject paramObject) {
                            if ("autoLogin".equals(finalLoginType)) {
                                autoLoginCallbackSuccess(activity, paramObject, requestBundle, callback);
                            } else if ("account".equals(finalLoginType)) {
                                normalLoginCallbackSuccess(activity, paramObject, account, requestBundle, callback);
                            } else if ("quickLogin".equals(finalLoginType)) {
                                registerCallbackSuccess(activity, paramObject, account, requestBundle, callback);
                            }
                        }

                        @Override
                        public void callbackError(String error, Throwable e) {
                            if ("autoLogin".equals(finalLoginType)) {
                                autoLoginCallbackError(activity, error, callback, e);
                            } else if ("account".equals(finalLoginType)) {
                                normalLoginCallbackError(activity, error, null);
                            } else if ("quickLogin".equals(finalLoginType)) {
                                registerCallbackError(activity, error, null);
                            }
                        }
                    };

                    // Each flow resends to its own URL; auto login again skips the loading
                    // variant, as on its first send.
                    if ("autoLogin".equals(finalLoginType)) {
                        DoRequestUtils.doRequest(dataCallback,
                                new RequestModel(UrlManager.getPlatformUrl().autoLoginUrl(), new HttpRequestEntity(requestBundle)));
                    } else if ("account".equals(finalLoginType)) {
                        DoRequestUtils.doRequestWithLoading(activity, dataCallback,
                                new RequestModel(UrlManager.getPlatformUrl().loginUrl(), new HttpRequestEntity(requestBundle)));
                    } else if ("quickLogin".equals(finalLoginType)) {
                        DoRequestUtils.doRequestWithLoading(activity, dataCallback,
                                new RequestModel(UrlManager.getPlatformUrl().registerUrl(), new HttpRequestEntity(requestBundle)));
                    }

                    return;
				}
				// On failure, msg stays empty when ret is 2, so the error paths below post their
				// event without a toast; any other ret formats TENCENT_VERIFY_ERROR with the ret
				// value.
				String msg = "";
				if (2 != identifyResult.getRet()) {
					msg = activity.getString(ResourceMan.getStringId(activity,
							SDKAppManager.getInstance().getResName("TENCENT_VERIFY_ERROR")),
							identifyResult.getRet());
				}
				
				if ("autoLogin".equals(finalLoginType)) {
				    // A failed auto-login verification also logs out, using the SDK context as the
				    // activity and no callback; this clears the stored passport before the caller
				    // gets onFailure.
				    logout((Activity)SDKAppManager.getInstance().getContext(), null);
				    autoLoginCallbackError(activity, msg, callback, null);
				} else if ("account".equals(finalLoginType)) {
				    normalLoginCallbackError(activity, msg, null);
                } else if ("quickLogin".equals(finalLoginType)) {
                    registerCallbackError(activity, msg, null);
                }
			}
		});
	}

    /**
     * Exchanges an OAuth code for a login; neither tj_way nor regAccountType changes, and success
     * always uses REG_ACCOUNT_TYPE_PHONE with login type "phone".
     */
    public void wechatLogin(final Activity activity, String oauthCode, final SDKCallback callback) {
        DataCallback dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                try {
                    Logger.i("wechatLogin paramObject:" + paramObject.toString());
                    int code = paramObject.optInt("code");
                    String msg = paramObject.optString("msg",
                            activity.getString(ResourceMan.getStringId(activity,
                                    SDKAppManager.getInstance().getResName("SDK_REGISTER_FAIL"))));

                    // On code 1 the caller gets onFinished(null); on failure it gets no callback,
                    // only a toast and the failure event.
                    if (code == 1) {
                        LoginTypeManager.setLoginType("phone");
                        loginSuccessCallback(REG_ACCOUNT_TYPE_PHONE, paramObject);
						callback.onFinished(null);
                    } else {
                        SDKUtil.showToastByData(activity, msg);
                        UserInformation.getInstance().setLogin(false);
                        reportWechatLoginFailedEvent(msg, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reportWechatLoginFailedEvent("", e);
                }
            }

            @Override
            public void callbackError(String error, Throwable throwable) {
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                    UserInformation.getInstance().setLogin(false);
                }
                reportWechatLoginFailedEvent(error, throwable);
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("oauth_code", oauthCode);
        bundle.putString("oid", "10005");
        // The sign is the MD5 of the OAuth code followed by a fixed string.
        bundle.putString("sign", CommonUtils.getMd5EncryptionStr(oauthCode + "YOUR_WECHAT_SIGN_KEY"));

        HttpRequestEntity requestEntity = new HttpRequestEntity(bundle);
        RequestModel model = new RequestModel(UrlManager.getPlatformUrl().fxWechatLoginUrl(), requestEntity);
        DoRequestUtils.doRequestWithLoading(activity, dataCallback, model);
    }

    /**
     * Posts the failure event with scene "wechat login"; the exception field is empty when there
     * is no Throwable.
     */
    private void reportWechatLoginFailedEvent(String error, Throwable throwable) {
        HashMap<String,String> params=new HashMap<>();
        params.put("scene","wechat login");
        params.put("msg", error);
        params.put("exception", throwable != null ? throwable.toString() : "");
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_FALIED_OTHER_REASON, params);
    }

    /**
     * Sends the OAuth code and game id to the cancel-check URL and hands the reply's data object,
     * as JSON text, to the caller; no login state changes.
     */
    public void wechatAccountCancelCheck(final Activity activity, String oauthCode, final SDKCallback callback) {
        DataCallback dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                try {
                    Logger.i("wechat account cancel check paramObject:" + paramObject.toString());
                    int code = paramObject.optInt("code");
                    String msg = paramObject.optString("msg",
                            activity.getString(ResourceMan.getStringId(activity,
                                    SDKAppManager.getInstance().getResName("SDK_REGISTER_FAIL"))));
                    
                    if (code == 1) {
                        // getJSONObject throws when data is missing, and the catch only prints the
                        // exception, so the caller hears nothing.
                        JSONObject resultObject = paramObject.getJSONObject("data");
                        String dataString = resultObject.toString();
                        callback.onFinished(dataString);
                    } else {
                        SDKUtil.showToastByData(activity, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String error, Throwable throwable) {
                // Errors only produce a toast; the callback is never told of failure.
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                }
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("oauth_code", oauthCode);
        bundle.putString("fx_game_id", UserInformation.getInstance().getData_fx_c_game_id());
        bundle.putString("oid", "10005");
        bundle.putString("sign", CommonUtils.getMd5EncryptionStr(oauthCode + "YOUR_WECHAT_SIGN_KEY"));

        HttpRequestEntity requestEntity = new HttpRequestEntity(bundle);
        RequestModel model = new RequestModel(UrlManager.getPlatformUrl().fxWechatAccountCancelCheckUrl(), requestEntity);
        DoRequestUtils.doRequestWithLoading(activity, dataCallback, model);
    }

    /**
     * Signs in with a token; server-reported failures come back through onFinished as text, and
     * onFailure is used only for an empty token or a network error with a message.
     */
    public void shanyanLogin(final Activity activity, String token, final SDKCallback callback) {
        // An empty or null token fails at once, before tj_way and regAccountType are changed.
        if (TextUtils.isEmpty(token)) {
	        Logger.e("shanyanLogin error, data is null !");
	        callback.onFailure();
        	return;
		}

		this.tj_way = CODE_TJ_WAY_SHANYAN_PHONE;
        this.regAccountType = REG_ACCOUNT_TYPE_PHONE;

        DataCallback dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                try {
                    Logger.i("shanyanLogin paramObject:" + paramObject.toString());
                    int code = paramObject.optInt("code");
                    String msg = paramObject.optString("msg",
                            activity.getString(ResourceMan.getStringId(activity,
                                    SDKAppManager.getInstance().getResName("SDK_REGISTER_FAIL"))));
                    JSONObject data = paramObject.optJSONObject("data");

                    if (code == 1) {
                        // regAccountType is read here, when the reply arrives, not when the
                        // request was sent.
                        loginSuccessCallback(regAccountType, paramObject);
						// The phone account is read from the user that notifyLoginSuccess sets;
						// the try keeps a missing user from blocking the onFinished call below.
						try {
							ApplicationPrefUtils.setString(activity.getApplicationContext(),
									"KEY_LOGIN_PHONE", UserInformation.getInstance().getmUser().getLogin_account());
						} catch (Exception e) {
							e.printStackTrace();
						}
						callback.onFinished(null);
                    } else {
                        UserInformation.getInstance().setLogin(false);

						// The caller gets "code&detail". For 20002 the detail is data.phone, empty
						// when absent, and the message is toasted, so 20002 with phone "p" gives
						// "20002&p". Any other code uses the message, so 500 with "bad" gives
						// "500&bad".
						String callbackResult = code + "&";
						if ("20002".equals(code+"")) {
							if (data != null) {
								callbackResult += data.optString("phone", "");
							}
							SDKUtil.showToastByData(activity, msg);
						} else {
							callbackResult += msg;
						}

						callback.onFinished(callbackResult);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String error, Throwable throwable) {
                // Only a non-empty error message leads to onFailure; an empty one ends silently.
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                    UserInformation.getInstance().setLogin(false);
                    callback.onFailure();
                }
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("s", "1");
        bundle.putString("st", "1");
        // This request sends game_id and sub_game_id instead of appid and referer.
        bundle.putString("game_id", UserInformation.getInstance().getAppid());
        bundle.putString("sub_game_id", UserInformation.getInstance().getData_c_game_id());
        bundle.putString("save_state", "1");
        bundle.putString("ajax", "1");
        bundle.putString("tj_from", CODE_TJ_FROM_ANDROID_SDK);
        bundle.putString("tj_way", tj_way);
        bundle.putString("token", token);

        HttpRequestEntity requestEntity = new HttpRequestEntity(bundle);
        RequestModel model = new RequestModel(UrlManager.getPlatformUrl().phoneShanyanLoginUrl(), requestEntity);
        DoRequestUtils.doRequestWithLoading(activity, dataCallback, model);
    }

	/**
	 * Requests auto-set-account data for this device and package and passes the reply's data
	 * object, as JSON text, to the caller; on any failure the callback is never called and only a
	 * log line is written.
	 */
	public void getAutoSetAccount(final Activity activity, final SDKCallback callback) {
		DataCallback dataCallback = new DataCallback<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject paramObject) {
				try {
					Logger.i("getAutoSetAccount() resp paramObject:" + paramObject.toString());
					int code = paramObject.optInt("code");
					if (code == 1) {
						JSONObject resultObject = paramObject.optJSONObject("data");
						// A code 1 reply without data throws here, and the exception is only
						// printed.
						String dataString = resultObject.toString();
						callback.onFinished(dataString);

					} else {
						Logger.e("getAutoSetAccount fail: " + paramObject.toString());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void callbackError(String error, Throwable throwable) {
				Logger.e("getAutoSetAccount error: " + error);
			}
		};

		String device_id = UserInformation.getInstance().getData_device_code();
		String device_time = CommonUtils.getSystemTimeSeconds();

		Bundle bundle = new Bundle();
		bundle.putString("device_id", device_id);
		bundle.putString("device_time", device_time);
		bundle.putString("appid", UserInformation.getInstance().getAppid());
		bundle.putString("referer", UserInformation.getInstance().getData_publish_platform());
		bundle.putString("save_state", "1");
		bundle.putString("ajax", "1");
		bundle.putString("tj_from", CODE_TJ_FROM_ANDROID_SDK);
		bundle.putString("tj_way", CODE_TJ_WAY_USER_ACCOUNT);

		// The app's package name is sent under the key "bundle".
		bundle.putString("bundle", activity.getPackageName());
		HttpRequestEntity requestEntity = new HttpRequestEntity(bundle);
		RequestModel model = new RequestModel(UrlManager.getPlatformUrl().getAutoSetAccountUrl(), requestEntity);
		DoRequestUtils.doRequest(dataCallback, model);
	}
	
	/**
	 * 注册
	 * 
	 * @param activity
	 * @param login_account
	 * @param phone_account
	 * @param img_code
	 * @param phone_code
	 * @param password
	 * @param callback
	 */
	public void register(final Activity activity, final String login_account, final String phone_account, String img_code,
                         String phone_code, final String password, final SDKCallback callback) {
        // Unlike normalLogin, these fields are set before the password check, so they change even
        // when the check fails.
        regAccountType = REG_ACCOUNT_TYPE_NORMAL;
        this.tj_way = CODE_TJ_WAY_USER_ACCOUNT;
        if (!verifyPassword(activity, password)) {
            return;
        }

        Bundle requestBundle = new Bundle();
        requestBundle.putString("login_account", login_account);
        requestBundle.putString("phone_account", EncUtil.enc(phone_account));
        requestBundle.putString("img_code", img_code);
        requestBundle.putString("phone_code", phone_code);
        requestBundle.putString("password", CommonUtils.encryptPwd(password));
        requestBundle.putString("s", "1");
        requestBundle.putString("st", "1");
        requestBundle.putString("appid", UserInformation.getInstance().getAppid());
        requestBundle.putString("referer", UserInformation.getInstance().getData_publish_platform());
        requestBundle.putString("save_state", "1");
        requestBundle.putString("ajax", "1");
        requestBundle.putString("tj_from", CODE_TJ_FROM_ANDROID_SDK);
        requestBundle.putString("tj_way", CODE_TJ_WAY_USER_ACCOUNT);
        requestBundle.putString("img_ver", "1.0");
        requestBundle.putString("img_equipment", UserInformation.getInstance().getData_device_code());

        HttpRequestEntity requestEntity = new HttpRequestEntity(requestBundle);
        DataCallback dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                Account account = new Account(login_account, password);
                registerCallbackSuccess(activity, paramObject, account, requestBundle, callback);
                // registerCallbackSuccess has already reported code 103 as a failure with the
                // server message; in addition, the account name is left in
                // PhoneLoginFragment.phone.
                if (paramObject.optInt("code") == 103) {
                    PhoneLoginFragment.phone = login_account;
                }
            }

            @Override
            public void callbackError(String error, Throwable throwable) {
                registerCallbackError(activity, error, throwable);
            }
        };
        RequestModel model = new RequestModel(UrlManager.getPlatformUrl().registerUrl(), requestEntity);
        DoRequestUtils.doRequestWithLoading(activity, dataCallback, model);
	}

    /**
     * Shared by first replies and by verified retries that come back under type "quickLogin".
     */
    private void registerCallbackSuccess(Activity activity, JSONObject paramObject,
            Account account, Bundle requestBundle, SDKCallback callback) {
        try {
            Logger.i("registerCallbackSuccess paramObject:" + paramObject.toString());
            
            int code = paramObject.optInt("code");
            String msg = paramObject.optString("msg",
                    activity.getString(ResourceMan.getStringId(activity,
                            SDKAppManager.getInstance().getResName("SDK_REGISTER_FAIL"))));
            
            if (code == 1) {
                // The register success event is posted before the data is read, so it fires even
                // if a later line throws.
                SQEventManager.postEvent(SQEvent.EVENT_LOGIN_REGISTER_SUCCESS);

                JSONObject dataObject = paramObject.optJSONObject("data");
                // Marks the reply as a registration; notifyLoginSuccess reads this back as
                // request_type "1" and then reports the registration through
                // ThirdDataReportManager.
                dataObject.put("request_type", 1);
                AccountManager.getInstance().addAccount(activity, account);
                LoginTypeManager.setLoginType("quickLogin");
                loginSuccessCallback(regAccountType, paramObject);
                callback.onFinished(null);
            } else if (code == 110403) { // 需要人机识别
                showTencentIdentifyCode(activity, requestBundle, callback, account, "quickLogin");
            } else {
                registerCallbackError(activity, msg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            registerCallbackError(activity, "", e);
        }
    }
    
    /**
     * Like the other error paths, it toasts and clears login only when there is a message, but it
     * posts EVENT_LOGIN_REGISTER_FALIED and adds no scene entry.
     */
    private void registerCallbackError(Activity activity, String error, Throwable throwable) {
        if (StringVerifyUtil.isNotEmpty(error)) {
            SDKUtil.showToastByData(activity, error);
            UserInformation.getInstance().setLogin(false);
        }
        HashMap<String,String> params=new HashMap<>();
        params.put("msg", error);
        params.put("exception", throwable != null ? throwable.toString() : "");
        SQEventManager.postEvent(SQEvent.EVENT_LOGIN_REGISTER_FALIED, params);
    }
	
	/**
	 * 登录成功回调
	 * 
	 * @param regAccountType
	 * @param jsonObject
	 */
	private void loginSuccessCallback(int regAccountType, JSONObject jsonObject) {
		// With the CDKEY feature on, login completes only after the server says no key is needed
		// or the user activates one; with it off, login completes at once.
		if (InitConfigManager.getInstance().isCdkeyFeatureEnabled()) {
			checkIsNeedCdkey(regAccountType, jsonObject);
		} else {
			notifyLoginSuccess(regAccountType, jsonObject);
		}
	}

	/**
	 * Only the activation listener calls notifyLoginSuccess, so login is not completed unless a
	 * key is activated in the dialog.
	 */
	private void showCdKeyDialog(String uid, final int regAccountType, final JSONObject jsonObject) {
		new CdkeyDialog(SDKAppManager.getInstance().getContext(), uid)
				.setOnCdkeyActivateListener(new CdkeyDialog.OnCdkeyActivateListener() {
					@Override
					public void onActivated() {
						notifyLoginSuccess(regAccountType, jsonObject);
					}
				})
				.show();
	}

    private void checkIsNeedCdkey(final int regAccountType, final JSONObject jsonObject) {
        // Reads data.userinfo.uid from the login reply; a reply without data or userinfo throws
        // here, before any request is sent.
        final String uid = jsonObject.optJSONObject("data").optJSONObject("userinfo").optString("uid");
        DataCallback callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                try {
                    Logger.i("check need cdkey:" + paramObject.toString());
                    int code = paramObject.optInt("code");
                    // Code 1 means no key is required; any other code opens the key dialog.
                    if (code == 1) {
                        notifyLoginSuccess(regAccountType, jsonObject);
                    } else {
                        showCdKeyDialog(uid, regAccountType, jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception while handling the reply is passed to the error handler with a
                    // null message.
                    callbackError(null, e);
                }
            }

            @Override
            public void callbackError(String error, Throwable throwable) {
                // A failed check only shows a toast and leaves the login incomplete.
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(SDKAppManager.getInstance().getContext(), error);
                }
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("game_id", UserInformation.getInstance().getAppid());
        bundle.putString("c_game_id", UserInformation.getInstance().getData_c_game_id());

        HttpRequestEntity requestEntity = new HttpRequestEntity(bundle);
        RequestModel model = new RequestModel(UrlManager.getPlatformUrl().checkIsNeedCdKeyUrl(), requestEntity);
        DoRequestUtils.doRequestWithLoading(SDKAppManager.getInstance().getContext(), callback, model);
    }

	/**
	 * Checks a CDKEY for a user; an empty or null key returns without calling the callback.
	 */
	public void checkCdkey(final String uid, String cdkey, final BaseGameSDKCallback callback) {
		if (TextUtils.isEmpty(cdkey)) {
			return;
		}

		DataCallback dataCallback = new DataCallback<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject paramObject) {
				try {
					Logger.i("check cdkey:" + paramObject.toString());
					int code = paramObject.optInt("code");
					String msg = paramObject.optString("msg", "");

					// Success passes code 1 and an empty Bundle; a server rejection passes the
					// server code and message; exceptions and network errors pass -1.
					if (code == 1) {
						callback.onSuccess(code, new Bundle());
					} else {
						callback.onFailure(code, msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					callback.onFailure(-1, e.getMessage());
				}
			}

			@Override
			public void callbackError(String error, Throwable throwable) {
				callback.onFailure(-1, error);
			}
		};

		Bundle bundle = new Bundle();
		bundle.putString("active_key", cdkey);
		bundle.putString("uid", uid);
		bundle.putString("game_id", UserInformation.getInstance().getAppid());
		bundle.putString("c_game_id", UserInformation.getInstance().getData_c_game_id());

		HttpRequestEntity requestEntity = new HttpRequestEntity(bundle);
		RequestModel model = new RequestModel(UrlManager.getPlatformUrl().checkCdKeyUrl(), requestEntity);
		DoRequestUtils.doRequestWithLoading(SDKAppManager.getInstance().getContext(), dataCallback, model);
	}

	/**
	 * Completes a login from a success reply: it persists the passport and related values, fills
	 * the result Bundle, sets the current user, and hands off to the anti-addiction checks before
	 * the game is told.
	 */
	private void notifyLoginSuccess(int regAccountType, JSONObject jsonObject) {
        // Uses the SDK context cast to an Activity, not the activity that started the login.
        Activity activity = (Activity) SDKAppManager.getInstance().getContext();
        Logger.d("jsonObject:" + jsonObject.toString());
        
        Bundle bundle = new Bundle();
        bundle.putInt("loginType", regAccountType);
        ApplicationPrefUtils.setInt(activity, "loginType", regAccountType);
        
        bundle.putString("apps", UserInformation.getInstance().getData_apps());
        
        JSONObject dataObject = jsonObject.optJSONObject("data");
        String app_pst = dataObject.optString("app_pst");
        bundle.putString("app_pst", app_pst);
        // The stored passport is what autoLogin and getVouchersCount send later.
        ApplicationPrefUtils.setString(activity, "app_pst", app_pst);

        String xncd = dataObject.optString("xncd");
        ApplicationPrefUtils.setString(activity, "xncd", xncd);

        String gxid = dataObject.optString("gxid");
        ApplicationPrefUtils.setString(activity, "gxid", gxid);

        UserInformation.getInstance().setLogin(true);
        
        // 显示悬浮球
        FloatViewManager.getInstance().showFloatView(activity);
        
        // expire_time is read from the top level of the reply, not from data; it is empty when
        // absent.
        String expire_time = jsonObject.optString("expire_time");
        bundle.putString("expire_time", expire_time);
        
        String msg = activity.getString(ResourceMan.getStringId(activity,
                SDKAppManager.getInstance().getResName("SDK_LOGIN_SUCCESS")));
        bundle.putString("msg", msg);
        
        JSONObject userInfo = dataObject.optJSONObject("userinfo");
        String login_account = userInfo.optString("login_account");
        String uid = userInfo.optString("uid");
        JSONObject forShow = userInfo.optJSONObject("for_show");
        String requestType = dataObject.optString("request_type");
        Logger.i("loginSuccess uid:" + uid + "，requestType：" + requestType + "，regAccountType:" + regAccountType);
        ApplicationPrefUtils.setString(activity, "login_account", login_account);
        // Every userinfo field is copied as a string, so a userinfo key that matches an earlier
        // one, such as msg, replaces the earlier value.
        Iterator<String> iterator = userInfo.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            bundle.putString(key, userInfo.optString(key));
        }
        
        SQUserInfo userInformation = new SQUserInfo();
        userInformation.setUid(uid);
        userInformation.setLogin_account(login_account);
        // Without for_show, adult status and show account stay unset on the new user, and
        // SHOW_ACCOUNT is not written.
        if (forShow != null) {
            // Only an IS_ADULT of exactly 1 marks an adult; a missing value counts as 0.
            userInformation.setAdult(forShow.optInt("IS_ADULT", 0) == 1 ? true : false);
            String showAccount = forShow.optString("SHOW_NAME", login_account);
            ApplicationPrefUtils.setString(activity, "SHOW_ACCOUNT", showAccount);
            userInformation.setShow_account(showAccount);
        }
        UserInformation.getInstance().setmUser(userInformation);
        
        // The dismiss callback reports success to the game only when type is 1; it uses the same
        // Bundle as the direct call below.
        AntiAddictionManager.AntiResult antiResult = AntiAddictionManager.getInstance().processAntiResponseData(dataObject, new SQRealNameDialog.DialogDismissCallback() {
            @Override
            public void onDismiss(int type, String data) {
                if (1 == type) { // 弹框消失后回调登录成功
                    notifyCPLoginSuccess(activity, bundle);
                }
            }
        });
        // The game is told at once only when real-name verification is done and the anti-addiction
        // flag is not set; otherwise it waits for the dialog to be dismissed.
        if (antiResult.isRealnameAlready && !antiResult.isAntiAddictionAlready) {
            notifyCPLoginSuccess(activity, bundle);
        }

        try {
            // 上报进入游戏数据
            Bundle extra = new Bundle();
            // A failure in the enter-game report is printed and does not stop the remaining login
            // steps.
            DataReportManager.getInstance().reportEnterGameData(activity, extra, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        ThirdDataReportManager.getInstance().setUniqueUid(uid);
        GameDurationTimer.start();
        // registerCallbackSuccess sets request_type to 1, so registrations are reported here with
        // the account type.
        if ("1".equals(requestType)) {
            ThirdDataReportManager.getInstance().reportRegister(regAccountType);
        }
        
        try {
            // Started last, after the user, passport and play timer are in place; a failure here
            // is only printed.
            AntiAddictionManager.getInstance().startAuthPush(SDKAppManager.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Delivers the final result to the game's LOGIN callback, records the login time, shows the
	 * welcome toast and schedules the voucher count.
	 */
	private void notifyCPLoginSuccess(Activity activity, Bundle bundle) {
	    if (bundle == null) {
	        return;
        }
	    Logger.i("回调研发登录成功:" + bundle);
        // The login time is taken from DateTimeUtil.getUnixTime just before the game's callback
        // runs.
        UserInformation.getInstance().setTcLoginTime(DateTimeUtil.getUnixTime());
        // 回调成功
        CallbackManager.getInstance().getCallback(CallbackType.LOGIN)
                .onSuccess(StatusCode.SUCCESS, bundle);
        
        WelcomeToast.show(activity, UserInformation.getInstance().getmUser().getShow_account());

        // No callback is passed; the count only updates the float-view tip.
        getVouchersCount(activity, null);
    }

    /**
     * Waits 2000 ms on a Handler bound to the calling thread's Looper, then requests the user's
     * vouchers; the current user and stored passport are read when the delay ends, not when the
     * task is scheduled.
     */
    public void getVouchersCount(final Activity activity, SDKCallback callback) {
        // 延迟获取礼券数量并设置悬浮球提示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DataCallback dataCallback = new DataCallback<JSONObject>()  {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        try {
                            int code = result.optInt("code");
                            if(code == 1){
                                JSONArray data = result.optJSONArray("data");
                                if(data != null){
                                    // Only a code 1 reply with a data array updates the tip; any
                                    // other reply leaves it unchanged.
                                    FloatViewManager.getInstance().setTextTipVouchersCount(getValidVouchersCount(data));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void callbackError(String error, Throwable throwable) {
                        Logger.e("getVouchersCount fail! error:" + error);
                    }
                };

                Bundle bundle = new Bundle();
                bundle.putString("passport", ApplicationPrefUtils.getString(activity, "app_pst",""));
                bundle.putString("game_id", UserInformation.getInstance().getAppid());
                bundle.putString("login_account", UserInformation.getInstance().getmUser().getLogin_account());
                bundle.putString("referer", UserInformation.getInstance().getData_referer());
                bundle.putString("uid", UserInformation.getInstance().getmUser().getUid());
                bundle.putString("c_game_id", UserInformation.getInstance().getData_c_game_id());
                bundle.putString("is_count", "1");

                HttpRequestEntity requestEntiry = new HttpRequestEntity(bundle);
                RequestModel requestModel = new RequestModel(UrlManager.getPlatformUrl().vouchersCountUrl(), requestEntiry);
                DoRequestUtils.doRequest(dataCallback, requestModel);
            }
        },2000);
    }

    /**
     * 获取未过期且未禁用的礼券数量
     * @param data
     * @return
     */
    private int getValidVouchersCount(JSONArray data) {
        // Counts entries whose is_timeout and is_disabled are both not 1; missing flags default to
        // 0 and count as valid, so [{is_timeout:1}, {is_disabled:1}, {}] gives 1. A null or empty
        // array gives 0, and if an entry is not an object, the count reached so far is returned.
        int size =0;
        if(data!=null&&data.length() > 0) {
            try {
                for (int i = 0; i < data.length(); i++) {
                    int is_timeout = ((JSONObject)data.get(i)).optInt("is_timeout", 0);
                    int is_disabled = ((JSONObject)data.get(i)).optInt("is_disabled", 0);
                    if(is_timeout != 1 && is_disabled != 1){
                        size++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return size;
        }
        return 0;
    }

}
