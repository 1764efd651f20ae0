package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;

import com.cocos.game.GameDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * C9 anti-cheat from the started game: ACELogin hands the player to the anti-cheat SDK and allows
 * its APK collection; ACEReportComplaint sends the complaint command for that player. Neither
 * answers the script; the results are logged. (GetNetWorkIp: CocosBridgeTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class C9AceTest {

    private GameDriver game;

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void aceLoginThenComplaintReachTheAntiCheatSdk() {
        game = GameDriver.start();
        game.call("{\"funcType\":\"ACELogin\",\"callId\":1,\"worldId\":3,\"openId\":\"op42\",\"roleId\":\"r7\"}");
        game.call("{\"funcType\":\"ACEReportComplaint\",\"callId\":2,\"openId\":\"op99\",\"reportType\":2,"
                + "\"reportScene\":\"battle\",\"reportReason\":\"cheat\"}");

        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ACE")) {
            logs.add(item.msg);
        }
        assertEquals(3, logs.size());
        assertEquals("ACE aceLoginRet=0 worldId=3 openId=op42 roleId=r7", logs.get(0));
        assertEquals("ACE AllowAPKCollect=success", logs.get(1));
        String cmd = "ReportComplaint:reportedId=op99;reportedType=99;type=2;scene=battle;reason=cheat";
        assertEquals("ACE reportComplaint=success" + cmd + ";openId=op42 cmd=" + cmd, logs.get(2));
        assertEquals(0, game.answers.size());
    }
}
