/*
 * Checks that a custom event flagged "data_statistics" becomes one app_event_analytics request to
 * a local SdkBackend. The event is posted after DataStatisticsManager.init and
 * EventManager.enableEvent. The request must carry the event's parent id and id, and each extra
 * entry as a field of its own.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.game.usdk.manager.DataStatisticsManager;
import com.game.usdk.manager.EventManager;

import backend.SdkBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;

/** C16, statistics: a "data_statistics" event from the SDK is reported with its ids and extra values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsdkCoreStatisticsTest {

    private final SdkBackend backend = SdkBackend.start();

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void dataStatisticsEventIsReported() throws Exception {
        // Both calls come before the post; without enableEvent the event would be held back, as
        // the init-gate test shows.
        DataStatisticsManager.init(RuntimeEnvironment.getApplication());
        EventManager.enableEvent();
        HashMap<String, String> extra = new HashMap<>();
        extra.put("login_way", "phone");
        // "105" and "10502" must come back as event_parent_id and event_id, and the extra
        // login_way becomes a field of the same name.
        EventManager.postCustomEvent(new EventManager.CustomEvent("data_statistics", "105", "10502", extra));

        List<SdkBackend.Request> reports = backend.requests("app_event_analytics");
        // Polls up to 500 rounds of 10 ms, running the main looper and fetching the list again
        // each round, because the report arrives asynchronously.
        for (int i = 0; i < 500 && reports.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            reports = backend.requests("app_event_analytics");
        }
        // Exactly one report, so the event was not sent twice.
        assertEquals(1, reports.size());
        assertEquals("105", reports.get(0).get("event_parent_id"));
        assertEquals("10502", reports.get(0).get("event_id"));
        assertEquals("phone", reports.get(0).get("login_way"));
    }
}
