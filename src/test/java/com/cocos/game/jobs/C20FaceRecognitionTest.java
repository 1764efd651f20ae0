/*
 * Tests registration when the backend requires a real name and face recognition. The test
 * registers a new player and submits the real-name form. It then accepts the recognition prompt,
 * agrees and starts the check, and goes back to the game from the result page. It then checks that
 * the pending Login call (`callId` 2) was answered with code 0 and that the real-name form is
 * closed. It also checks that the backend received the four `act_real_name` requests in order: the
 * plain submission, the certify step, the result step and the resubmitted name.
 */
package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.CheckBox;

import backend.SdkBackend;
import com.cocos.game.GameDriver;
import com.cynono.face.recognition.activity.RecognitionMainActivity;
import com.cynono.face.recognition.dialog.CommonDialog;
import com.cynono.face.recognition.manager.FaceRecognitionManager;
import com.lanrato.h5gamessdk.view.SQEditText;
import com.lanrato.h5gamessdk.view.SQRealNameDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * C20 from the started game: a new player must give a real name, and the server asks for face
 * recognition on the submitted name (110402); the face recognition prompt, screen and result page
 * follow, and the server gets the certify and result steps; the passed check sends the real name
 * again, so "back to the game" finds the login answered. (The captcha screen, opened by a login
 * answered 110403: C3LoginTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class C20FaceRecognitionTest {

    private GameDriver game;

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void realNameAnsweredWithFaceRecognitionOpensItsScreensThenLogsIn() throws Exception {
        game = GameDriver.start();
        game.backend.setRealNameRequired(true);
        game.backend.setFaceRecognitionRequired(true);
        // The camera permission is granted through the shadow application, so the recognition
        // screen's checks for it pass.
        shadowOf(GameDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        // The login answer is read only at the end, after the face check.
        game.call("{\"funcType\":\"Login\",\"callId\":2}");
        game.tap("rapid_registration");
        SQEditText account = (SQEditText) game.view("account_edit");
        // Rapid registration fills the account field asynchronously; the wait's result is not
        // asserted.
        game.await(() -> account.getEditText().length() > 0);
        game.tap("agree_agreement");
        game.tap("register");

        // The register tap leads to the real-name dialog, because the backend requires a real
        // name.
        assertTrue(game.await(() -> game.dialog() instanceof SQRealNameDialog));
        // Keeps the form so that its dismissal can be checked after the flow.
        Dialog form = game.dialog();
        ((SQEditText) game.view("realname_edit")).setText("张三");
        ((SQEditText) game.view("idcard_edit")).setText("110101199001011234");
        // The backend answers this submission by asking for face recognition, which shows the
        // prompt dialog.
        game.tap("btn_realname");
        assertTrue(game.await(() -> game.dialog() instanceof CommonDialog));
        game.tap("tv_recognition_dialog_confirm");
        ((CheckBox) game.view("cb_recognition_main_agree")).setChecked(true);
        game.tap("btn_recognition_main_start");
        assertTrue(game.await(() -> game.view("tv_recognition_result_message") != null));
        assertEquals("face recognition passed", GameDriver.text(game.view("tv_recognition_result_message")));
        game.tap("btn_recognition_result_back_game");

        // `screen` returns null once the recognition activity has closed.
        assertNull(game.screen(RecognitionMainActivity.class));
        JSONObject login = game.answer(2);
        assertEquals(0, login.getInt("code"));
        // A "pst" prefix on the token is what the login answer is expected to carry.
        assertTrue(login.getString("token").startsWith("pst"));
        assertFalse(form.isShowing());
        assertFalse(FaceRecognitionManager.getInstance().isFaceVerifyProcessing());
        // Four requests: the first submission without `face_step`, certify with the ID number, the
        // result with `verify_result` 1, and a final submission without `face_step` that carries
        // the name.
        List<SdkBackend.Request> steps = game.backend.requests("a=act_real_name");
        assertEquals(4, steps.size());
        assertEquals(null, steps.get(0).get("face_step"));
        assertEquals("certify", steps.get(1).get("face_step"));
        assertEquals("110101199001011234", steps.get(1).get("id_card"));
        assertEquals("1", steps.get(2).get("verify_result"));
        // The result step reports for the same uid as the first submission.
        assertEquals(steps.get(0).get("uid"), steps.get(2).get("uid"));
        assertEquals(null, steps.get(3).get("face_step"));
        assertEquals("张三", steps.get(3).get("true_name"));
    }
}
