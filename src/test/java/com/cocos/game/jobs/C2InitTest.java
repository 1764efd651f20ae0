/*
 * Drives the game's Init call end to end under Robolectric. Each test starts the game through
 * GameDriver, sends a JSON Init with a callId, then checks three things: the answer stored under
 * that callId, the dialogs that are showing, and the requests the fake backend recorded. The
 * agreement dialog gates Init, so a test taps btn_ok before it expects an answer. Backend settings
 * are made before the Init call that is meant to read them. The helpers find a showing dialog by
 * class, read a view's text by resource name, and build the small maps the backend's config
 * setters take.
 */
package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.cocos.game.GameDriver;
import com.game.usdk.download.Downloader;
import com.game.usdk.weidget.GameUSDKAgreementDialog;
import com.game.usdk.weidget.GameUSDKCommonDialog;
import com.game.usdk.weidget.GameUSDKNoticeDialog;
import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.game.usdk.weidget.GameUSDKVerificationDialog;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.view.SQNoticeDialog;
import com.lanrato.h5gamessdk.view.SQUpdateDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** C2 Init from the started game: the agreement (exit, then confirm), the init config's dialogs, the package check. */
@RunWith(RobolectricTestRunner.class)
public class C2InitTest {

    /**
     * Set in start before each test and released in stop after it.
     */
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
    public void exitWarnsFirstAndInitWaitsForTheConfirm() throws Exception {
        // callId 1 ties this call to the later answer(1) lookups; before the agreement is
        // confirmed that lookup gives null.
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        Dialog agreement = game.dialog();
        assertTrue(agreement instanceof GameUSDKAgreementDialog);

        // The first exit only warns (the second one would end the process); nothing is initialised yet.
        game.tap("btn_exit");
        assertTrue(agreement.isShowing());
        // After the first exit the agreement's description holds the warning text while the dialog
        // stays up.
        assertTrue(GameDriver.text(game.view("text_agreement_desc")).contains("无法为您提供游戏服务"));
        // No answer and no package-info request yet: Init has not gone past the agreement.
        assertNull(game.answer(1));
        assertTrue(game.backend.requests("c=app-pakageinfo").isEmpty());

        game.tap("btn_ok");
        // Confirming lets Init run: the answer comes back with code 0, and only now is the
        // package-info request recorded.
        JSONObject answer = game.answer(1);
        assertEquals("Init", answer.getString("funcType"));
        assertEquals(0, answer.getInt("code"));
        assertFalse(agreement.isShowing());
        assertFalse(game.backend.requests("c=app-pakageinfo").isEmpty());
    }

    @Test
    public void initConfigShowsTheNoticeAndTheUpdate() throws Exception {
        // Both configs are set before Init so that the config fetched during Init carries them.
        game.backend.setGameInitConfig("noticeConfig", map("title", "Maintenance", "msg", "Servers restart at 6"));
        game.backend.setGameInitConfig("updateConfig", map("updateMsg", "Version 2 is out",
                "updateUrl", game.backend.url() + "/yxmys-2.apk"));
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        assertEquals(0, game.answer(1).getInt("code"));

        // The dialogs can appear after the answer, so the test waits until both are showing
        // instead of checking at once.
        assertTrue(game.await(() -> shown(GameUSDKNoticeDialog.class) != null && shown(GameUSDKUpdateDialog.class) != null));
        Dialog notice = shown(GameUSDKNoticeDialog.class);
        assertEquals("Maintenance", text(notice, "text_dialog_title"));
        assertEquals("Servers restart at 6", text(notice, "text_dialog_msg"));
        assertEquals("Version 2 is out", text(shown(GameUSDKUpdateDialog.class), "text_dialog_msg"));
        // the account SDK asks for its own config, which holds no notice or update: each shows once
        assertTrue(game.await(() -> game.backend.requests("c=app-pakageinfo").size() == 2));
        // idle drains pending main-looper work, so any dialog the second config could bring up has
        // had its chance before the checks that none is showing.
        game.idle();
        assertNull(shown(SQNoticeDialog.class));
        assertNull(shown(SQUpdateDialog.class));

        // a download that fails brings the update button back, so the player can try again
        Dialog update = shown(GameUSDKUpdateDialog.class);
        // Robolectric's shadow of the DownloadManager records each enqueued request, which lets
        // the test look up the update's download by its id and set its status.
        DownloadManager manager = (DownloadManager) GameDriver.app().getSystemService(Context.DOWNLOAD_SERVICE);
        // the system numbers downloads from 1, Robolectric from 0: an earlier download takes 0
        manager.enqueue(new DownloadManager.Request(Uri.parse("https://other.example/earlier.bin")));
        shadowOf(GameDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update.findViewById(GameDriver.id("btn_ok")).performClick();
        game.idle();
        // on a metered network the player confirms the download first
        shown(GameUSDKCommonDialog.class).findViewById(GameDriver.id("btn_2")).performClick();
        game.idle();
        // While the download runs, the update button is hidden.
        assertFalse(update.findViewById(GameDriver.id("btn_ok")).isShown());
        // Request 1 is the update's own download, because the earlier enqueue took 0. It is marked
        // failed, and a change is then signalled on Downloader.CONTENT_URI so the dialog can see
        // it.
        shadowOf(shadowOf(manager).getRequest(1)).setStatus(DownloadManager.STATUS_FAILED);
        GameDriver.app().getContentResolver().notifyChange(Downloader.CONTENT_URI, null);
        game.idle();
        assertTrue(update.findViewById(GameDriver.id("btn_ok")).isShown());
    }

    @Test
    public void packageCheckLimitsTheLogin() throws Exception {
        // A non-null limit makes the package check refuse with this message; the later
        // setPackageLimit(null) lifts it.
        game.backend.setPackageLimit("This package may not log in");
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        assertEquals(0, game.answer(1).getInt("code"));
        assertTrue(game.await(() -> shown(GameUSDKVerificationDialog.class) != null));
        // The package check is the /sdk_config request, and it carries the game's appid.
        assertEquals("galrotor", game.backend.requests("/sdk_config").get(0).get("appid"));
        assertEquals("This package may not log in", text(shown(GameUSDKVerificationDialog.class), "message_text_view"));

        game.call("{\"funcType\":\"Login\",\"callId\":2}");
        // While the limit stands, Login neither answers nor opens the login screen.
        assertNull(game.answer(2));
        assertNull(game.screen(SDKLoginActivity.class));

        // The operators lift the limit; the next init's check lets the login screen open.
        game.backend.setPackageLimit(null);
        game.call("{\"funcType\":\"Init\",\"callId\":3}");
        // This second Init answers without another btn_ok tap, since the agreement was already
        // confirmed in this run.
        assertEquals(0, game.answer(3).getInt("code"));
        // The second /sdk_config request is the rerun check; waiting for it makes the following
        // Login see the lifted limit.
        assertTrue(game.await(() -> game.backend.requests("/sdk_config").size() == 2));
        game.call("{\"funcType\":\"Login\",\"callId\":4}");
        assertTrue(game.await(() -> game.screen(SDKLoginActivity.class) != null));
    }

    /**
     * Returns the first dialog of the given type that is still showing, or null. ShadowDialog also
     * lists dialogs that were shown and later dismissed, which is why isShowing is checked.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, String idName) {
        // A missing dialog fails here as an assertion, not later as a NullPointerException in
        // findViewById.
        assertNotNull(dialog);
        return GameDriver.text(dialog.findViewById(GameDriver.id(idName)));
    }

    /**
     * Builds a map from alternating key and value arguments: map("title", "Maintenance", "msg",
     * "Servers restart at 6") gives {title=Maintenance, msg=Servers restart at 6}. Keys must be
     * Strings. An odd count throws ArrayIndexOutOfBoundsException at the last key, and a repeated
     * key keeps its last value. C3LoginTest uses this too.
     */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
