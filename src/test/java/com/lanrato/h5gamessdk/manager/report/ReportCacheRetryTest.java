/*
 * Makes a float-click data report fail against a closed server, so that one file appears in the
 * app's cache_event directory. It then starts a live backend and advances the looper five minutes
 * to fire the report cache's timer. The test waits for the resent request, checks its retry
 * fields, and waits for the cached file to be removed. The backend field is stopped after the
 * test.
 */
package com.lanrato.h5gamessdk.manager.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import backend.SdkBackend;
import com.lanrato.h5gamessdk.manager.DataReportManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** C16: a data report that failed is kept and sent again by the report cache's timer. */
@RunWith(RobolectricTestRunner.class)
public class ReportCacheRetryTest {

    /**
     * The backend is only set once the retry phase starts, hence the null check in stopBackend.
     */
    private SdkBackend backend;

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Each failed report is kept as one file in this private directory.
     */
    private static File[] cached() {
        return RuntimeEnvironment.getApplication().getDir("cache_event", Context.MODE_PRIVATE).listFiles();
    }

    /**
     * Scans every recorded request for one with query id "17" that carries a retry field. It idles
     * the looper and sleeps 50 ms between rounds, about 10 s in all, and on timeout fails with the
     * list of requests.
     */
    private SdkBackend.Request awaitRetry() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (SdkBackend.Request request : backend.requests()) {
                if ("17".equals(request.query.get("id")) && request.get("retry") != null) {
                    return request;
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        throw new AssertionError("no retry: " + backend.requests());
    }

    @Test
    public void failedReportIsKeptAndSentAgainByTheTimer() throws Exception {
        // as in a new process: no timer left from an earlier test's application
        ReportCacheManager.getInstance().cancelTimerRequest();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a server that went away: the report fails
        SdkBackend gone = SdkBackend.start();
        String goneUrl = gone.url();
        gone.stop();
        System.setProperty(SdkBackend.PROPERTY, goneUrl);
        DataReportManager.getInstance().reportFloatClickEvent(activity, DataReportManager.KEY_FLOAT_CLICK_EVENT_GIFT);
        // Polls up to 200 times at 50 ms, about 10 s, for the failed report to be written to the
        // cache.
        for (int i = 0; i < 200 && cached().length == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, cached().length);

        // A live backend must exist before the timer is advanced, or the retry would fail again.
        backend = SdkBackend.start();
        // Five virtual minutes fire the cache timer.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        SdkBackend.Request retry = awaitRetry();

        // The resent report is flagged with retry "1", carries the manager's GUID as retry_guid,
        // and keeps the original event key in e5.
        assertEquals("1", retry.get("retry"));
        assertEquals(DataReportManager.getInstance().getGUID(), retry.get("retry_guid"));
        assertEquals(DataReportManager.KEY_FLOAT_CLICK_EVENT_GIFT, retry.get("e5"));
        // After a successful resend the cached file is removed.
        for (int i = 0; i < 200 && cached().length > 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(0, cached().length);
    }
}
