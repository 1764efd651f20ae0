/*
 * Tests the float ball after login. One voucher is marked timed out, so the tip reports two, and
 * the ball is driven with synthetic touches sent to its window's root view. A down and an up at
 * the same point open the menu, whose first grid item opens the user-centre page. A down, a move
 * and an up, offset to the hide area's spot, hide the ball and bring up the shake-to-show dialog.
 * Each `touch` idles the game afterwards, so every event's effects land before the next event.
 */
package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.cocos.game.GameDriver;
import com.lanrato.h5gamessdk.floatview.FloatDialog;
import com.lanrato.h5gamessdk.floatview.FloatView2;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.floatview.TextTipsView;
import com.lanrato.h5gamessdk.view.SQSensorFloatConformDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

/**
 * C14: after login the float ball shows, with the vouchers tip for the account's valid vouchers;
 * a tap opens the user-centre menu whose items open their pages; dragged onto the hide area the
 * ball hides and the shake-to-show dialog appears.
 */
@RunWith(RobolectricTestRunner.class)
public class C14FloatBallTest {

    /**
     * The test starts it, and `stop` releases it after each test.
     */
    private GameDriver game;

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void floatBallMenuVouchersTipAndHideByDrag() throws Exception {
        game = GameDriver.start();
        // Voucher 2 carries `is_timeout` 1, so it is the one not counted.
        game.backend.setVouchers(Arrays.asList(Map.of("id", 1), Map.of("id", 2, "is_timeout", 1), Map.of("id", 3)));
        SdkUser.logIn(game);

        // The ball is held by the `FloatViewManager` singleton once login has finished.
        FloatView2 ball = FloatViewManager.getInstance().getFloatView();
        assertNotNull("no float ball", ball);
        assertTrue(ball.isShowing());
        // the vouchers are asked for 2 s after login: two of three are still valid
        assertTrue(game.await(() -> FloatView2.vouchersCount == 2));
        assertTrue(game.await(() -> popup() instanceof TextTipsView && popup().isShowing()));
        // The vouchers are asked for exactly once.
        assertEquals(1, game.backend.requests("c=rebate").size());

        View view = ballView();
        // A down and an up at the same point, with no move between them, count as a tap.
        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        touch(view, MotionEvent.ACTION_UP, 0, 0);
        FloatDialog menu = ball.getFloatDialog();
        assertNotNull("no menu", menu);
        assertTrue(menu.isShowing());
        // The menu items live in the first GridView found depth-first under the popup's content.
        GridView items = firstGrid(menu.getContentView());
        assertNotNull(items);
        // the first item is the user centre
        items.performItemClick(items.getChildAt(0), 0, 0);
        game.idle();
        // Clicking an item closes the menu and sends the page intent, the last one recorded.
        assertFalse(menu.isShowing());
        Intent page = game.intents.get(game.intents.size() - 1);
        assertEquals("1", Uri.parse(page.getStringExtra("url")).getQueryParameter("pagetype"));
        assertEquals("个人中心", page.getStringExtra("title"));

        // dragged to the hide area at the bottom centre
        int[] at = ball.getFloatPosition();
        int size = ball.getFloatSize();
        int dx = FloatViewManager.screenWidth / 2 - size / 2 - at[0];
        int dy = FloatViewManager.screenHeight - size * 2 - size / 2 - at[1];
        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        // The move and the up carry the same offset, so the drag ends where the move put it.
        touch(view, MotionEvent.ACTION_MOVE, dx, dy);
        touch(view, MotionEvent.ACTION_UP, dx, dy);
        assertFalse(ball.isShowing());
        // Letting the ball go in the hide area dismisses it and shows the confirm dialog as the
        // newest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SQSensorFloatConformDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The ball's view, added to a window of the game. */
    private static View ballView() {
        // WindowManagerGlobal keeps the root view of every window added, so a view added straight
        // to the window manager is found here.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name);
            // The ball's root view is recognised by the id of the "fl_float_view" resource.
            if (view.getId() == GameDriver.id("fl_float_view")) {
                return view;
            }
        }
        throw new AssertionError("the float ball is not in a window");
    }

    /**
     * Searches depth-first in pre-order and returns null when the tree holds no GridView.
     */
    private static GridView firstGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView found = firstGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static PopupWindow popup() {
        // Returns the newest popup window known to the application's shadow.
        return shadowOf(GameDriver.app()).getLatestPopupWindow();
    }

    /**
     * Events are placed at (100 + dx, 100 + dy), so one call's offset is measured from the same
     * base as the down event.
     */
    private void touch(View view, int action, int dx, int dy) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100 + dx, 100 + dy, 0);
        view.dispatchTouchEvent(event);
        // Recycling returns the event to the pool after it is dispatched.
        event.recycle();
        game.idle();
    }
}
