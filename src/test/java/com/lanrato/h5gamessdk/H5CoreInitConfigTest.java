/*
 * Starts the account SDK against H5CoreBackend with an init answer that carries a notice, an
 * update, one-key login off and a real-name text. It checks that init answers SUCCESS once and
 * that each value reaches its manager or dialog. It then checks that a login call starts no
 * activity while those dialogs show, and ends by dismissing the dialogs and stopping the backend.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.NoticeManager;
import com.lanrato.h5gamessdk.manager.UpdateManager;
import com.lanrato.h5gamessdk.view.SQUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** C2/C13: the init config's switches (notice, update type, one-key login, real-name text) reach the managers. */
@RunWith(RobolectricTestRunner.class)
public class H5CoreInitConfigTest {

    @Test
    public void initConfigSwitchesReachTheManagers() throws Exception {
        H5CoreBackend backend = new H5CoreBackend();
        // The route ends in /null because the init request carries c but no a query value, and the
        // backend joins them as c/a; the notice text embeds the packageName form field, so the
        // answer depends on what the SDK sent.
        backend.on("app-pakageinfo/null", form -> "{\"code\":1,\"data\":{"
                + "\"noticeConfig\":{\"noticeId\":\"n1\",\"msg\":\"notice for " + form.get("packageName") + "\"},"
                + "\"updateConfig\":{\"updateId\":\"u1\",\"updateUrl\":\"http://127.0.0.1/new.apk\","
                + "\"updateMsg\":\"new version\",\"updateVersion\":\"2.0\",\"updateType\":2,\"updateForce\":0},"
                + "\"syConfig\":{\"state\":0},\"realnameConfig\":{\"realnameText\":\"real-name please\"}}}");
        Activity activity = backend.startSdk();
        final List<Integer> answers = new ArrayList<>();
        BaseGameSDKCallback callback = new BaseGameSDKCallback() {
            @Override
            public void onFailure(int code, String msg) {
                answers.add(code);
            }

            @Override
            public void onSuccess(int code, Bundle bundle) {
                answers.add(code);
            }
        };
        SQGamesSDK.getInstance().sqSDKInit(activity, callback);
        // Init counts as done once the config map is non-empty; awaiting that keeps the checks
        // below from racing the answer thread.
        H5CoreBackend.await(() -> !InitConfigManager.getInstance().getInitConfig().isEmpty());

        assertEquals(List.of(StatusCode.SUCCESS), answers);
        // The init request carried gameId 1001 as a form field.
        assertEquals("1001", backend.last("app-pakageinfo/null").get("gameId"));
        assertTrue(NoticeManager.isNoticeDialogShowed());
        assertTrue(UpdateManager.isUpdateDialogShowed());
        SQUpdateDialog updateDialog = null;
        // The last SQUpdateDialog among the shown dialogs is kept; if none was shown, the lines
        // below fail with a NullPointerException.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SQUpdateDialog) {
                updateDialog = (SQUpdateDialog) dialog;
            }
        }
        // updateForce is the update type (0: the user may skip it), updateType the download way.
        assertEquals(0, updateDialog.getUpdateConfig().getUpdateType());
        assertEquals(2, updateDialog.getUpdateConfig().getDownloadWay());
        // syConfig state 0 leaves one-key login disabled.
        assertFalse(ThirdLoginManager.getInstance().isEnabled());
        assertEquals("real-name please", InitConfigManager.getInstance().getRealnameText());

        // Login waits while the update and notice dialogs show.
        Thread.sleep(650);
        SQGamesSDK.getInstance().sqSDKLogin(activity, callback);
        // A null next activity means sqSDKLogin returned without starting the login screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Dismissing the dialogs and stopping the backend release what this test opened.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        backend.stop();
    }
}
