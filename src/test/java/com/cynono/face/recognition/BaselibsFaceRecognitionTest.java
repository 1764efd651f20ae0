/*
 * Runs the face-recognition flow against a local backend on plain `FragmentActivity` hosts built
 * by Robolectric. The recognition screens are created as objects, given a host through
 * `insertContext` and sent `onCreate` and `onActivityResult` by hand, so the test controls each
 * step. The order is prompt dialog, main screen, polling until the result page's intent appears,
 * result screen, and finally the result code passed back to the main screen. `tearDown` restores
 * the device's ABI list and stops the backend.
 */
package com.cynono.face.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branefen.baselibs.utils.ResourceMan;
import com.cynono.face.recognition.activity.RecognitionMainActivity;
import com.cynono.face.recognition.activity.RecognitionResultActivity;
import com.cynono.face.recognition.network.SQFaceRecognitionCallback;
import com.lanrato.h5gamessdk.GameSDKApplication;
import com.lanrato.h5gamessdk.model.SQUserInfo;
import com.lanrato.h5gamessdk.model.UserInformation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.SdkBackend;

/**
 * C20: the real-name service asks for face recognition; the player agrees and starts it, the
 * certify id and the result come from the backend, the result page shows the pass, and "back to
 * game" closes the recognition screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BaselibsFaceRecognitionTest {

    private final SdkBackend backend = SdkBackend.start();
    /**
     * The ABI list is saved when the test object is built, so `tearDown` can restore it after the
     * test overrides it.
     */
    private final String[] abis = Build.SUPPORTED_ABIS;

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
        backend.stop();
    }

    /**
     * Builds a host through create, start and resume, with the given intent.
     */
    private static FragmentActivity host(Intent intent) {
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
    }

    private static void click(FragmentActivity activity, String id) {
        // Views are found by resource name, through the SDK's resource lookup.
        activity.findViewById(ResourceMan.getResourceId(activity, id)).performClick();
    }

    @Test
    public void passedRecognitionGoesBackToTheGame() throws Exception {
        // An ARM device: on x86 only the unsupported-CPU notice shows.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"arm64-v8a"});
        // The SDK application is given the Robolectric application before `onCreate`, so its
        // set-up runs against that context.
        GameSDKApplication application = new GameSDKApplication();
        application.setApplication(RuntimeEnvironment.getApplication());
        application.onCreate();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The logged-in user is set on the shared user singleton before recognition starts.
        SQUserInfo user = new SQUserInfo();
        user.setUid("100001");
        user.setLogin_account("player1");
        UserInformation.getInstance().setmUser(user);
        FragmentActivity game = host(new Intent());

        SQFaceRecognitionCallback.start(game, "张三", "110101199001011234", () -> { });
        // The newest dialog is the consent prompt shown by `start`.
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(ResourceMan.getResourceId(game, "tv_recognition_dialog_confirm")).performClick();
        // Confirming the prompt starts the main recognition screen; its intent becomes the next
        // host.
        FragmentActivity mainHost = host(shadowOf(game).getNextStartedActivity());
        RecognitionMainActivity main = new RecognitionMainActivity();
        main.insertContext(mainHost);
        main.onCreate(null);
        ((CheckBox) mainHost.findViewById(ResourceMan.getResourceId(mainHost, "cb_recognition_main_agree"))).setChecked(true);
        click(mainHost, "btn_recognition_main_start");

        Intent resultPage = null;
        // Polls at most 1000 times with 10 ms sleeps, about 10 seconds, idling the main looper
        // each time so posted callbacks run until the result page is started.
        for (int i = 0; i < 1000 && resultPage == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            resultPage = shadowOf(mainHost).getNextStartedActivity();
        }
        // Code 1 is the value this flow sends for a pass; -1 means the extra is missing.
        assertEquals(1, resultPage.getIntExtra("RECOGNITION_RESULT_KEY_CODE", -1));
        List<SdkBackend.Request> certify = backend.requests("user-userinfo");
        // The first user-info request is the certify step carrying the ID number, and the second
        // reports the verify result 1.
        assertEquals("certify", certify.get(0).get("face_step"));
        assertEquals("110101199001011234", certify.get(0).get("id_card"));
        assertEquals("1", certify.get(1).get("verify_result"));

        FragmentActivity resultHost = host(resultPage);
        RecognitionResultActivity result = new RecognitionResultActivity();
        result.insertContext(resultHost);
        result.onCreate(null);
        assertEquals("face recognition passed",
                ((TextView) resultHost.findViewById(ResourceMan.getResourceId(resultHost, "tv_recognition_result_message"))).getText().toString());
        // The back-to-game button finishes the result host.
        click(resultHost, "btn_recognition_result_back_game");
        assertTrue(resultHost.isFinishing());
        // Request code 1000 and the result host's result code are passed to the main screen, which
        // then finishes too.
        main.onActivityResult(1000, shadowOf(resultHost).getResultCode(), null);
        assertTrue(mainHost.isFinishing());
    }
}
