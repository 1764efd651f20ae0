/*
 * Coordinates the face-recognition prompts as a process-wide singleton and hands every user
 * decision to a host-supplied IFaceRecognitionCallback. Most prompts are cached CommonDialog
 * instances whose texts and listeners are reset on each call before show(). The start and
 * account-error prompts first refuse x86 devices. Their confirm buttons report to the host and
 * launch RecognitionMainActivity with the user's details, while cancelling either shows an exit
 * confirmation or asks the host to log out. The title button of the recognition prompts loads help
 * text once through the callback and shows it in a help dialog.
 */
package com.cynono.face.recognition.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.branefen.baselibs.utils.ResourceMan;
import com.cynono.face.recognition.activity.RecognitionMainActivity;
import com.cynono.face.recognition.dialog.CommonDialog;
import com.cynono.face.recognition.dialog.DialogParams;
import com.cynono.face.recognition.network.ICallback;
import com.cynono.face.recognition.network.RecognitionResult;
import com.galrotor.component.deviceinfo.DeviceInfo;

import java.util.HashMap;

public class FaceRecognitionManager {
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean isFaceVerifyProcessing = false;
    private static FaceRecognitionManager instance;
    private FaceRecognitionManager() {
    }

    /**
     * Created lazily; the second null check inside the class lock stops two threads that both saw
     * null from each building an instance.
     */
    public static FaceRecognitionManager getInstance() {
        if (instance == null){
            synchronized (FaceRecognitionManager.class){
                if (instance == null){
                    instance = new FaceRecognitionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each cached dialog is built with the Context of the first call that needs it. Later calls
     * reset its params and listeners, whose lambdas capture the newer Context, but the window
     * stays bound to the original Context.
     */
    private CommonDialog recognitionDelayDialog;
    private CommonDialog recognitionDialog;
    private CommonDialog accountErrorDialog;
    private CommonDialog serviceCloseDialog;
    private CommonDialog exitDialog;
    private CommonDialog helpDialog;
    /**
     * Filled by the first help request, whether it succeeds or fails, and reused after that.
     */
    private String helpContent;
    private IFaceRecognitionCallback mFaceRecognitionCallback;

    public void setFaceVerifyProcessing(boolean faceVerifyProcessing) {
        isFaceVerifyProcessing = faceVerifyProcessing;
    }

    public boolean isFaceVerifyProcessing() {
        return isFaceVerifyProcessing;
    }

    /**
     * Dismissing recognitionDialog first keeps only one of the two recognition prompts on screen.
     * This prompt offers only a cancel button that just dismisses it, plus the help title button.
     */
    public void showRecognitionDelayDialog(Context context){
        if (recognitionDialog != null) {
            recognitionDialog.dismiss();
        }

        if (recognitionDelayDialog == null) {
            recognitionDelayDialog = new CommonDialog(context);
        }
        recognitionDelayDialog.setTitle(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_title")))
                .setTitleButtonContent(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_help")))
                .setMessage(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_dialog_interrupt_remind")))
                .setCancelType(false)
                .setTitleButtonClickListener((CommonDialog dialog) -> {
                        handleHelpDialog(context);
                })
                .setButtonType(DialogParams.ButtonType.ONLY_CANCEL)
                .setCancelContent(context.getResources().getString(ResourceMan.getStringId(context, "sq_h5_sdk_face_recognition_dialog_know")))
                .setCancelClickListener((CommonDialog dialog) -> {
                        recognitionDelayDialog.dismiss();
                })
                .show();
    }

    public void showRecognitionDialog(Context context, String userAccount, String userName, String userIdCard) {
        // On an x86 ABI the unsupported-CPU tip replaces this prompt and the method returns before
        // any event is reported.
        if (isX86CPU()) {
            showUnSupportCPUTipsDialog(context);
            return;
        }

        if (recognitionDelayDialog != null) {
            recognitionDelayDialog.dismiss();
        }

        if (recognitionDialog == null) {
            recognitionDialog = new CommonDialog(context);
        }
        // Every call resets all texts and listeners on the cached instance, so the lambdas always
        // capture this call's Context and user details.
        recognitionDialog.setTitle(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_title")))
                .setTitleButtonContent(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_help")))
                .setMessage(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_dialog_recognition_remind")))
                .setCancelType(false)
                .setTitleButtonClickListener((CommonDialog dialog) -> {
                        handleHelpDialog(context);
                })
                .setButtonType(DialogParams.ButtonType.BOTH)
                .setConfirmContent(context.getResources().getString(ResourceMan.getStringId(context, "sq_h5_sdk_face_recognition_dialog_start")))
                .setConfirmClickListener((CommonDialog dialog) -> {
                        // Confirming runs in this order: dismiss, dataReport(1, "0"),
                        // eventReport(18003), then launch with recognition type "0".
                        recognitionDialog.dismiss();
                        if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                            FaceRecognitionManager.getInstance().getFaceRecognitionCallback().dataReport(1, "0");
                        }
                        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18003, null);
                        launchRecognition(context, userAccount, userName, userIdCard, "0");
                })
                .setCancelContent(context.getResources().getString(ResourceMan.getStringId(context, "sq_h5_sdk_face_recognition_dialog_suspend")))
                .setCancelClickListener((CommonDialog dialog) -> {
                        // Suspending does not end the flow. The exit dialog's cancel button can
                        // show this same cached dialog again.
                        recognitionDialog.dismiss();
                        showExitDialog(context);
                })
                .show();
        // Reported after the dialog is shown, through the callback without a null check. The host
        // must therefore register the callback before calling this method.
        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18001, null);
    }

    public void showAccountErrorDialog(Context context, String userAccount, String userName, String userIdCard) {
        if (isX86CPU()) {
            showUnSupportCPUTipsDialog(context);
            return;
        }

        // A visible instance is dismissed and then shown again below, so its views are refreshed
        // with the new params.
        if (accountErrorDialog != null) {
            accountErrorDialog.dismiss();
        }

        if (accountErrorDialog == null) {
            accountErrorDialog = new CommonDialog(context);
        }
        // No title is set, so the title view shows whatever the cached params hold, which is null
        // on first use and displays as empty text.
        accountErrorDialog.setTitleButtonContent(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_service")))
                .setMessage(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_dialog_error_remind")))
                .setTitleButtonColor(context.getResources()
                        .getColor(ResourceMan.getColorId(context ,"sq_h5_sdk_face_recognition_color_gray_deep")))
                .setTitleButtonSize(context.getResources()
                        .getDimension(ResourceMan.getDimenId(context ,"sq_h5_sdk_face_recognition_text_size")))
                .setCancelType(false)
                .setTitleButtonClickListener((CommonDialog dialog) -> {
                        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().serviceClick(context);
                })
                .setButtonType(DialogParams.ButtonType.BOTH)
                .setConfirmContent(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_confirm")))
                .setConfirmClickListener((CommonDialog dialog) -> {
                        // Same sequence as the start prompt, but the data report and the launch
                        // both use type "1" to mark this entry path.
                        accountErrorDialog.dismiss();
                        if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                            FaceRecognitionManager.getInstance().getFaceRecognitionCallback().dataReport(1, "1");
                        }
                        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18003, null);
                        launchRecognition(context, userAccount, userName, userIdCard, "1");
                })
                .setCancelContent(context.getResources().getString(ResourceMan.getStringId(context, "sq_h5_sdk_face_recognition_exit_game")))
                .setCancelClickListener((CommonDialog dialog) -> {
                        // Cancelling here asks the host to log out instead of showing the exit
                        // dialog.
                        accountErrorDialog.dismiss();
                        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().logoutClick();
                })
                .show();
        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18001, null);
    }

    /**
     * No button type is set, so the instance keeps the params default BOTH. Think-again restores
     * recognitionDialog if it exists, while confirming reports 18002 and asks the host to log out.
     */
    public void showExitDialog(Context context){

        if (exitDialog == null) {
            exitDialog = new CommonDialog(context);
        }
        exitDialog.setTitle(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_dialog_exit_enquire")))
                .setMessage(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_dialog_exit_message")))
                .setCancelType(false)
                .setCancelContent(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_dialog_think_again")))
                .setCancelClickListener((CommonDialog dialog) -> {
                        exitDialog.dismiss();
                        if (recognitionDialog != null) {
                            recognitionDialog.show();
                        }
                })
                .setConfirmContent(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_dialog_confirm")))
                .setConfirmClickListener((CommonDialog dialog) -> {
                        exitDialog.dismiss();
                        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18002, null);
                        if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                            FaceRecognitionManager.getInstance().getFaceRecognitionCallback().logoutClick();
                        }
                })
                .show();
    }

    /**
     * A single cancel button asks the host to log out. Like the other prompts, this dialog reports
     * 18001 once it is shown.
     */
    public void showServiceCloseDialog(Context context){
        if (serviceCloseDialog != null) {
            serviceCloseDialog.dismiss();
        }

        if (serviceCloseDialog == null) {
            serviceCloseDialog = new CommonDialog(context);
        }
        serviceCloseDialog.setTitleButtonContent(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_service")))
                .setMessage(context.getResources().getString(ResourceMan.getStringId(context, "sq_h5_sdk_face_recognition_dialog_service_close_remind")))
                .setTitleButtonColor(context.getResources()
                        .getColor(ResourceMan.getColorId(context ,"sq_h5_sdk_face_recognition_color_gray_deep")))
                .setTitleButtonSize(context.getResources()
                        .getDimension(ResourceMan.getDimenId(context ,"sq_h5_sdk_face_recognition_text_size")))
                .setCancelType(false)
                .setTitleButtonClickListener((CommonDialog dialog) -> {
                        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().serviceClick(context);
                })
                .setButtonType(DialogParams.ButtonType.ONLY_CANCEL)
                .setCancelContent(context.getResources().getString(ResourceMan.getStringId(context, "sq_h5_sdk_face_recognition_exit_game")))
                .setCancelClickListener((CommonDialog dialog) -> {
                        serviceCloseDialog.dismiss();
                        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().logoutClick();
                })
                 .show();
        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18001, null);
    }

    /**
     * Returns true if any supported ABI starts with "x86", which covers both "x86" and "x86_64".
     * An empty ABI list yields false.
     */
    private boolean isX86CPU() {
        boolean isX86CPU = false;
        String[] astrABI = DeviceInfo.getCPUSupportedABIs();
        for (String str : astrABI) {
            if (str.startsWith("x86")) {
                isX86CPU = true;
                break;
            }
        }
        return isX86CPU;
    }


    /**
     * A new dialog is built on every call rather than cached. Its cancel listener therefore
     * dismisses the dialog it is handed instead of a field.
     */
    public void showUnSupportCPUTipsDialog(Context context) {
        new CommonDialog(context)
                .setTitleButtonContent(context.getResources().getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_service")))
                .setMessage(context.getResources().getString(ResourceMan.getStringId(context, "sq_h5_sdk_face_recognition_dialog_unsupported_cpu")))
                .setTitleButtonColor(context.getResources()
                        .getColor(ResourceMan.getColorId(context ,"sq_h5_sdk_face_recognition_color_gray_deep")))
                .setTitleButtonSize(context.getResources()
                        .getDimension(ResourceMan.getDimenId(context ,"sq_h5_sdk_face_recognition_text_size")))
                .setCancelType(false)
                .setTitleButtonClickListener((CommonDialog dialog) -> {
                        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().serviceClick(context);
                })
                .setButtonType(DialogParams.ButtonType.ONLY_CANCEL)
                .setCancelContent(context.getResources().getString(ResourceMan.getStringId(context, "sq_h5_sdk_face_recognition_exit_game")))
                .setCancelClickListener((CommonDialog dialog) -> {
                        dialog.dismiss();
                        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().logoutClick();
                })
                .show();
    }

    private void handleHelpDialog(Context context) {
        // Help text is requested only while the cache is null or empty. Because a failure message
        // is cached as well, later taps show that message without asking the host again. If no
        // callback is registered, the tap shows nothing.
        if (TextUtils.isEmpty(helpContent)) {
            if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().requestHelp(context, new ICallback<String>(){
                    @Override
                    public void onSuccess(String content){
                        helpContent = content;
                        showHelpDialog(context);
                    }

                    @Override
                    public void onFail(String error){
                        helpContent = error;
                        showHelpDialog(context);
                    }
                });
            }
        } else {
            showHelpDialog(context);
        }
    }

    /**
     * The help dialog has a single confirm button that only dismisses it. The cached help text
     * becomes its HTML message.
     */
    private void showHelpDialog(Context context){
        if (helpDialog == null) {
            helpDialog = new CommonDialog(context);
        }
        helpDialog.setTitle(context.getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_dialog_common_question_title")))
                .setMessage(helpContent)
                .setCancelType(false)
                .setConfirmContent(context.getString(ResourceMan.getStringId(context ,"sq_h5_sdk_face_recognition_dialog_know")))
                .setButtonType(DialogParams.ButtonType.ONLY_CONFIRM)
                .setConfirmClickListener((CommonDialog dialog) -> {
                        dialog.dismiss();
                })
                .show();
    }

    /**
     * Passes the user's details and the entry path to RecognitionMainActivity as string extras:
     * "0" comes from the recognition prompt and "1" from the account-error prompt.
     */
    private void launchRecognition(Context context, String userAccount, String userName, String userIdCard, String recognitionType) {
        Intent intent = new Intent(context, RecognitionMainActivity.class);
        intent.putExtra("USER_ACCOUNT_KEY", userAccount);
        intent.putExtra("USER_NAME_KEY", userName);
        intent.putExtra("USER_ID_CARD_KEY", userIdCard);
        intent.putExtra("RECOGNITION_TYPE_KEY", recognitionType);
        context.startActivity(intent);
    }

    /**
     * Several show paths call the callback without a null check, so it has to be set before any
     * prompt is shown.
     */
    public void setFaceRecognitionCallback(IFaceRecognitionCallback faceRecognitionCallback) {
        this.mFaceRecognitionCallback = faceRecognitionCallback;
    }

    public IFaceRecognitionCallback getFaceRecognitionCallback() {
        return mFaceRecognitionCallback;
    }


    private interface OnPermissionReadyCallback {
        void onPermissionReady();
    }

    /**
     * Within this class only requestHelp, dataReport, eventReport, logoutClick and serviceClick
     * are called. The remaining methods are not invoked anywhere in this class.
     */
    public interface IFaceRecognitionCallback {
        /**
         * 用户请求信息采集
         * @param context   上下文环境
         * @param callback  请求后回调
         */
        void requestCertifyId(Context context, String username, String userId, String account, ICallback<String> callback);

        /**
         * 用户请求认证结果信息
         * @param context   上下文环境
         * @param callback  请求后回调
         */
        void requestRecognitionResult(Context context, String username, String account, String phone, String certifyId, String token, String code, ICallback<RecognitionResult> callback);

        /**
         * 用户点击协议时的回调
         */
        void agreementClick(int agreementType);

        /**
         * 用户点击登出按钮时回调
         */
        void logoutClick();

        /**
         * 用户点击客服时回调
         * @param context   上下文环境
         */
        void serviceClick(Context context);

        /**
         * 认证结束回调
         */
        void recognitionBack();

        /**
         * 用户请求帮助回调
         * @param context   上下文环境
         * @param callback  请求后回调
         */
        void requestHelp(Context context, ICallback<String> callback);

        /**
         * 进行上报
         */
        void dataReport(int type, String data);

        /**
         * 进行事件上报
         */
        void eventReport(int eventId, HashMap<String, String> map);
    }
}
