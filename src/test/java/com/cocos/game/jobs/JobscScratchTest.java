package com.cocos.game.jobs;

import static org.robolectric.Shadows.shadowOf;
import com.cocos.game.GameDriver;
import com.lanrato.h5gamessdk.view.SQEditText;
import backend.SdkBackend;
import android.Manifest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobscScratchTest {
    @Test
    public void scratch() throws Exception {
        GameDriver game = GameDriver.start();
        game.backend.setRealNameRequired(true);
        game.backend.setFaceRecognitionRequired(true);
        shadowOf(GameDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        game.call("{\"funcType\":\"Login\",\"callId\":2}");
        game.tap("rapid_registration");
        final SQEditText account = (SQEditText) game.view("account_edit");
        game.await(() -> account.getEditText().length() > 0);
        game.tap("agree_agreement");
        game.tap("register");
        game.await(() -> game.view("realname_edit") != null);
        System.out.println("ANS " + game.answers + " dialog " + game.dialog() + " top " + game.top());
        ((SQEditText) game.view("realname_edit")).setText("张三");
        ((SQEditText) game.view("idcard_edit")).setText("110101199001011234");
        game.tap("btn_realname");
        game.await(() -> game.view("tv_recognition_dialog_confirm") != null);
        System.out.println("DLG " + game.dialog() + " " + game.view("tv_recognition_dialog_confirm"));
        game.tap("tv_recognition_dialog_confirm");
        System.out.println("TOP " + game.top() + " intents " + game.intents);
        ((android.widget.CheckBox) game.view("cb_recognition_main_agree")).setChecked(true);
        game.tap("btn_recognition_main_start");
        game.await(() -> game.view("tv_recognition_result_message") != null);
        System.out.println("RES " + GameDriver.text(game.view("tv_recognition_result_message")));
        game.tap("btn_recognition_result_back_game");
        Thread.sleep(500); game.idle();
        System.out.println("ANS " + game.answers + " top " + game.top() + " dialog " + game.dialog());
        for (SdkBackend.Request q : game.backend.requests()) if (q.route().contains("realname") || q.route().contains("userinfo")) System.out.println("REQ " + q);
        game.stop();
    }
}
