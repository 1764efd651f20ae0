package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.SdkBackend;
import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.cocos.game.GameApplication;
import com.cocos.game.GameDriver;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.qq.gdt.action.GDTAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/**
 * C17 from the started game, built with a channel.cfg that names the JRTT reporter
 * (SDK_IS_JRTT=1): the reporter starts with the SDK, and the register, login and role of the
 * player reach it (AppLog stand-in) and the statistics collector. Built for Baidu (4, started with
 * the application) or GDT (6, started with the game activity), the register and a purchase reach
 * that channel's SDK; billing answers unpaid, so the purchase is reported as the SDK's local debug
 * report does, straight to the reporter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = C17AttributionTest.JrttBuild.class)
public class C17AttributionTest {

    private GameDriver game;

    @After
    public void stop() throws Exception {
        game.stop();
        // the reporter chosen lives for the process
        Field instance = ThirdDataReportManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void jrttReporterGetsStartRegisterLoginAndRole() throws Exception {
        int before = AppLog.events().size();
        game = SdkUser.loggedIn();
        game.call("{\"funcType\":\"CreateRole\",\"callId\":3,\"serverId\":\"s1\",\"serverName\":\"One\","
                + "\"roleId\":\"r9\",\"roleName\":\"Ann\",\"roleLevel\":1}");

        // the JRTT SDK started on the channel's referer, and heard of the account registered
        List<String> events = AppLog.events().subList(before, AppLog.events().size());
        assertEquals("init channel=jrtt_yxmys", events.get(0));
        assertTrue(events.toString(), events.contains("register {\"method\":\"account\",\"is_success\":true}"));
        // activation (with the channel's app id), launch, login, register and the new role
        assertEquals("1/4242", event("19002").get("reporter_type") + "/" + event("19002").get("app_id"));
        event("19001");
        String uid = event("19003").get("unique_uid");
        assertEquals("2", event("19004").get("account_type"));
        assertEquals(uid, event("19007").get("uid"));
        assertTrue(event("19007").get("role_info").contains("roleId=r9"));
    }

    @Test
    @Config(application = BaiduBuild.class)
    public void baiduReporterGetsRegisterAndPurchase() throws Exception {
        registerAndPay();
        assertEquals(List.of("init 4243 ad-key", "REGISTER {\"method\":\"account\"}",
                "PURCHASE {\"purchase_money\":650}"), BaiduAction.actions());
    }

    @Test
    @Config(application = GdtBuild.class)
    public void gdtReporterGetsRegisterAndPurchase() throws Exception {
        registerAndPay();
        assertEquals(List.of("init 4243 ad-key", "REGISTER {\"method\":\"account\"}",
                "PURCHASE {\"value\":650}"), GDTAction.actions());
    }

    /** Logs in as a new player, then reports a purchase of 6.5, which the pay listener hears as paid. */
    private void registerAndPay() throws Exception {
        game = SdkUser.loggedIn();
        assertTrue(ThirdDataReportManager.getInstance().reportPurchase(true, "o1", "6.5"));
        assertEquals("6.5", event("19010").get("money"));
    }

    /** The statistics event with this id that the reporter's events were mapped to. */
    private SdkBackend.Request event(String eventId) {
        SdkBackend.Request[] found = new SdkBackend.Request[1];
        assertTrue("no event " + eventId, game.await(() -> {
            for (SdkBackend.Request r : game.backend.requests("app_event_analytics")) {
                if (eventId.equals(r.get("event_id"))) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    /** The game as built with channel.cfg in its assets. */
    public static class JrttBuild extends GameApplication {
        @Override
        public void attachBaseContext(Context base) {
            BuildAssets.add(base.getAssets(), "channel.cfg",
                    "SDK_IS_JRTT=1\nSDK_JRTT_APPID=4242\nSDK_JRTT_APPNAME=yxmys\nREFERER=jrtt_yxmys\n");
            super.attachBaseContext(base);
        }
    }

    /** The game as built for the Baidu channel. */
    public static class BaiduBuild extends GameApplication {
        @Override
        public void attachBaseContext(Context base) {
            BuildAssets.add(base.getAssets(), "channel.cfg", "SDK_IS_JRTT=4\n" + AD_KEYS);
            super.attachBaseContext(base);
        }
    }

    /** The game as built for the GDT channel. */
    public static class GdtBuild extends GameApplication {
        @Override
        public void attachBaseContext(Context base) {
            BuildAssets.add(base.getAssets(), "channel.cfg", "SDK_IS_JRTT=6\n" + AD_KEYS);
            super.attachBaseContext(base);
        }
    }

    private static final String AD_KEYS = "SDK_JRTT_APPID=4243\nSDK_JRTT_APPKEY=ad-key\nREFERER=ad_yxmys\n";
}
