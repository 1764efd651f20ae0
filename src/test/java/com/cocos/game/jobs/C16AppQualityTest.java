package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.SdkBackend;
import com.cocos.game.GameDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * C16 from the started game: the SDK's events reach the app-quality collector (EventManager →
 * AppQualityManager) and the statistics collector (SQEventHandler → DataStatisticsManager); a crash
 * is captured, kept while the collector can't be reached, and uploaded on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class C16AppQualityTest {

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private final List<Throwable> passedOn = new ArrayList<>();
    private GameDriver game;

    @After
    public void stop() {
        game.stop();
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private void startAndInit(boolean firstRun) {
        game = GameDriver.start();
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        if (firstRun) {
            game.tap("btn_ok");
        }
        assertEquals(0, game.answer(1).optInt("code", -1));
    }

    @Test
    public void eventsAreReportedAndACrashIsUploadedOnTheNextStart() throws Exception {
        // the system's handler, which ends the process after the app's handlers (CrashHandler, then Bugly's) have run
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> passedOn.add(error));
        startAndInit(true);
        // the game's Init call and its success, as app-quality events
        assertTrue(game.await(() -> has("event_report", "10101") && has("event_report", "10102")));
        // an account SDK event (1024), mapped by SQEventHandler, as a statistics event
        assertTrue(game.await(() -> has("app_event_analytics", "12301")));

        // the collector is out of reach when the game crashes
        System.setProperty(SdkBackend.PROPERTY, "http://127.0.0.1:1");
        IllegalStateException crash = new IllegalStateException("boss fight");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(1, passedOn.size());
        File cache = GameDriver.app().getDir("app_quality_crash", Context.MODE_PRIVATE);
        assertTrue(game.await(() -> cache.listFiles().length == 1));

        game.stop();
        // the next start: the agreement is already given
        startAndInit(false);
        assertTrue(game.await(() -> has("event_report", "49901") && cache.listFiles().length == 0));
        SdkBackend.Request upload = game.backend.requests("event_report").stream()
                .filter(r -> "49901".equals(r.get("event_id"))).findFirst().get();
        // the crash fields come URL-encoded inside the form
        assertEquals("java.lang.IllegalStateException", upload.get("crash_name"));
        assertEquals("boss fight", URLDecoder.decode(upload.get("crash_info"), "UTF-8"));
    }

    private boolean has(String route, String eventId) {
        for (SdkBackend.Request r : game.backend.requests(route)) {
            if (eventId.equals(r.get("event_id"))) {
                return true;
            }
        }
        return false;
    }
}
