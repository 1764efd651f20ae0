/*
 * Tests the floating ball that FloatViewManager puts on the game activity's window. Each test
 * starts with a logged-in user, no vouchers and a ball already shown; tearDown destroys it and
 * logs out again. Touches are dispatched straight to the ball's root view, found among the views
 * the shadow window manager holds. One test taps the ball to open the menu dialog. The other drags
 * the ball past the middle to check that it snaps to the right edge and that the voucher red point
 * follows the voucher count.
 */
package com.lanrato.h5gamessdk.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.branefen.baselibs.utils.ResourceMan;
import com.lanrato.h5gamessdk.fragment.H5uiHost;
import com.lanrato.h5gamessdk.model.UserInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** C14: after login the float ball shows on the game's window, sticks to a side and opens the user-centre menu. */
@RunWith(RobolectricTestRunner.class)
public class H5uiFloatBallTest {

    /**
     * The host supplies the game activity whose window the ball is added to.
     */
    private H5uiHost host;
    private FloatView2 ball;

    @Before
    public void setUp() {
        host = new H5uiHost();
        // UserInformation and FloatView2.vouchersCount are shared singletons and statics. Both are
        // set here before the ball is shown and reset in tearDown, so no test sees another's
        // state.
        UserInformation.getInstance().setLogin(true);
        // Starting at zero vouchers keeps the red point hidden, which the drag test checks before
        // it raises the count.
        FloatView2.vouchersCount = 0;
        FloatViewManager.getInstance().showFloatView(host.activity);
        // Runs work posted to the main thread, so the ball exists before getFloatView reads it.
        ShadowLooper.idleMainLooper();
        ball = FloatViewManager.getInstance().getFloatView();
    }

    @After
    public void tearDown() {
        // The ball is destroyed and the looper drained before the activity is torn down, so
        // nothing is left on a dead window.
        FloatViewManager.getInstance().destroyFloatView();
        ShadowLooper.idleMainLooper();
        UserInformation.getInstance().setLogin(false);
        host.close();
    }

    /**
     * Builds a single-pointer event whose down time equals its event time, dispatches it and
     * recycles it, since obtain draws from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tappingTheBallOpensTheMenu() {
        assertTrue(ball.isShowing());
        View view = floatRoot();
        // A down and an up at the same point, with no move between, count as a tap rather than a
        // drag.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        ShadowLooper.idleMainLooper();

        FloatDialog menu = ball.getFloatDialog();
        assertNotNull(menu);
        assertTrue(menu.isShowing());
        GridView grid = menu.getContentView().findViewById(ResourceMan.getResourceId(host.activity, "sdk_float_dialog_grid_menu"));
        // The menu grid lists five entries.
        assertEquals(5, grid.getAdapter().getCount());
        // The ball hides while the menu is open and shows again once the menu is dismissed.
        assertEquals(View.INVISIBLE, view.getVisibility());

        menu.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void draggedBallSticksToTheNearerSideAndShowsTheVoucherRedPoint() {
        View view = floatRoot();
        assertTrue(ball.isFloatLeftShow());
        // screenWidth is a static on FloatViewManager read after the ball was shown.
        int width = FloatViewManager.screenWidth;
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving to 70% of the width passes the middle: with a width of 1080 the ball is released
        // at x 756. It must then snap right, so its x equals width minus ball size.
        touch(view, MotionEvent.ACTION_MOVE, width * 0.7f, 10);
        touch(view, MotionEvent.ACTION_UP, width * 0.7f, 10);
        ShadowLooper.idleMainLooper();
        assertFalse(ball.isFloatLeftShow());
        assertEquals(width - ball.getFloatSize(), ball.getFloatPosition()[0]);
        assertTrue(ball.isShowing());

        View redPoint = view.findViewById(ResourceMan.getResourceId(host.activity, "sdk_float_img_redpoint_left"));
        assertEquals(View.GONE, redPoint.getVisibility());
        // Setting the count to 2 shows the red point at once, without idling the looper.
        FloatViewManager.getInstance().setTextTipVouchersCount(2);
        assertEquals(View.VISIBLE, redPoint.getVisibility());
    }

    /** The ball as added to the game activity's window. */
    private View floatRoot() {
        // Walks every view on the activity's window and returns the one with the ball's root id,
        // failing the test if none is there.
        int id = ResourceMan.getResourceId(host.activity, "fl_float_view");
        ShadowWindowManagerImpl windowManager = Shadow.extract(host.activity.getWindowManager());
        for (View view : windowManager.getViews()) {
            if (view.getId() == id) {
                return view;
            }
        }
        throw new AssertionError("no float ball on the window");
    }
}
