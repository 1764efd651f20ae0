/*
 * Connects the face-recognition manager to the game SDK. start claims the manager's processing
 * flag, installs a new instance carrying onPassed and opens the prompt. The page then calls
 * requestCertifyId and, after device verification, requestRecognitionResult. Both post the shared
 * user parameters from getUserParams plus their step fields to the same endpoint through a loading
 * request. The processing flag lives on the manager singleton: start sets it, and
 * requestRecognitionResult, logoutClick and recognitionBack clear it, so another start is ignored
 * until one of those runs. Failures reach the page through message(), which prefers the server's
 * msg over a bundled string.
 */
package com.cynono.face.recognition.network;

import android.app.Activity;
import android.content.Context;

import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.cynono.face.recognition.manager.FaceRecognitionManager;
import com.lanrato.h5gamessdk.ResConstant;
import com.lanrato.h5gamessdk.SQGamesSDKImpl;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.manager.CustomerServiceManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.UserInformation;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The account SDK's side of face recognition: the certify id and the result come from the
 * real-name service (the real-name url, step "face_step"), events go to SQEventManager, logout and
 * customer service go where the SDK's other screens send them.
 * <p>
 * The recognition page passes its values in this order (not the order the interface's parameter
 * names suggest): requestCertifyId(context, idCard, name, metaInfo, cb) and
 * requestRecognitionResult(context, idCard, name, recognitionType, metaInfo, certifyId,
 * verifyResult, cb).
 */
public class SQFaceRecognitionCallback implements FaceRecognitionManager.IFaceRecognitionCallback {

    private static final String TAG = "SQFaceRecognition";

    /**
     * Runs once the server has taken a passed recognition.
     */
    private final Runnable onPassed;

    /**
     * Private, so instances come only from start, which also sets the processing flag.
     */
    private SQFaceRecognitionCallback(Runnable onPassed) {
        this.onPassed = onPassed;
    }

    /**
     * The real-name service answered that this user must pass face recognition: registers this
     * callback and shows the recognition prompt, unless a recognition is already running.
     */
    public static void start(Context context, String name, String idCard, Runnable onPassed) {
        FaceRecognitionManager manager = FaceRecognitionManager.getInstance();
        // A second prompt is refused while the flag is set; the flag stays set until
        // requestRecognitionResult, logoutClick or recognitionBack clears it.
        if (manager.isFaceVerifyProcessing()) {
            return;
        }
        manager.setFaceVerifyProcessing(true);
        // Each start installs a new instance on the manager, so the onPassed of the latest start
        // is the one that runs.
        manager.setFaceRecognitionCallback(new SQFaceRecognitionCallback(onPassed));
        manager.showRecognitionDialog(context,
                UserInformation.getInstance().getmUser().getLogin_account(), name, idCard);
    }

    @Override
    public void requestCertifyId(final Context context, String idCard, String name, String metaInfo,
                                 final ICallback<String> callback) {
        // A new map is built for every request, so step fields from one call never carry over into
        // the next.
        HashMap<String, Object> map = getUserParams(context);
        map.put("face_step", "certify");
        map.put("true_name", name);
        map.put("id_card", idCard);
        map.put("meta_info", metaInfo);
        DoRequestUtils.doRequestWithLoading(context, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                // A missing data object and a missing certify_id both give an empty id, which the
                // check below treats as failure.
                String certifyId = data == null ? "" : data.optString("certify_id", "");
                // Success needs both code 1 and a non-empty id. For example, code 1 with data {}
                // fails with the server's msg, or with the bundled certify-id-fail text when msg
                // is empty.
                if (result.optInt("code") == 1 && certifyId.length() > 0) {
                    callback.onSuccess(certifyId);
                } else {
                    callback.onFail(message(context, result.optString("msg"), ResConstant.SDK_RECOGNITION_CERTIFY_ID_FAIL));
                }
            }

            @Override
            public void callbackError(String msg, Throwable throwable) {
                // The error text is ignored here: passing null makes message() always fall back to
                // the bundled string.
                callback.onFail(message(context, null, ResConstant.SDK_RECOGNITION_CERTIFY_ID_FAIL));
            }
        }, new RequestModel(UrlManager.getPlatformUrl().realnameAuthUrl(), map));
    }

    @Override
    public void requestRecognitionResult(final Context context, String idCard, String name, String recognitionType,
                                         String metaInfo, String certifyId, String verifyResult,
                                         final ICallback<RecognitionResult> callback) {
        // The device's verification has ended, passed or not.
        FaceRecognitionManager.getInstance().setFaceVerifyProcessing(false);
        // The flag is cleared before the request is sent, so a network failure below still lets a
        // later start show the prompt again.
        HashMap<String, Object> map = getUserParams(context);
        map.put("face_step", "result");
        map.put("true_name", name);
        map.put("id_card", idCard);
        map.put("recognition_type", recognitionType);
        map.put("meta_info", metaInfo);
        map.put("certify_id", certifyId);
        map.put("verify_result", verifyResult);
        DoRequestUtils.doRequestWithLoading(context, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                int code = result.optInt("code");
                // Every code reaches the page through onSuccess, including failed ones; onFail is
                // used only for transport errors.
                callback.onSuccess(new RecognitionResult(code, result.optString("msg")));
                // 1 and 101 are the codes the recognition page takes as passed.
                if (code == 1 || code == 101) {
                    // This runs after the page's onSuccess, so the page has the result first; a
                    // code such as 0 skips it.
                    onPassed.run();
                }
            }

            @Override
            public void callbackError(String msg, Throwable throwable) {
                // A transport failure never runs onPassed; the processing flag was already cleared
                // before sending.
                callback.onFail(message(context, null, ResConstant.SDK_RECOGNITION_CERTIFY_RESULT_FAIL));
            }
        }, new RequestModel(UrlManager.getPlatformUrl().realnameAuthUrl(), map));
    }

    @Override
    public void agreementClick(int agreementType) {
        Logger.i(TAG, "agreementClick(), agreementType=" + agreementType);
    }

    @Override
    public void logoutClick() {
        // The flag is cleared before logging out, so a later start can show the prompt again.
        FaceRecognitionManager.getInstance().setFaceVerifyProcessing(false);
        // The SDK's stored context is cast to Activity; anything else throws ClassCastException
        // here.
        new SQGamesSDKImpl().sdkLogout((Activity) SDKAppManager.getInstance().getContext(),
                CallbackManager.getInstance().getCallback(CallbackType.BACK));
    }

    @Override
    public void serviceClick(Context context) {
        CustomerServiceManager.gotoCustomerService(context);
    }

    @Override
    public void recognitionBack() {
        // Leaving the page without a result also frees the processing flag.
        FaceRecognitionManager.getInstance().setFaceVerifyProcessing(false);
    }

    @Override
    public void requestHelp(Context context, ICallback<String> callback) {
        // The help text is a bundled string returned at once, with no request, so onFail is never
        // called here.
        callback.onSuccess(context.getString(ResourceMan.getStringId(context,
                "sq_h5_sdk_face_recognition_dialog_common_question_content")));
    }

    @Override
    public void dataReport(int type, String data) {
        // Only logs; the data argument appears under the recognitionType label.
        Logger.i(TAG, "dataReport(), type=" + type + ", recognitionType=" + data);
    }

    @Override
    public void eventReport(int eventId, HashMap<String, String> map) {
        SQEventManager.postEvent(eventId, map);
    }

    /**
     * Values are read from UserInformation at call time, so they follow the currently logged-in
     * user. ajax is always the string "1".
     */
    private static HashMap<String, Object> getUserParams(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("app_pst", ApplicationPrefUtils.getString(context, "app_pst", ""));
        map.put("uid", UserInformation.getInstance().getmUser().getUid());
        map.put("login_account", UserInformation.getInstance().getmUser().getLogin_account());
        map.put("game_id", UserInformation.getInstance().getAppid());
        map.put("c_game_id", UserInformation.getInstance().getData_c_game_id());
        map.put("referer", UserInformation.getInstance().getData_referer());
        map.put("ajax", "1");
        return map;
    }

    private static String message(Context context, String msg, String fallbackName) {
        // A null or empty server message falls back to the string resource named by fallbackName,
        // looked up through ResourceMan.
        if (msg != null && msg.length() > 0) {
            return msg;
        }
        return context.getString(ResourceMan.getStringId(context, fallbackName));
    }
}
