/*
 * Runs a face verification screen showing the user's name, ID and a highlighted account hint. On
 * start it checks the agreement box, asks for camera permission, and fetches a certify ID through
 * the FaceRecognitionManager callback. It then runs ZIMFacade verification with that ID and asks
 * the callback for the server result, which opens RecognitionResultActivity. Most steps report an
 * event number through the same callback, and failure paths also send dataReport(0,
 * recognitionType). The result activity's resultCode then decides whether this page stays, logs
 * out or finishes. Help text is fetched on first use and cached for the help dialog.
 */
package com.cynono.face.recognition.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.branefen.baselibs.plugin.PluginBaseActivity;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.cynono.face.recognition.dialog.CommonDialog;
import com.cynono.face.recognition.dialog.DialogParams;
import com.cynono.face.recognition.manager.FaceRecognitionManager;
import com.cynono.face.recognition.network.ICallback;
import com.cynono.face.recognition.network.RecognitionResult;
import com.galrotor.base.permissions.OnPermissionRequestListener;
import com.galrotor.base.permissions.PermissionResult;
import com.galrotor.component.sqpermissions.SQPermissions;

import java.util.HashMap;

/**
 * 人脸识别主页面
 */
public class RecognitionMainActivity extends PluginBaseActivity {

    /**
     * Log tag.
     */
    private final String TAG = RecognitionMainActivity.class.getSimpleName();

    /**
     * Intent usage 用户姓名的键
     */
    public static final String USER_NAME_KEY = "USER_NAME_KEY";

    /**
     * Intent usage 用户身份证号的键
     */
    public static final String USER_ID_CARD_KEY = "USER_ID_CARD_KEY";

    /**
     * Intent usage 用户账号的键
     */
    public static final String USER_ACCOUNT_KEY = "USER_ACCOUNT_KEY";

    /**
     * Intent usage 人脸识别类型的键
     */
    public static final String RECOGNITION_TYPE_KEY = "RECOGNITION_TYPE_KEY";

    /**
     * 抽检
     */
    public static final String RECOGNITION_TYPE_INSPECTION = "0";

    /**
     * 防刷
     */
    public static final String RECOGNITION_TYPE_ANTI_BRUSH = "1";

    /**
     * 返回
     */
    private ImageView ivBack;

    /**
     * 开始识别 - 提示文字
     */
    private TextView tvHint;

    /**
     * 姓名
     */
    private TextView tvName;

    /**
     * 身份证号
     */
    private TextView tvIdCard;

    /**
     * 帮助
     */
    private TextView tvHelp;

    /**
     * 同意协议勾选框
     */
    private CheckBox cbAgree;

    /**
     * 开始识别按钮
     */
    private Button btnStart;

    /**
     * 帮助弹窗
     */
    private CommonDialog helpDialog;

    /**
     * 帮助弹窗内容
     */
    private String helpContent;

    /**
     * 用户姓名
     */
    private String userName;

    /**
     * 用户身份证号
     */
    private String userIdCard;

    /**
     * 用户账号
     */
    private String userAccount;

    /**
     * 人脸识别类型：抽检 or 防刷
     */
    private String recognitionType = RECOGNITION_TYPE_INSPECTION;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(ResourceMan.getLayoutId(getContext(), "sq_h5_sdk_activity_recognition_main"));
        // initData must come before initView, because initView reads userAccount, which initData
        // guarantees is non-null.
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            userName = getIntent().getStringExtra(USER_NAME_KEY);
            userIdCard = getIntent().getStringExtra(USER_ID_CARD_KEY);
            userAccount = getIntent().getStringExtra(USER_ACCOUNT_KEY);
            // getStringExtra returns null for an absent key, so the field's default of "0"
            // survives only in the no-intent branch.
            recognitionType = getIntent().getStringExtra(RECOGNITION_TYPE_KEY);
        } else {
            // With no intent, dataReport(0, recognitionType) is sent at once, and the page still
            // goes on to load.
            if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                    .dataReport(0, recognitionType);
            }
        }
        // The account is normalised to an empty string because initView calls indexOf and length
        // on it.
        if (userAccount == null) {
            userAccount = "";
        }
        // 事件上报：页面加载
        FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
            .eventReport(18101, null);

        try {
            // install runs here, before getMetaInfos and verify are used later. A failure is
            // reported as event 18102 with the exception message, plus dataReport, but the page
            // still opens.
            ZIMFacade.install(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            // 事件上报：人脸识别组件初始化失败
            HashMap<String, String> map = new HashMap<>();
            map.put("msg", e.getMessage());
            FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                .eventReport(18102, map);
            if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                    .dataReport(0, recognitionType);
            }
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(ResourceMan.getResourceId(getContext(), "iv_recognition_title_back"));
        // The title back arrow finishes the page first. Then, if a callback is set, it reports
        // 18103 and calls recognitionBack, the same steps as onBackPressed but with the added
        // finish.
        ivBack.setOnClickListener(v -> {
            finish();
            if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                // 事件上报：返回
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                    .eventReport(18103, null);
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().recognitionBack();
            }
        });

        tvHint = (TextView) findViewById(ResourceMan.getResourceId(getContext(), "tv_recognition_main_hint"));
        String hintTxt = getContext().getString(
            ResourceMan.getStringId(getContext(), "sq_h5_sdk_face_recognition_start_hint"), userAccount
        );
        SpannableStringBuilder builder = new SpannableStringBuilder(hintTxt);
        // Example: with a hint of "Account abc12 verify" and userAccount "abc12", indexOf gives 8
        // and the cyan span covers 8 to 13. An empty account gives a zero-length span at 0.
        int highlightStart = hintTxt.indexOf(userAccount);
        builder.setSpan(
            new ForegroundColorSpan(
                getContext().getResources().getColor(
                    ResourceMan.getColorId(getContext(), "sq_h5_sdk_face_recognition_color_cyan")
                )
            ),
            highlightStart,
            highlightStart + userAccount.length(),
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        tvHint.setText(builder);

        tvName = (TextView) findViewById(ResourceMan.getResourceId(getContext(), "tv_recognition_main_name"));
        tvName.setText(userName);

        tvIdCard = (TextView) findViewById(ResourceMan.getResourceId(getContext(), "tv_recognition_main_id"));
        tvIdCard.setText(userIdCard);

        tvHelp = (TextView) findViewById(ResourceMan.getResourceId(getContext(), "tv_recognition_title_help"));
        tvHelp.setOnClickListener(v -> handleHelpDialog());

        cbAgree = (CheckBox) findViewById(ResourceMan.getResourceId(getContext(), "cb_recognition_main_agree"));

        btnStart = (Button) findViewById(ResourceMan.getResourceId(getContext(), "btn_recognition_main_start"));
        btnStart.setOnClickListener(v -> startRecognition());
    }

    private void startRecognition() {
        // 事件上报：是否同意协议
        HashMap<String, String> map = new HashMap<>();
        // The event message is either the agreement-agree or the agreement-disagree string, so
        // 18104 is sent on every tap, checked or not.
        map.put(
            "msg", cbAgree.isChecked() ?
                getContext().getString(
                    ResourceMan.getStringId(
                        getContext(),
                        "sq_h5_sdk_face_recognition_event_agreement_agree"
                    )
                ) :
                getContext().getString(
                    ResourceMan.getStringId(
                        getContext(),
                        "sq_h5_sdk_face_recognition_event_agreement_disagree"
                    )
                )
        );
        FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
            .eventReport(18104, map);

        if (cbAgree.isChecked()) {
            // Recognition goes on only when the box is checked and the camera permission, asked
            // for with request code 1, is granted. A denial shows a toast pointing to the system
            // settings.
            SQPermissions.requestCameraPermission(getContext(), 1, new OnPermissionRequestListener() {
                @Override
                public void onPermissionRequestResult(PermissionResult result) {
                    if (result.result == PackageManager.PERMISSION_GRANTED) {
                        initRecognition();
                    } else {
                        CommonUtils.showToast(getContext(), "请前往手机-设置中开启相机权限。");
                    }
                }
            });
        } else {
            // With the box unchecked, only a toast asking for agreement appears, and no permission
            // request is made.
            CommonUtils.showToast(
                getContext(),
                getContext().getString(
                    ResourceMan.getStringId(getContext(), "sq_h5_sdk_face_recognition_agreement_agree")
                )
            );
        }
    }

    private void initRecognition() {
        // Without a callback no certify ID can be requested, so the tap does nothing further.
        if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() == null) {
            return;
        }
        // The device meta info is sent with the certify-ID request and reused in
        // handleRecognitionResult.
        String metaInfo = ZIMFacade.getMetaInfos(getContext());
        FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
            .requestCertifyId(getContext(), userIdCard, userName, metaInfo, new ICallback<String>() {
            @Override
            public void onSuccess(String certifyId) {
                Logger.i(TAG, "initRecognition(),开始人脸识别，certifyId=" + certifyId);
                // 事件上报：开始识别
                HashMap<String, String> map7 = new HashMap<>();
                map7.put("certifyId", certifyId);
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                    .eventReport(18105, map7);
                // verify runs with the certify ID returned by the callback. Its listener logs,
                // reports 18107 with the code and reason, and returns true.
                ZIMFacadeBuilder.create(getContext()).verify(certifyId, false, response -> {
                    Logger.i(TAG, "initRecognition(),识别结果:code=" + response.code
                        + ",msg=" + response.msg + ",reason=" + response.reason + ",deviceToken=" + response.deviceToken);
                    // 事件上报：识别结果
                    HashMap<String, String> map9 = new HashMap<>();
                    map9.put("code", "" + response.code);
                    map9.put("msg", response.reason);
                    FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                        .eventReport(18107, map9);
                    // Code 1003 stops here, with no result query and no result page; every other
                    // code goes on to the server query.
                    if (response.code != 1003) {
                        handleRecognitionResult(metaInfo, certifyId, response.code);
                    }
                    return true;
                });
            }

            @Override
            public void onFail(String message) {
                Logger.i(TAG, "initRecognition(), 接口访问异常，message=" + message);
                // On a certify-ID failure, the message is toasted, reported as 18106, and
                // dataReport(0, ...) is sent. The page stays open, so start can be tapped again.
                CommonUtils.showToast(getContext(), message);
                // 事件上报：获取certifyId失败
                HashMap<String, String> map8 = new HashMap<>();
                map8.put("msg", message);
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                    .eventReport(18106, map8);
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                    .dataReport(0, recognitionType);
            }
        });
    }

    private void handleRecognitionResult(String metaInfo, String certifyId, int code) {
        // Only code 1000 counts as passed. 1000 gives "1", and any other code, for example 1001,
        // gives "0".
        String verifyResult = code == 1000 ? "1" : "0";
        FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
            .requestRecognitionResult(
                getContext(),
                userIdCard, userName, recognitionType, metaInfo, certifyId, verifyResult,
                new ICallback<RecognitionResult>() {
                    @Override
                    public void onSuccess(RecognitionResult result) {
                        Logger.i(TAG, "handleRecognitionResult(),人脸识别结果查询成功，certifyId=" + certifyId);
                        // 事件上报：结果查询成功
                        HashMap<String, String> map11 = new HashMap<>();
                        map11.put("code", "" + result.getCode());
                        map11.put("msg", result.getMessage());
                        FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                            .eventReport(18108, map11);
                        // Server codes 1 and 101 send no dataReport; any other code, for example
                        // 0, sends dataReport(0, ...). The result page opens in every case.
                        if (result.getCode() != 1 && result.getCode() != 101) {
                            FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                                .dataReport(0, recognitionType);
                        }
                        Intent intent = new Intent(getContext(), RecognitionResultActivity.class);
                        intent.putExtra("RECOGNITION_RESULT_KEY_CODE", result.getCode());
                        intent.putExtra("RECOGNITION_RESULT_KEY_MESSAGE", result.getMessage());
                        // Request code 1000 is used, but onActivityResult acts on the result code
                        // alone.
                        startActivityForResult(intent, 1000);
                    }

                    @Override
                    public void onFail(String message) {
                        Logger.i(TAG, "handleRecognitionResult(),人脸识别结果查询失败，message=" + message);
                        // 事件上报：结果查询失败
                        HashMap<String, String> map12 = new HashMap<>();
                        map12.put("msg", message);
                        FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                            .eventReport(18109, map12);
                        Intent intent = new Intent(getContext(), RecognitionResultActivity.class);
                        // A failed query is shown on the result page as code -1 with the failure
                        // message.
                        intent.putExtra("RECOGNITION_RESULT_KEY_CODE", -1);
                        intent.putExtra("RECOGNITION_RESULT_KEY_MESSAGE", message);
                        startActivityForResult(intent, 1000);
                        FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                            .dataReport(0, recognitionType);
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        // Back reports 18103 and calls recognitionBack, but does not call finish here, and it
        // always returns true.
        if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
            // 事件上报：返回
            FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                .eventReport(18103, null);
            FaceRecognitionManager.getInstance().getFaceRecognitionCallback().recognitionBack();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i(TAG, "onActivityResult()：resultCode=" + resultCode);
        // 1001 keeps this page open and passes the result to the base class. 1003 calls
        // logoutClick (when a callback exists) and then finishes. Any other code, including a
        // cancel, finishes.
        if (1001 == resultCode) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (1003 == resultCode) {
            if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().logoutClick();
            }
            finish();
        } else {
            finish();
        }
    }

    private void handleHelpDialog() {
        // helpContent is filled on the first request, from either the success text or the failure
        // text, so later taps show the cached text without a new request. With no callback set,
        // nothing is shown.
        if (TextUtils.isEmpty(helpContent)) {
            if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback()
                    .requestHelp(getContext(), new ICallback<String>() {
                    @Override
                    public void onSuccess(String content) {
                        helpContent = content;
                        showHelpDialog();
                    }

                    @Override
                    public void onFail(String content) {
                        helpContent = content;
                        showHelpDialog();
                    }
                });
            }
        } else {
            showHelpDialog();
        }
    }

    private void showHelpDialog() {
        // One dialog instance is created lazily and reused. Title, message and buttons are set
        // again on every show, so a changed helpContent is picked up.
        if (helpDialog == null) {
            helpDialog = new CommonDialog(getContext());
        }
        helpDialog.setTitle(
            getContext().getString(
                ResourceMan.getStringId(
                    getContext(),
                    "sq_h5_sdk_face_recognition_dialog_common_question_title"
                )
            )
        )
        .setMessage(helpContent)
        .setCancelType(false)
        .setConfirmContent(
            getContext().getString(
                ResourceMan.getStringId(getContext(), "sq_h5_sdk_face_recognition_dialog_know")
            )
        )
        .setButtonType(DialogParams.ButtonType.ONLY_CONFIRM)
        .setConfirmClickListener(v -> helpDialog.dismiss())
        .show();
    }

}
