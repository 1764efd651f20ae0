package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.lib.JsbBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** C2, C9: the game script's calls through the Cocos bridge, answered by SDK37 and NativeManager. */
@RunWith(RobolectricTestRunner.class)
public class CocosBridgeTest {

    private final List<JSONObject> answers = new ArrayList<>();

    @Before
    public void startGame() {
        JsbBridge.setScriptCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String module, String args) {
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
    public void stopScript() {
        JsbBridge.setScriptCallback(null);
    }

    private JSONObject call(String json) {
        answers.clear();
        assertTrue(JsbBridge.sendToNative(ModuleType.Sdk37, json));
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void getNetWorkIpAnswersTheDeviceAddress() throws Exception {
        JSONObject answer = call("{\"funcType\":\"GetNetWorkIp\",\"callId\":3}");

        assertEquals("GetNetWorkIp", answer.getString("funcType"));
        assertEquals(0, answer.getInt("code"));
        assertEquals(3, answer.getLong("callId"));
        List<String> addresses = new ArrayList<>();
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
