package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cocos.game.GameDriver;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C4: the script's logout, and the player switching account from the SDK's pages. */
@RunWith(RobolectricTestRunner.class)
public class C4LogoutTest {

    private GameDriver game;

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void logoutThenTheLoginScreenAgain() throws Exception {
        game = SdkUser.loggedIn();
        game.call("{\"funcType\":\"Logout\",\"callId\":3}");
        JSONObject answer = game.answer(3);
        assertEquals("Logout", answer.getString("funcType"));
        assertEquals(0, answer.getInt("code"));

        // Logged out, the next login asks the player again instead of using the stored token.
        Thread.sleep(650);
        game.call("{\"funcType\":\"Login\",\"callId\":4}");
        assertTrue(game.await(() -> game.screen(SDKLoginActivity.class) != null && game.view("phone_edit") != null));
        assertTrue(game.backend.requests("a=check_pst").isEmpty());
    }

    @Test
    public void switchAccountFromAnSdkPagePushesALogout() throws Exception {
        game = SdkUser.loggedIn();
        // The SDK's page offers the switch (its script calls sdkChangeAccount).
        game.call("{\"funcType\":\"OpenWebView\",\"callId\":5,\"url\":\"https://h5.platform.example/sdkpage/user.html\"}");
        assertNotNull(SdkUser.webView(game));
        SdkUser.js(game, SdkUser.webView(game), "sdkChangeAccount", "{}");
        JSONObject pushed = game.answer(-1);
        assertNotNull("no logout pushed to the script", pushed);
        assertEquals("Logout", pushed.getString("funcType"));
        assertEquals(0, pushed.getInt("code"));
    }
}
