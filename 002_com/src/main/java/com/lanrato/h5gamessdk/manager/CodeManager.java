/*
 * Requests an SMS verification code, runs the resend countdown on the main thread and checks a
 * code the user typed. getSMSCode does nothing while the shared counter is above zero. A reply
 * with code 1 starts a 60-second countdown. Code 110403 opens a captcha through AntiBrushManager,
 * and a passed captcha resends the same request bundle with the captcha fields added. Each
 * countdown tick and the final finish go to every registered OnCountDownListener, while
 * checkSMSCode is a separate call that reports the server's verdict through SDKCallback.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.EncUtil;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.StringVerifyUtil;
import com.cynono.anit.brush.callback.IIdentifyCallback;
import com.cynono.anit.brush.data.IdentifyResult;
import com.cynono.anit.brush.manager.AntiBrushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class CodeManager {
    public static final String TAG = "CodeManager";

    /**
     * Identifies the once-per-second countdown message; addOnCountDownListener uses hasMessages on
     * it to tell whether a countdown is running.
     */
    private static final int EVENT_COUNT_DOWN = 1001;
    private static CodeManager instance;
    /**
     * Seconds left before another code may be requested, with zero meaning idle. It is static, so
     * one countdown is shared by the whole process.
     */
    private static final AtomicInteger COUNT_DOWN = new AtomicInteger(0);
    /**
     * Countdown length in seconds, loaded into COUNT_DOWN after a successful send.
     */
    private static final int DEFAULT_COUNT_DOWN_DELAYED = 60;
    /**
     * Bound to the main looper, so ticks and listener calls run on the UI thread. Each tick
     * decrements first and then decides: starting from 60, listeners see 59, 58 ... 1 at
     * one-second steps, and the tick that reaches 0 calls onFinished instead and schedules nothing
     * more.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EVENT_COUNT_DOWN) {
                int coundDown = COUNT_DOWN.decrementAndGet();
                if (coundDown > 0) {
                    for (OnCountDownListener onCountDownListener : onCountDownListeners) {
                        onCountDownListener.onCountDown(coundDown);
                    }
                    handler.sendEmptyMessageDelayed(EVENT_COUNT_DOWN, 1000);
                } else {
                    for (OnCountDownListener onCountDownListener : onCountDownListeners) {
                        onCountDownListener.onFinished();
                    }
                }
            }
        }
    };
    private final List<OnCountDownListener> onCountDownListeners = new ArrayList<>();

    private CodeManager() {

    }

    /**
     * Double-checked lazy creation under the class lock; all callers share one instance and
     * therefore one listener list.
     */
    public static CodeManager getInstance() {
        if (instance == null) {
            synchronized (CodeManager.class) {
                if (instance == null) {
                    instance = new CodeManager();
                }
            }
        }

        return instance;
    }

    /**
     * A listener that is already registered is ignored. When no tick is pending, the new listener
     * gets onFinished at once, so it starts in the finished state; during a countdown it waits for
     * the next tick.
     */
    public void addOnCountDownListener(OnCountDownListener onCountDownListener) {
        if (!onCountDownListeners.contains(onCountDownListener)) {
            onCountDownListeners.add(onCountDownListener);
            if (!handler.hasMessages(EVENT_COUNT_DOWN)) {
                onCountDownListener.onFinished();
            }
        }
    }

    /**
     * Listeners that were never registered are ignored. Registered ones stay referenced by the
     * singleton until they are removed here.
     */
    public void removeOnCountDownListener(OnCountDownListener onCountDownListener) {
        if (onCountDownListeners.contains(onCountDownListener)) {
            onCountDownListeners.remove(onCountDownListener);
        }
    }

    /**
     * onCountDown receives the seconds left on each tick; onFinished fires when the countdown
     * ends, or on registration while idle.
     */
    public interface OnCountDownListener {
        void onCountDown(int second);

        void onFinished();
    }

    /**
     * Returns without any callback while a countdown is running. The phone number is encrypted
     * with EncUtil before sending, and adrtype is empty when AccountManager shows the logo and "1"
     * otherwise. The bundle is final because the reply handler receives it and may reuse it for
     * the captcha retry.
     */
    public void getSMSCode(final Activity activity, String imgCode, String phone, final SDKCallback callback) {
        if (COUNT_DOWN.get() > 0) return;// 正在倒计时

        final Bundle requestBundle = new Bundle();
        requestBundle.putString("phone", EncUtil.enc(phone));
        requestBundle.putString("st", "1");
        requestBundle.putString("img_code", imgCode);// 图形验证码
        requestBundle.putString("timestamp", CommonUtils.getSystemTimeMillis());
        requestBundle.putString("ajax", "1");
        requestBundle.putString("adrtype", AccountManager.getInstance().isShowLogo() ? "" : "1");
        requestBundle.putString("img_ver", "1.0"); // 图形验证码版本，目前为1.0
        requestBundle.putString("img_equipment", UserInformation.getInstance().getData_device_code()); // 设备编码

        HttpRequestEntity requestEntity = new HttpRequestEntity(requestBundle);
        DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                smsCodeCallbackSuccess(activity, paramObject, requestBundle, callback);
            }

            @Override
            public void callbackError(String errorMsg, Throwable t) {
                smsCodeCallbackError(activity, errorMsg);
            }
        }, new RequestModel(UrlManager.getPlatformUrl().getSmsCodeUrl(), requestEntity));
    }

    /**
     * Branches on the reply code. Code 1 shows a success toast, starts the 60-second countdown and
     * passes the data field to callback.onFinished. Code 110403 hands over to the captcha flow
     * without calling the callback. Any other value toasts msg, falling back to the localized
     * failure text when msg is absent, and calls onFailure. An exception is only printed, and the
     * callback then hears nothing.
     */
    private void smsCodeCallbackSuccess(Activity activity, JSONObject paramObject, Bundle requestBundle, SDKCallback callback) {
        try {
            Logger.i(TAG, "smsCodeCallbackSuccess，paramObject:" + paramObject.toString());
            int code = paramObject.optInt("code");// 返回值 1成功
            String msgStr = paramObject.optString("msg", activity.getString(ResourceMan.getStringId(activity, SDKAppManager.getInstance().getResName("SDK_GET_VERIFY_CODE_FAIL"))));
            String data = paramObject.optString("data");

            if (code == 1) {// 发送验证码成功
                SDKUtil.showToastByData(activity, activity.getString(ResourceMan.getStringId(activity, SDKAppManager.getInstance().getResName("SDK_GET_VERIFY_CODE_SUCCESS"))));
                COUNT_DOWN.set(DEFAULT_COUNT_DOWN_DELAYED);
                handler.sendEmptyMessageDelayed(EVENT_COUNT_DOWN, 1000);
                callback.onFinished(data);
            } else if (code == 110403) {// 需要出现天御腾讯验证码
                showTencentIdentifyCode(activity, requestBundle, callback);
            } else {// 其他错误
                SDKUtil.showToastByData(activity, msgStr);
                callback.onFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A network failure only toasts a non-empty message; no SDKCallback is notified on this path.
     */
    private void smsCodeCallbackError(Activity activity, String errorMsg) {
        // 请求回调失败
        if (StringVerifyUtil.isNotEmpty(errorMsg))
            SDKUtil.showToastByData(activity, errorMsg);
    }

    /**
     * Returns at once if AntiBrushManager reports a check already in progress, so a second trigger
     * during one opens nothing.
     */
    private void showTencentIdentifyCode(final Activity activity, final Bundle requestBundle, final SDKCallback callback) {
        Logger.i("showTencentIdentifyCode requestBundle:"+requestBundle);
        if(AntiBrushManager.getInstance().isAntiBrushProcessing()){
            Logger.i("正在处理防刷流程，不再重复处理");
            return;
        }
        AntiBrushManager.getInstance().showIdentifyCodePage(activity, true, UserInformation.getInstance().getData_game_id(), UserInformation.getInstance().getData_c_game_id());

        AntiBrushManager.getInstance().setIdentifyCallback(new IIdentifyCallback() {
            @Override
            public void getIdentifyResult(IdentifyResult result) {
                // ret 0 means the captcha passed. The timestamp is refreshed and the captcha app
                // id, ticket and random string are added to the same bundle. The request then goes
                // to the same URL, and its reply runs through smsCodeCallbackSuccess again.
                if (result != null && result.getRet() == 0) {
                    requestBundle.putString("timestamp", CommonUtils.getSystemTimeMillis());
                    requestBundle.putString("img_appid", result.getAppId());
                    requestBundle.putString("img_ticket", result.getTicket());
                    requestBundle.putString("img_randstr", result.getRandStr());
                    DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
                        @Override
                        public void callbackSuccess(JSONObject paramObject) {
                            smsCodeCallbackSuccess(activity, paramObject, requestBundle, callback);
                        }

                        @Override
                        public void callbackError(String errorMsg, Throwable t) {
                            smsCodeCallbackError(activity, errorMsg);
                        }
                    }, new RequestModel(UrlManager.getPlatformUrl().getSmsCodeUrl(), new HttpRequestEntity(requestBundle)));
                } else {
                    String errorMsg = "";
                    // ret 2 leaves the message empty, so smsCodeCallbackError shows nothing; any
                    // other failing ret is formatted into the localized captcha error string.
                    if (2 != result.getRet()) {
                        errorMsg = activity.getString(ResourceMan.getStringId(activity, SDKAppManager.getInstance().getResName("TENCENT_VERIFY_ERROR")), result.getRet());
                    }
                    smsCodeCallbackError(activity, errorMsg);
                }
            }
        });
    }

    /**
     * 验证短信验证码
     */
    public void checkSMSCode(final Activity activity, String code, String phone, final SDKCallback callback) {
        // Code 1 passes the server's msg, not data, to callback.onFinished; otherwise onFailure
        // runs before the toast. The local int code holds the server result and hides the method's
        // code parameter, which is used only in the request.
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                try {
                    Logger.d(TAG, "checkSMSCode paramObject:" + paramObject.toString());
                    int code = paramObject.optInt("code");
                    String msgStr = paramObject.optString("msg", activity.getString(ResourceMan.getStringId(activity, SDKAppManager.getInstance().getResName("SDK_CHECK_VERIFY_CODE_FAIL"))));
                    if (code == 1) {
                        callback.onFinished(msgStr);
                    } else {
                        callback.onFailure();
                        SDKUtil.showToastByData(activity, msgStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String errorMsg, Throwable t) {
                // 请求回调失败
                if (StringVerifyUtil.isNotEmpty(errorMsg))
                    SDKUtil.showToastByData(activity, errorMsg);
            }
        };

        Bundle requestBundle = new Bundle();
        requestBundle.putString("code", code);
        requestBundle.putString("phone", EncUtil.enc(phone));
        HttpRequestEntity requestEntity = new HttpRequestEntity(requestBundle);
        // Sends the typed code and the encrypted phone to the check URL with doRequestWithLoading;
        // the countdown and the listeners are not touched.
        DoRequestUtils.doRequestWithLoading(activity, dataCallback, new RequestModel(UrlManager.getPlatformUrl().checkSmsCodeUrl(), requestEntity));
    }
}
