/*
 * onCreate reads the code and message from the intent, logs them, and lets initView choose the
 * icon, text and visible controls. Both result buttons and the back key leave through
 * finishWithResult, which sets the result on the host activity and then finishes. The
 * contact-service link only forwards the click to the callback registered with
 * FaceRecognitionManager and leaves the page open.
 */
package com.cynono.face.recognition.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branefen.baselibs.plugin.PluginBaseActivity;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.cynono.face.recognition.manager.FaceRecognitionManager;

/**
 * 人脸识别结果页. Opened by RecognitionMainActivity with the result code and message; it answers
 * with a result code: 1001 retry (the main page stays), 1003 exit the account, 1002 back to the
 * game (the main page closes).
 */
public class RecognitionResultActivity extends PluginBaseActivity {

    private static final String TAG = "RecognitionResultActivity";

    /**
     * Extra keys the caller must use when it starts this page.
     */
    public static final String RECOGNITION_RESULT_KEY_CODE = "RECOGNITION_RESULT_KEY_CODE";
    public static final String RECOGNITION_RESULT_KEY_MESSAGE = "RECOGNITION_RESULT_KEY_MESSAGE";

    public static final int RESULT_CODE_RETRY = 1001;
    public static final int RESULT_CODE_BACK_GAME = 1002;
    public static final int RESULT_CODE_EXIT_ACCOUNT = 1003;

    /**
     * The query failed before the backend answered.
     */
    private static final int CODE_QUERY_FAILED = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(ResourceMan.getLayoutId(getContext(), "sq_h5_sdk_activity_recognition_result"));
        // With no intent or no code extra, the code stays -1 and the page shows the network-error
        // state.
        int code = CODE_QUERY_FAILED;
        String message = null;
        if (getIntent() != null) {
            code = getIntent().getIntExtra(RECOGNITION_RESULT_KEY_CODE, CODE_QUERY_FAILED);
            message = getIntent().getStringExtra(RECOGNITION_RESULT_KEY_MESSAGE);
        }
        Logger.i(TAG, "onCreate(), code=" + code + ", message=" + message);
        initView(code, message);
    }

    private void initView(int code, String message) {
        // 1 and 101 are the passing codes, as on the main page.
        boolean passed = code == 1 || code == 101;
        String icon;
        String defaultMessage;
        // Passing codes get the success icon and text. -1 gets the time-out icon with
        // network-error text. Any other code, such as 0 or 2, gets the failure screen.
        if (passed) {
            icon = "sq_h5_sdk_icon_recognition_success";
            defaultMessage = "sq_h5_sdk_face_recognition_result_success";
        } else if (code == CODE_QUERY_FAILED) {
            icon = "sq_h5_sdk_icon_recognition_time_out";
            defaultMessage = "sq_h5_sdk_face_recognition_result_network_error";
        } else {
            icon = "sq_h5_sdk_icon_recognition_failed";
            defaultMessage = "sq_h5_sdk_face_recognition_result_fail";
        }
        ImageView ivIcon = (ImageView) findViewById(ResourceMan.getResourceId(getContext(), "iv_recognition_result_icon"));
        // Views, icons and strings are found by name through ResourceMan rather than R fields, so
        // renaming a resource is not caught at compile time.
        ivIcon.setImageResource(ResourceMan.getDrawableId(getContext(), icon));

        TextView tvMessage = (TextView) findViewById(ResourceMan.getResourceId(getContext(), "tv_recognition_result_message"));
        // A non-empty message from the caller wins. A null or empty one falls back to the default
        // string chosen above.
        tvMessage.setText(TextUtils.isEmpty(message)
                ? getContext().getString(ResourceMan.getStringId(getContext(), defaultMessage)) : message);

        // Retry, exit account and the service link are offered only when recognition did not pass.
        View llFailed = findViewById(ResourceMan.getResourceId(getContext(), "ll_recognition_result_failed"));
        // GONE rather than INVISIBLE, so the hidden group takes no space on the success screen.
        llFailed.setVisibility(passed ? View.GONE : View.VISIBLE);

        Button btnRetry = (Button) findViewById(ResourceMan.getResourceId(getContext(), "btn_recognition_result_retry"));
        // Each button finishes the page with its own code. These are the codes the caller reads to
        // decide whether the main page stays.
        btnRetry.setOnClickListener(v -> finishWithResult(RESULT_CODE_RETRY));

        Button btnExitAccount = (Button) findViewById(ResourceMan.getResourceId(getContext(), "btn_recognition_result_exit_account"));
        btnExitAccount.setOnClickListener(v -> finishWithResult(RESULT_CODE_EXIT_ACCOUNT));

        Button btnBackGame = (Button) findViewById(ResourceMan.getResourceId(getContext(), "btn_recognition_result_back_game"));
        btnBackGame.setOnClickListener(v -> finishWithResult(RESULT_CODE_BACK_GAME));

        TextView tvService = (TextView) findViewById(ResourceMan.getResourceId(getContext(), "tv_recognition_result_contact_service"));
        tvService.setOnClickListener(v -> {
            // If no callback is registered, the link does nothing.
            if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().serviceClick(getContext());
            }
        });
    }

    private void finishWithResult(int resultCode) {
        Logger.i(TAG, "finishWithResult(), resultCode=" + resultCode);
        // The result must be set before finish; otherwise the caller receives the default result
        // instead.
        getActivity().setResult(resultCode);
        finish();
    }

    @Override
    public boolean onBackPressed() {
        // Back is reported the same way as the back-to-game button, so leaving by the back key
        // closes the main page too.
        finishWithResult(RESULT_CODE_BACK_GAME);
        return true;
    }
}
