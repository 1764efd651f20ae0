package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.cocos.game.GameApplication;
import com.cocos.game.GameDriver;
import com.game.usdk.weidget.GameUSDKSplashView;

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
 * the text over the game for 3 s; after the agreement the push hook loads the push plugins it
 * names (this build ships none, which it logs).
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
    public void splashTextCoversTheGameThenThePushHookRuns() {
        game = GameDriver.start();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof GameUSDKSplashView);
        assertTrue(splash.isShowing());
        assertEquals(SPLASH, GameDriver.text(game.view("text_splash_msgs")));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(splash.isShowing());

        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        assertEquals(0, game.answer(1).optInt("code", -1));
        boolean pushHook = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameUSDK")) {
            pushHook |= item.msg.startsWith("push not exist:") && item.msg.contains("com.game.usdk.plugin.getui.GTPush");
        }
        assertTrue(pushHook);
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
