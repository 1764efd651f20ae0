/*
 * Runs two logins against H5CoreBackend. The first is an account login through
 * LoginManager.normalLogin. The second is an sqSDKLogin whose login screen is told a login exists,
 * and LoginManager.autoLogin finishes it by checking the saved token. The backend issues tokens on
 * act_login and accepts on check_pst only tokens it issued, so a passing second login shows that
 * the saved token was sent. Each sqSDKLogin gets its own recorder list, and each list must end
 * with exactly one bundle.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.branefen.baselibs.utils.ApplicationPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** C3: an account login saves its data; the stored token logs in again, and each login answers its own caller. */
@RunWith(RobolectricTestRunner.class)
public class H5CoreLoginTest {

    /**
     * Builds the backend's login answer; the uid, app_pst and account that the tests read from
     * bundles and prefs all come from here.
     */
    private static String loginAnswer(String token, String account) {
        return "{\"code\":1,\"msg\":\"ok\",\"expire_time\":\"3600\",\"data\":{\"app_pst\":\"" + token + "\","
                + "\"userinfo\":{\"uid\":\"uid-" + account + "\",\"login_account\":\"" + account + "\","
                + "\"for_show\":{\"IS_ADULT\":1,\"SHOW_NAME\":\"" + account + "\"}}}}";
    }

    private static BaseGameSDKCallback recorder(final List<Bundle> successes) {
        return new BaseGameSDKCallback() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(int code, Bundle bundle) {
                successes.add(bundle);
            }
        };
    }

    @Test
    public void loginIsSavedAndTheStoredTokenLogsInAgainForTheSecondCaller() throws Exception {
        H5CoreBackend backend = new H5CoreBackend();
        final Map<String, String> tokens = new ConcurrentHashMap<>();
        backend.on("api-login/act_login", form -> {
            // Tokens are numbered by how many were already issued, so player1's first login gets
            // pst-player1-0; the map lets check_pst look the account up again.
            String token = "pst-" + form.get("login_account") + "-" + tokens.size();
            tokens.put(token, form.get("login_account"));
            return loginAnswer(token, form.get("login_account"));
        });
        // check_pst answers code 0 for any token the backend never issued.
        backend.on("api-login/check_pst", form -> tokens.containsKey(form.get("app_pst"))
                ? loginAnswer(form.get("app_pst"), tokens.get(form.get("app_pst"))) : "{\"code\":0,\"msg\":\"bad token\"}");
        // The login screen's own callback does nothing here; the test watches the SDK callbacks
        // instead.
        SDKCallback screen = new SDKCallback() {
            @Override
            public void onFinished(String flag) {
            }

            @Override
            public void onFailure() {
            }
        };
        Activity game = backend.startSdk();
        List<Bundle> ignored = new ArrayList<>();
        SQGamesSDK.getInstance().sqSDKInit(game, recorder(ignored));
        H5CoreBackend.await(() -> backend.last("app-pakageinfo/null") != null);

        List<Bundle> first = new ArrayList<>();
        Thread.sleep(650);
        SQGamesSDK.getInstance().sqSDKLogin(game, recorder(first));
        Intent loginScreen = shadowOf(game).getNextStartedActivity();
        // The first login screen carries no hasLogin extra because nothing was saved yet.
        assertFalse(loginScreen.hasExtra("hasLogin"));
        // normalLogin runs on a fresh activity with an empty last argument; its result is expected
        // to reach the first recorder, the callback of the pending sqSDKLogin.
        LoginManager.getInstance().normalLogin(Robolectric.buildActivity(Activity.class).setup().get(),
                "player1", "secret1", "", screen);
        H5CoreBackend.await(() -> first.size() == 1);

        String token = first.get(0).getString("app_pst");
        assertEquals("uid-player1", first.get(0).getString("uid"));
        assertEquals(LoginManager.REG_ACCOUNT_TYPE_NORMAL, first.get(0).getInt("loginType"));
        // The token and account were saved through ApplicationPrefUtils and are read back here
        // with the game activity as context.
        assertEquals(token, ApplicationPrefUtils.getString(game, "app_pst", ""));
        assertEquals("player1", ApplicationPrefUtils.getString(game, "login_account", ""));

        List<Bundle> second = new ArrayList<>();
        Thread.sleep(650);
        SQGamesSDK.getInstance().sqSDKLogin(game, recorder(second));
        loginScreen = shadowOf(game).getNextStartedActivity();
        // With a saved login, the next login screen gets hasLogin true and the saved account as
        // userName.
        assertTrue(loginScreen.getBooleanExtra("hasLogin", false));
        assertEquals("player1", loginScreen.getStringExtra("userName"));
        LoginManager.getInstance().autoLogin(Robolectric.buildActivity(Activity.class).setup().get(), screen);
        H5CoreBackend.await(() -> second.size() == 1);

        // autoLogin sent the saved token to check_pst instead of logging in by account again.
        assertEquals(token, backend.last("api-login/check_pst").get("app_pst"));
        assertEquals("uid-player1", second.get(0).getString("uid"));
        assertEquals(LoginManager.REG_ACCOUNT_TYPE_NORMAL, second.get(0).getInt("loginType"));
        // The first caller got no second answer, so each login's result reached only its own
        // callback.
        assertEquals(1, first.size());
        backend.stop();
    }
}
