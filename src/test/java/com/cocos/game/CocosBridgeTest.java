/*
 * Drives the real AppActivity through JsbBridge. The script callback is replaced by one that
 * asserts every message is for module Sdk37 and collects the parsed answers. SdkBackend is started
 * before the activity is built and stopped after each test. Each test sends a funcType/callId JSON
 * call, waits for exactly one answer, and checks that it carries the same funcType and callId with
 * the expected code.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import backend.SdkBackend;
import com.cocos.lib.JsbBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * C2, C7, C9: the game script's calls through the Cocos bridge (module Sdk37), from the game
 * activity as the splash starts it, answered by SDK37 through NativeManager.
 */
@RunWith(RobolectricTestRunner.class)
public class CocosBridgeTest {

    /**
     * Filled by the script callback; call and init clear it first, so each wait sees only its own
     * answer.
     */
    private final List<JSONObject> answers = new ArrayList<>();
    private SdkBackend backend;

    @Before
    public void startGame() {
        backend = SdkBackend.start();
        JsbBridge.setScriptCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String module, String args) {
                assertEquals(ModuleType.Sdk37, module);
                try {
                    answers.add(new JSONObject(args));
                } catch (Exception e) {
                    throw new AssertionError(args, e);
                }
            }
        });
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void stopGame() {
        JsbBridge.setScriptCallback(null);
        backend.stop();
    }

    /** Sends one script call and waits for its one answer (the SDK's requests answer from other threads). */
    private JSONObject call(String json) throws InterruptedException {
        answers.clear();
        assertTrue(JsbBridge.sendToNative(ModuleType.Sdk37, json));
        return awaitAnswer();
    }

    private JSONObject awaitAnswer() throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper so answers posted
        // there are delivered. One more idle catches an answer posted during the last sleep.
        // Exactly one answer is required, so a duplicate fails as well.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(answers.toString(), 1, answers.size());
        return answers.get(0);
    }

    /** Init as the game starts it: the agreement dialog is confirmed, then the SDK answers. */
    private JSONObject init() throws InterruptedException {
        answers.clear();
        assertTrue(JsbBridge.sendToNative(ModuleType.Sdk37, "{\"funcType\":\"Init\",\"callId\":11}"));
        ShadowLooper.idleMainLooper();
        // Init opens the agreement dialog first; its btn_ok is looked up by name with
        // getIdentifier in the dialog context's package, and clicking it lets init go on.
        Dialog agreement = ShadowDialog.getLatestDialog();
        Context context = agreement.getContext();
        agreement.findViewById(context.getResources().getIdentifier("btn_ok", "id", context.getPackageName())).performClick();
        return awaitAnswer();
    }

    @Test
    public void initAdWithoutAppIdAnswersFailure() throws Exception {
        init();

        // The InitAd call carries no adAppId, so SDK37.initAd passes an empty id; the expected
        // answer is code 1 with the same callId 31.
        JSONObject initAd = call("{\"funcType\":\"InitAd\",\"callId\":31}");
        assertEquals("InitAd", initAd.getString("funcType"));
        assertEquals(1, initAd.getInt("code"));
        assertEquals(31, initAd.getLong("callId"));
    }

    @Test
    public void getNetWorkIpAnswersTheDeviceAddress() throws Exception {
        JSONObject answer = call("{\"funcType\":\"GetNetWorkIp\",\"callId\":3}");

        assertEquals("GetNetWorkIp", answer.getString("funcType"));
        assertEquals(0, answer.getInt("code"));
        assertEquals(3, answer.getLong("callId"));
        List<String> addresses = new ArrayList<>();
        // Collects this machine's non-loopback IPv4 addresses. The answered ip must be one of
        // them, or the empty string when there are none.
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    addresses.add(address.getHostAddress());
                }
            }
        }
        String ip = answer.getString("ip");
        assertTrue(ip, addresses.isEmpty() ? ip.isEmpty() : addresses.contains(ip));
    }
}
