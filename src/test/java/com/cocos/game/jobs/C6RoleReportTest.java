/*
 * Checks what the game's role calls send and what entering the game shows. The test logs in
 * through SdkUser and gives the fake backend an activity list and a float icon. It then sends
 * SelectServer, CreateRole, EnterGame and RoleUpgrade for role r9 on server 7, and reads the
 * backend's recorded requests and the intents the game started. Activity pages are found among
 * game.intents by a URL prefix that includes sid=7. The float icon is found as the latest
 * PopupWindow and tapped with synthesized touch events.
 */
package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import backend.SdkBackend;
import com.cocos.game.GameDriver;
import com.game.usdk.weidget.floatview.ActivityFloatView;
import com.game.usdk.weidget.webview.GameUSDKWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * C6: the script's role reports reach the report servers; entering the game asks for the
 * activities, opens their pages one after the other and shows the activity float icon.
 */
@RunWith(RobolectricTestRunner.class)
public class C6RoleReportTest {

    /**
     * Follows a funcType pair and closes the object; formatting with 1 ends a call with
     * "roleLevel":1}.
     */
    private static final String ROLE = "\"serverId\":\"7\",\"serverName\":\"s7\",\"roleId\":\"r9\",\"roleName\":\"hero\",\"roleLevel\":%d}";

    private GameDriver game;

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void roleReportsReachTheServersAndEnteringShowsTheActivities() throws Exception {
        game = SdkUser.loggedIn();
        // LinkedHashMap keeps activity_list ahead of float_icon in insertion order.
        Map<String, Object> activities = new LinkedHashMap<>();
        // a1 has a delay of 1 s and a2 of 0, yet the order asserted below follows the list, not
        // the shorter delay.
        activities.put("activity_list", Arrays.asList(activity("a1", 1), activity("a2", 0)));
        activities.put("float_icon", Map.of("activity_id", "f1", "icon_url", "https://act.example/f1.png",
                "page_url", "https://act.example/f1.html", "float_side", 1, "float_y_bottom", 30));
        game.backend.setActivities(activities);
        // Reports the login already caused are counted first, so only the four from the role calls
        // are checked.
        int before = game.backend.requests("c=android_sdk").size();

        game.call("{\"funcType\":\"SelectServer\"," + String.format(ROLE, 1));
        game.call("{\"funcType\":\"CreateRole\"," + String.format(ROLE, 1));
        game.call("{\"funcType\":\"EnterGame\"," + String.format(ROLE, 1));
        game.call("{\"funcType\":\"RoleUpgrade\",\"power\":3000000000," + String.format(ROLE, 2));

        // Waits until all four reports and the enter_game_after request are recorded, since they
        // arrive after the calls return.
        assertTrue(game.await(() -> game.backend.requests("c=android_sdk").size() >= before + 4
                && !game.backend.requests("/enter_game_after").isEmpty()));
        List<String> reported = new ArrayList<>();
        // subList takes exactly those four reports, which must be in the order of the calls.
        for (SdkBackend.Request report : game.backend.requests("c=android_sdk").subList(before, before + 4)) {
            assertEquals("r9", report.get("role_id"));
            reported.add(report.get("sid") + ":" + report.get("role_level"));
        }
        // the report server takes the data type as sid
        assertEquals(Arrays.asList("1001:1", "1002:1", "1003:1", "1004:2"), reported);
        // a combat power beyond the int range is reported as given
        assertEquals("3000000000", game.backend.requests("c=android_sdk").get(before + 3).get("power"));
        // The server and role endpoints also receive the server id 7 and role r9.
        assertEquals("7", game.backend.requests("/enter_game_server").get(0).get("sid"));
        assertEquals("7", game.backend.requests("/create_role").get(0).get("sid"));
        assertEquals("r9", game.backend.requests("c=c_entrance").get(0).get("role_id"));

        // the first activity opens after its delay, the second when the first is closed
        assertTrue(game.await(() -> page("a1") != null));
        // The float icon is the latest popup window the app showed, and it must already be showing
        // once the first page is up.
        PopupWindow icon = shadowOf(GameDriver.app()).getLatestPopupWindow();
        assertTrue(icon instanceof ActivityFloatView && icon.isShowing());
        // Closing the first page with back is what lets the second one open.
        game.activity(GameUSDKWebViewActivity.class).onBackPressed();
        assertTrue(game.await(() -> page("a2") != null));

        // a tap on the float icon opens its page and reports the click
        View logo = icon.getContentView().findViewById(GameDriver.id("sdk_float_img_small_logo"));
        // A DOWN then an UP at the same point and time make one tap on the small logo; each event
        // is recycled after it is dispatched.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
            logo.dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue(game.await(() -> page("f1") != null && !game.backend.requests("/activity/click").isEmpty()));
        // The icon's page carries from_type 1, and the click report puts the activity id in e3.
        assertEquals("1", Uri.parse(page("f1").getStringExtra("url")).getQueryParameter("from_type"));
        assertEquals("f1", game.backend.requests("/activity/click").get(0).get("e3"));
    }

    /**
     * The id names both activity_id and the page file, which page() later matches.
     */
    private static Map<String, Object> activity(String id, int delaySeconds) {
        return Map.of("activity_id", id, "page_url", "https://act.example/" + id + ".html",
                "daily_show_times", 1, "delay_show_seconds", delaySeconds);
    }

    /**
     * Returns the first started intent whose url opens this activity's page for server 7, or null.
     * The prefix requires sid=7 as the first query parameter.
     */
    private Intent page(String id) {
        for (Intent intent : game.intents) {
            String url = intent.getStringExtra("url");
            if (url != null && url.startsWith("https://act.example/" + id + ".html?sid=7")) {
                return intent;
            }
        }
        return null;
    }
}
