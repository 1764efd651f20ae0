package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.cocos.game.AppActivity;
import com.cocos.game.GameDriver;
import com.lanrato.h5gamessdk.mock.MockDataReportArgumentDialog;
import com.lanrato.h5gamessdk.mock.MockDataReportStateDialog;
import com.lanrato.h5gamessdk.view.FloatButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * C18 from the started game: the server switches the media's joint debugging on for this device
 * on its first launch; the mock tool's float button then shows on the game screen, opens the
 * report state dialog (with the channel arguments missing) and from it the argument dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class C18MockReportTest {

    private GameDriver game;

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void serverSwitchShowsTheMockToolAndItsDialogs() {
        game = GameDriver.start();
        game.backend.setJointDebugging(true);
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        assertEquals(0, game.answer(1).optInt("code", -1));
        assertTrue(game.await(() -> !game.backend.requests("joint-debugging/device/check").isEmpty()));

        AppActivity activity = game.activity(AppActivity.class);
        View[] button = new View[1];
        assertTrue(game.await(() -> (button[0] = floatButton(activity.getWindow().getDecorView())) != null));
        button[0].performClick();
        game.idle();
        Dialog state = game.dialog();
        assertTrue(state instanceof MockDataReportStateDialog);
        assertTrue(GameDriver.text(game.view("package_name")).contains(activity.getPackageName()));
        // the build names no attribution channel, so its arguments are missing
        assertTrue(GameDriver.text(game.view("argument_exception")).contains("AppId"));

        game.tap("argument_details");
        assertTrue(game.dialog() instanceof MockDataReportArgumentDialog);
        assertNotNull(game.view("media_arguments"));
    }

    private static View floatButton(View view) {
        if (view instanceof FloatButton) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = floatButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
