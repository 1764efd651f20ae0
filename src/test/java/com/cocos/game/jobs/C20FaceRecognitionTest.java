package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.CheckBox;

import backend.SdkBackend;
import com.cocos.game.GameDriver;
import com.cynono.face.recognition.dialog.CommonDialog;
import com.lanrato.h5gamessdk.view.SQEditText;
import com.lanrato.h5gamessdk.view.SQRealNameDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * C20 from the started game: a new player must give a real name, and the server asks for face
 * recognition on the submitted name (110402); the face recognition prompt, screen and result page
 * follow, and the server gets the certify and result steps. (The captcha screen, opened by a login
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
    public void realNameAnsweredWithFaceRecognitionOpensItsScreens() {
        game = GameDriver.start();
        game.backend.setRealNameRequired(true);
        game.backend.setFaceRecognitionRequired(true);
        shadowOf(GameDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        game.call("{\"funcType\":\"Login\",\"callId\":2}");
        game.tap("rapid_registration");
        SQEditText account = (SQEditText) game.view("account_edit");
        game.await(() -> account.getEditText().length() > 0);
        game.tap("agree_agreement");
        game.tap("register");

        assertTrue(game.await(() -> game.dialog() instanceof SQRealNameDialog));
        ((SQEditText) game.view("realname_edit")).setText("张三");
        ((SQEditText) game.view("idcard_edit")).setText("110101199001011234");
        game.tap("btn_realname");
        assertTrue(game.await(() -> game.dialog() instanceof CommonDialog));
        game.tap("tv_recognition_dialog_confirm");
        ((CheckBox) game.view("cb_recognition_main_agree")).setChecked(true);
        game.tap("btn_recognition_main_start");
        assertTrue(game.await(() -> game.view("tv_recognition_result_message") != null));
        assertEquals("face recognition passed", GameDriver.text(game.view("tv_recognition_result_message")));

        List<SdkBackend.Request> steps = game.backend.requests("a=act_real_name");
        assertEquals(3, steps.size());
        assertEquals(null, steps.get(0).get("face_step"));
        assertEquals("certify", steps.get(1).get("face_step"));
        assertEquals("110101199001011234", steps.get(1).get("id_card"));
        assertEquals("1", steps.get(2).get("verify_result"));
        assertEquals(steps.get(0).get("uid"), steps.get(2).get("uid"));
    }
}
