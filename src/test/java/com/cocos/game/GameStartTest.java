package com.cocos.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanrato.h5gamessdk.manager.UrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C1: the game starts from its manifest and reaches the game activity with the bridge open. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    private GameDriver game;

    @Before
    public void start() {
        game = GameDriver.start();
    }

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void startReachesTheGameActivityThroughThePluginFramework() {
        assertTrue(GameDriver.app() instanceof GameApplication);
        assertNotNull(game.activity(AppActivity.class));
        assertTrue(SDK37.appActivity instanceof AppActivity);
        // the account SDK's application ran as a plugin and installed its URLs
        assertNotNull(UrlManager.getPlatformUrl());
    }
}
