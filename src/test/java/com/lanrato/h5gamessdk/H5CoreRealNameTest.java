/*
 * Checks that a login whose reply asks for real-name verification is held back from the game until
 * the real-name form is sent. A scripted H5CoreBackend answers the login and real-name calls. The
 * SDK is initialised, and a normal login runs through LoginManager. The test waits for
 * SQRealNameDialog, fills in and submits the form, then expects exactly one success on the game
 * callback. The `successes` list is the state shared between the callback and the assertions.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.view.SQEditText;
import com.lanrato.h5gamessdk.view.SQRealNameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** C12: a login whose data asks for real-name opens the real-name dialog; the game hears of the login only once it is sent. */
@RunWith(RobolectricTestRunner.class)
public class H5CoreRealNameTest {

    @Test
    public void loginNeedingRealNameWaitsForTheRealNameDialog() throws Exception {
        H5CoreBackend backend = new H5CoreBackend();
        // The login reply is built from the posted `login_account`, so the token and account echo
        // what was typed: "player2" gives app_pst "pst-player2". The user info carries uid "uid-2"
        // and IS_ADULT 0.
        backend.on("api-login/act_login", form -> "{\"code\":1,\"data\":{\"app_pst\":\"pst-" + form.get("login_account")
                + "\",\"xwsm\":\"1\",\"userinfo\":{\"uid\":\"uid-2\",\"login_account\":\"" + form.get("login_account")
                + "\",\"for_show\":{\"IS_ADULT\":0}}}}");
        // The real-name route echoes the posted `true_name` in its message and always answers with
        // idcard_status 1.
        backend.on("user-userinfo/act_real_name", form -> "{\"code\":1,\"msg\":\"ok " + form.get("true_name")
                + "\",\"data\":{\"idcard_status\":1}}");
        Activity game = backend.startSdk();
        final List<Bundle> successes = new ArrayList<>();
        BaseGameSDKCallback callback = new BaseGameSDKCallback() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(int code, Bundle bundle) {
                successes.add(bundle);
            }
        };
        SQGamesSDK.getInstance().sqSDKInit(game, callback);
        // Init sends a package-info request first. Once it has reached the backend, init is over,
        // and clearing the list drops init's own success so that only the login's result is
        // counted.
        H5CoreBackend.await(() -> backend.last("app-pakageinfo/null") != null);
        successes.clear();

        Thread.sleep(650);
        SQGamesSDK.getInstance().sqSDKLogin(game, callback);
        // The login runs on a separately built activity with a callback that ignores its result;
        // the game's callback is the one observed.
        LoginManager.getInstance().normalLogin(Robolectric.buildActivity(Activity.class).setup().get(),
                "player2", "secret2", "", new SDKCallback() {
                    @Override
                    public void onFinished(String flag) {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        // Waits until the newest dialog is the real-name form.
        H5CoreBackend.await(() -> ShadowDialog.getLatestDialog() instanceof SQRealNameDialog);
        // An empty list at this point shows the login result is still withheld while the form is
        // open.
        assertTrue(successes.isEmpty());

        SQRealNameDialog dialog = (SQRealNameDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getRootView();
        ((SQEditText) root.findViewById(id(game, "realname_edit"))).setText("Zhang San");
        ((SQEditText) root.findViewById(id(game, "idcard_edit"))).setText("110101199001011234");
        // Submitting the form posts to `act_real_name`. The await below then needs the held login
        // success to arrive exactly once.
        root.findViewById(id(game, "btn_realname")).performClick();
        H5CoreBackend.await(() -> successes.size() == 1);

        // The ID number typed into the form is what the backend received, and the uid delivered to
        // the game comes from the login reply's userinfo.
        assertEquals("110101199001011234", backend.last("user-userinfo/act_real_name").get("id_card"));
        assertEquals("uid-2", successes.get(0).getString("uid"));
        assertFalse(dialog.isShowing());
        backend.stop();
    }

    /**
     * Resolves a view id by name in the activity's package; getIdentifier returns 0 when the name
     * is unknown.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
