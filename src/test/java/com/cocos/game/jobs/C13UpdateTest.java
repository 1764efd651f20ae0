/*
 * Tests the game's update flows through GameDriver against the stub backend. Each test sets init
 * config on `game.backend`, runs `init()` (the Init call plus the agreement tap), then taps
 * through the dialogs. `update(method)` builds the update config: method 1 takes the download path
 * and method 2 takes the market path. In the download test the test itself plays the download
 * manager: it fetches the file, marks the request successful and broadcasts completion, then looks
 * for the install intent among `game.intents`.
 */
package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cocos.game.GameDriver;
import com.lanrato.h5gamessdk.view.SQNoticeDialog;
import com.lanrato.h5gamessdk.view.SQUpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/**
 * C13: the init config's notice and update show their dialogs; the update downloads the package
 * (the system's download manager played by the test) and asks to install it; an update marked for
 * TapTap goes through the manifest's update channel to the TapTap dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class C13UpdateTest {

    private GameDriver game;

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void noticeAndUpdateDialogsDownloadAndInstallThePackage() throws Exception {
        game = GameDriver.start();
        // The notice config is set before init, so the Init call shows it.
        game.backend.setInitConfig("noticeConfig", Map.of("noticeId", "n1", "msg", "Maintenance at 10:00", "title", "Notice"));
        game.backend.setInitConfig("updateConfig", update(1));
        init();

        // `shown` fails unless a notice dialog is still showing.
        assertTrue(GameDriver.text(shown(SQNoticeDialog.class).getWindow().getDecorView()).contains("Maintenance at 10:00"));
        // The update dialog's message view holds `updateMsg` from `update(1)`.
        assertEquals("Version 2.0 is out", ((TextView) game.view("text_dialog_msg")).getText().toString());
        // the system numbers downloads from 1, Robolectric from 0: an earlier download takes 0
        Context context = GameDriver.app();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // With this earlier request taking id 0, the game's request is the second one and gets id
        // 1.
        manager.enqueue(new DownloadManager.Request(android.net.Uri.parse("https://other.example/earlier.bin")));
        // OK on the update dialog starts the download.
        game.tap("btn_ok");
        // on a metered network the player confirms the download first
        game.tap("sq_h5_sdk_positive");

        // the download manager fetches the package and reports it complete
        ShadowDownloadManager downloads = shadowOf(manager);
        // Two requests: the test's earlier one and the game's.
        assertEquals(2, downloads.getRequestCount());
        long id = 1;
        DownloadManager.Request request = downloads.getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        // Robolectric's download manager fetches nothing, so the test copies the request's URL
        // into the request's destination file.
        File apk = new File(shadowRequest.getDestination().getPath());
        try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The backend answers the package URL with "package " followed by its path.
        assertEquals("package /update/game-2.0.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the game's request id, so the completion handler can match it to
        // the file marked successful above.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        game.idle();

        // If several intents match, the last one wins. `String.valueOf` turns null data into
        // "null", so intents without data never match.
        Intent install = null;
        for (Intent intent : game.intents) {
            if (String.valueOf(intent.getDataString()).endsWith("/" + apk.getName())) {
                install = intent;
            }
        }
        assertNotNull("no install of " + apk.getName() + " in " + game.intents, install);
        // A VIEW intent with the APK mime type is the install request.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void anUpdateForTapTapGoesToTheTapTapDialog() throws Exception {
        game = GameDriver.start();
        // Update method 2 sends OK to the market dialog instead of the download.
        game.backend.setInitConfig("updateConfig", update(2));
        init();

        shown(SQUpdateDialog.class);
        game.tap("btn_ok");
        // This is the newest AlertDialog, the one that OK opened.
        AlertDialog tapTap = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no TapTap dialog", tapTap);
        assertTrue(shadowOf(tapTap).getMessage().toString().contains(context().getPackageName()));
        tapTap.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        game.idle();
        // The positive button's intent is the last one sent, and it opens the market page for this
        // package.
        assertEquals("market://details?id=" + context().getPackageName(),
                game.intents.get(game.intents.size() - 1).getDataString());
    }

    /**
     * Every field is fixed except `updateMethod`; `updateUrl` points at the backend's package
     * path.
     */
    private Map<String, Object> update(int method) {
        return Map.of("updateId", "u2", "updateMsg", "Version 2.0 is out", "updateVersion", "2.0",
                "updateUrl", game.backend.url() + "/update/game-2.0.apk", "updateType", 1, "updateForce", 0,
                "updateMethod", method);
    }

    /**
     * `callId` 1 ties the Init call to `answer(1)`; `btn_ok` gives the agreement, and code 0 is
     * success.
     */
    private void init() throws Exception {
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        assertEquals(0, game.answer(1).getInt("code"));
    }

    /**
     * Returns the first dialog of the type that is still showing. A dialog that was shown and then
     * dismissed is skipped, and the method throws when none is showing.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /**
     * The same context as `GameDriver.app()`, used by the market test.
     */
    private static Context context() {
        return GameDriver.app();
    }
}
