/*
 * Runs the account SDK's start, init and login against an SdkBackend whose init config switches
 * one-key login on. The login screen is then built by hand from the intent that the login call
 * started. The test expects that screen to go straight to one-key auth, whose token arrives at the
 * backend on the api-flashad route, and the login callback to get a bundle with a non-empty
 * app_pst. The await helper drives the main looper while answers arrive from other threads.
 */
package com.lanrato.gamessdk.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.GameSDKApplication;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.SdkBackend;

/**
 * C3 one-key login: with one-key login switched on by the server, the login screen goes straight
 * to the one-key auth (Shanyan stand-in), and its token logs the player in at the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class BaselibsOneKeyLoginTest {

    /**
     * A backend is started for each test instance and stopped after each test, so requests from
     * one test never reach another test's server.
     */
    private final SdkBackend backend = SdkBackend.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about 10 seconds, idling the main looper each
     * round; a last idle runs callbacks posted just before the condition held, and the assertion
     * fails with "timed out" otherwise.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static BaseGameSDKCallback recorder(final List<Bundle> successes) {
        return new BaseGameSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle result) {
                successes.add(result);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        };
    }

    @Test
    public void oneKeyTokenLogsInAtTheBackend() throws Exception {
        // State 1 in syConfig is the server switch expected to enable one-key login; isSupport is
        // awaited before login so that the login screen already sees it.
        backend.setInitConfig("syConfig", Map.of("state", 1));
        GameSDKApplication application = new GameSDKApplication();
        application.setApplication(RuntimeEnvironment.getApplication());
        application.onCreate();
        FragmentActivity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SQGamesSDK.getInstance().sqSDKInit(game, recorder(new ArrayList<Bundle>()));
        await(() -> ThirdLoginManager.getInstance().isSupport());

        List<Bundle> logins = new ArrayList<>();
        Thread.sleep(650);
        SQGamesSDK.getInstance().sqSDKLogin(game, recorder(logins));
        Intent loginScreen = shadowOf(game).getNextStartedActivity();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, loginScreen).setup().get();
        // SDKLoginActivity is created with new, given a started FragmentActivity as its context
        // through insertContext, and its onCreate is called directly rather than through
        // Robolectric's lifecycle.
        SDKLoginActivity screen = new SDKLoginActivity();
        screen.insertContext(host);
        screen.onCreate(null);
        await(() -> logins.size() == 1);

        // The expected token is the name-based UUID of the app key joined with the package name,
        // so the same package always yields the same value.
        String token = UUID.nameUUIDFromBytes(("example-shanyan-app:" + game.getPackageName()).getBytes()).toString();
        List<SdkBackend.Request> oneKey = backend.requests("api-flashad");
        // Exactly one one-key request reached the backend, and its token field equals that UUID.
        assertEquals(1, oneKey.size());
        assertEquals(token, oneKey.get(0).get("token"));
        assertTrue(logins.get(0).toString(), logins.get(0).getString("app_pst").length() > 0);
    }
}
