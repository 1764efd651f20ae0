/*
 * Checks crash capture in two cases: a crash is cached when its upload fails and sent later, and a
 * crash is reported as in front while an SDK screen covers the game. Each test puts in a default
 * uncaught-exception handler before `AppQuality.init`, raises a crash by calling the installed
 * handler directly, then polls the cache directory or the backend with `await`. The handler that
 * was in place when the test object was built is put back afterwards.
 */
package com.galrotor.component.appquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.SdkBackend;

/** C16: a captured crash is written to the crash cache, and CachedCrashReporter uploads it later. */
@RunWith(RobolectricTestRunner.class)
public class GalrotorCrashCaptureTest {

    /**
     * Captured when the test object is created, before any test changes the handler.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void crashIsCachedWhenUploadFailsAndCachedReporterUploadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Throwable> passedOn = new ArrayList<>();
        // A collecting handler stands in as the one that is current before init, so the test can
        // check that crashes are handed on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> passedOn.add(error));
        // The live upload goes to a port where no server listens, so the record stays in the cache.
        System.setProperty(SdkBackend.PROPERTY, "http://127.0.0.1:1");

        // The handler is fetched only after init, so the crash goes through what AppQuality
        // installed.
        AppQuality.init(app, new Config("ac", "at", "sqac", "3.18.7", "1.0", "pid", "gid", "cgid", "guid",
                "referer", "refererParams", "mcid"), true);
        AppQuality.setUserInfo(new UserInfo("u1", "player", "account"));
        IllegalStateException crash = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // The crash reaches the earlier handler exactly once, unchanged.
        assertEquals(List.of(crash), passedOn);
        File dir = app.getDir("app_quality_crash", Context.MODE_PRIVATE);
        // Waits until the cache holds one non-empty record file.
        await(() -> dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);

        // A working backend is started only after the record is cached, so the cached upload is
        // the first request it can receive.
        SdkBackend backend = SdkBackend.start();
        // The main queue runs a message and goes idle, as after the app's start.
        new Handler(Looper.getMainLooper()).post(() -> { });
        ShadowLooper.idleMainLooper();
        // The upload is complete when the backend has a request and the cache directory is empty
        // again.
        await(() -> !backend.requests().isEmpty() && dir.listFiles().length == 0);

        SdkBackend.Request upload = backend.requests().get(0);
        // The upload carries the crash's class name, message and stack, plus the uid and gid given
        // at set-up.
        assertEquals("499", upload.get("parent_event_id"));
        assertEquals("49901", upload.get("event_id"));
        assertEquals("java.lang.IllegalStateException", upload.get("crash_name"));
        assertEquals("boom", upload.get("crash_info"));
        assertEquals("u1", upload.get("uid"));
        assertEquals("gid", upload.get("gid"));
        assertTrue(upload.get("crash_stack").contains("GalrotorCrashCaptureTest"));
        backend.stop();
    }

    @Test
    public void crashWhileAScreenIsOpenOverTheGameIsReportedInFront() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A do-nothing handler is enough here, since only the upload is checked.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
        SdkBackend backend = SdkBackend.start();
        // the game's screen is up before the SDK starts AppQuality, as in the game's init
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        AppQuality.init(app, new Config("ac", "at", "sqac", "3.18.7", "1.0", "pid", "gid", "cgid", "guid",
                "referer", "refererParams", "mcid"), true);
        // an SDK screen opens over it, and the game's screen stops behind it
        game.pause();
        Robolectric.buildActivity(Activity.class).setup();
        game.stop();

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom"));
        // Only the event-49901 request is looked at, since other events may reach the backend
        // first.
        await(() -> backend.requests().stream().anyMatch(r -> "49901".equals(r.get("event_id"))));
        SdkBackend.Request upload = backend.requests().stream().filter(r -> "49901".equals(r.get("event_id"))).findFirst().get();
        assertEquals("true", upload.get("is_front"));
        backend.stop();
    }

    /**
     * Polls every 20 ms and fails with "timed out" once 10 seconds pass without the condition
     * holding.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
