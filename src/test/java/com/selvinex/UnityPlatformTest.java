/*
 * Drives YqPlatform through the UnityStart runner, one JSON script line per call, and checks the
 * ISDKCallback answers each call collected. A runner is started before every test and stopped
 * after it. Each answer is a line "ISDKCallback code msg" whose message holds a JSON object with
 * code and data fields.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvinex.dq.Yq2Application;
import com.selvinex.sdk.YqPlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** U2: the Unity script's calls to YqPlatform, answered through its ISDKCallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Yq2Application.class)
public class UnityPlatformTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own runner and answer
     * list.
     */
    private final UnityStart unity = new UnityStart();

    @Before
    public void startGame() {
        // Builds the game activity and routes every SDK callback to the runner's printer, so it
        // must come before any call.
        unity.start();
    }

    @After
    public void stopGame() {
        // Runs even when a test fails, detaching the Unity message receiver and stopping the
        // backend so the next test starts without them.
        unity.stop();
    }

    /** The data of the answer with the code, which must be the only answer with that code. */
    private static JSONObject answer(List<String> answers, int code) throws Exception {
        String found = null;
        for (String answer : answers) {
            // The prefix ends in a space so that code 1 doesn't match answers with code 11 or 14.
            if (answer.startsWith("ISDKCallback " + code + " ")) {
                // A second answer with the same code fails here, which keeps the answer unique.
                assertEquals(null, found);
                found = answer;
            }
        }
        // The message lists all answers, so a missing code shows what did arrive instead.
        assertTrue(answers.toString(), found != null);
        // Cuts from the first brace, dropping the "ISDKCallback code " prefix; an answer without a
        // brace would throw here.
        return new JSONObject(found.substring(found.indexOf('{')));
    }

    /**
     * Index of the first answer with the code, or -1, used to check the order of answers.
     */
    private static int position(List<String> answers, int code) {
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).startsWith("ISDKCallback " + code + " ")) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void initLoginAndPayAnswerTheScript() throws Exception {
        JSONObject init = answer(unity.call("{\"call\":\"init\"}"), 1);
        // The data field is itself a JSON string and is parsed a second time.
        JSONObject ids = new JSONObject(init.getString("data"));
        assertEquals("100", ids.getString("appID"));
        assertEquals("example-app-key", ids.getString("appKey"));

        JSONObject login = answer(unity.call("{\"call\":\"login\",\"wait\":40}"), 4);
        JSONObject user = new JSONObject(login.getString("data"));
        assertEquals(1, login.getInt("code"));
        // The runner registers a fresh account named "unity" plus digits on the login screen,
        // which is why the name has this prefix.
        assertTrue(user.getString("uname").startsWith("unity"));
        assertTrue(user.getString("token").length() > 0);
        // the SDK's progress dialog showed while the login request ran
        assertEquals("[]", unity.failures().toString());

        // The json object is handed to pay as its single string argument; wait allows up to 30
        // seconds for answers.
        List<String> paid = unity.call("{\"call\":\"pay\",\"wait\":30,\"json\":{\"cpOrderId\":\"cp-7\",\"productId\":\"gem60\","
                + "\"productName\":\"60 gems\",\"realPayMoney\":6.0,\"radio\":10,\"gameCoin\":60,\"serverId\":\"3\","
                + "\"serverName\":\"S3\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\"}}");
        // the order the game sent reaches the backend for the logged-in user; billing answers unpaid
        assertEquals("cp-7", unity.backend().requests("create_order_v2").get(0).get("order_no"));
        assertEquals(0, answer(paid, 11).getInt("code"));
    }

    @Test
    public void rewardedAdAnswersInitCachedShownAndComplete() throws Exception {
        unity.call("{\"call\":\"init\"}");
        unity.call("{\"call\":\"AdVideoMgr.initData\",\"json\":{\"adAppId\":\"ad-app-1\",\"sdkAdCde\":\"reward-1\"}}");

        List<String> init = unity.call("{\"call\":\"initAd\"}");
        assertEquals(1, answer(init, 62).getInt("code"));
        assertTrue(answer(init, 64).getString("data").contains("\"available\":true"));

        List<String> shown = unity.call("{\"call\":\"showAd\"}");
        assertEquals(1, answer(shown, 66).getInt("code"));
        assertEquals(1, answer(shown, 63).getInt("code"));
        // The shown answer (66) must come before the completion answer (63) in the list.
        assertTrue(shown.toString(), position(shown, 66) < position(shown, 63));
    }

    @Test
    public void aCachedRewardedVideoIsAvailable() throws Exception {
        unity.call("{\"call\":\"init\"}");
        unity.call("{\"call\":\"AdVideoMgr.initData\",\"json\":{\"adAppId\":\"ad-app-1\",\"sdkAdCde\":\"reward-1\"}}");
        assertTrue(answer(unity.call("{\"call\":\"initAd\"}"), 64).getString("data").contains("\"available\":true"));

        // Read only after code 64 reported the video as cached.
        assertTrue(YqPlatform.getInstance().isVideoAvailable());
    }
}
