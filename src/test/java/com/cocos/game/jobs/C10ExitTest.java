package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.cocos.game.GameDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * C10: the script's Exit asks the player in the SDK's exit dialog; cancel keeps the game. The
 * confirm button ends the process (System.exit in SDK37), so the test stops at the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class C10ExitTest {

    private GameDriver game;

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void exitAsksInTheExitDialogAndCancelKeepsTheGame() throws Exception {
        game = SdkUser.loggedIn();
        game.call("{\"funcType\":\"Exit\"}");

        Dialog dialog = game.dialog();
        assertNotNull("no exit dialog", dialog);
        assertTrue(((TextView) game.view("sq_h5_sdk_message")).getText().toString().contains("退出"));
        assertEquals("确认", ((TextView) game.view("sq_h5_sdk_positive")).getText().toString());

        game.tap("sq_h5_sdk_negative");
        assertFalse(dialog.isShowing());
        assertNull(game.dialog());
        AppActivity activity = game.activity(AppActivity.class);
        assertNotNull(activity);
        assertFalse(activity.isFinishing());
    }
}
