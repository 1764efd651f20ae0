package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.cocos.game.GameApplication;
import com.cocos.game.GameDriver;
import com.game.usdk.GameUSDK;
import com.game.usdk.weidget.GameUSDKSplashView;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * C21 from the started game, built with a splash.cfg: the game activity's GameUSDK.onCreate shows
 * the text alone over the game for 3 s; Init starts the push plugin GTPush, whose push SDK hands
 * back a client id, and a login binds the user's uid to it as the push alias.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = C21SplashPushTest.SplashBuild.class)
public class C21SplashPushTest {

    private static final String SPLASH = "适龄提示：本游戏适合16岁以上玩家";

    private GameDriver game;

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void splashTextCoversTheGameThenTheLoginIsBoundForPush() throws Exception {
        game = GameDriver.start();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof GameUSDKSplashView);
        assertTrue(splash.isShowing());
        assertEquals(SPLASH, GameDriver.text(game.view("text_splash_msgs")));
        assertEquals(1, ((ViewGroup) game.view("text_splash_msgs").getParent()).getChildCount());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(splash.isShowing());

        SdkUser.logIn(game);
        String clientId = PushManager.getInstance().getClientid(GameDriver.app());
        assertNotNull(clientId);
        String uid = GameUSDK.getInstance().getGameUser().getUid();
        assertEquals(uid, PushManager.getInstance().getAlias());
        // GTPush bound it holding the client id that GameUSDK's PushManager passed on
        boolean bound = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameUSDK")) {
            bound |= item.msg.equals("push alias " + uid + " for client id " + clientId + ": true");
        }
        assertTrue(bound);
    }

    /** The game as built with splash.cfg in its assets. */
    public static class SplashBuild extends GameApplication {
        @Override
        public void attachBaseContext(Context base) {
            BuildAssets.add(base.getAssets(), "splash.cfg", SPLASH);
            super.attachBaseContext(base);
        }
    }
}
