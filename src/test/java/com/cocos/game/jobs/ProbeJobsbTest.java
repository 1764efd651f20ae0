package com.cocos.game.jobs;

import com.cocos.game.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ProbeJobsbTest {
    @Test
    public void probe() throws Exception {
        GameDriver game = GameDriver.start();
        game.backend.setInitConfig("noticeConfig", Map.of("noticeId", "n1", "msg", "Server maintenance at 10:00", "title", "Notice"));
        game.backend.setInitConfig("updateConfig", Map.of("updateId", "u2", "updateMsg", "Version 2.0 is out", "updateUrl", game.backend.url() + "/update/game-2.0.apk", "updateVersion", "2.0", "updateType", 1, "updateForce", 0, "updateMethod", 1));
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        System.out.println("INIT " + game.answer(1));
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) System.out.println("DLG " + d + " " + d.isShowing() + " " + GameDriver.text(d.getWindow().getDecorView()).replace('\n', '|'));
        game.stop();
    }
}
