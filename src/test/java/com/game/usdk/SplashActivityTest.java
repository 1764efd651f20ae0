/*
 * Checks SplashActivity's timing by advancing Robolectric's main looper by hand. After setup, the
 * content view holds one child, and no activity has started at 2.9 s. By 3.1 s, an intent with the
 * game's Main action has been started and the splash is finishing. The second test recreates the
 * activity one second in and checks that exactly one Main intent follows.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import static org.robolectric.Shadows.shadowOf;

/** C1, splash part: the launcher shows its layout, then starts the game's Main action and finishes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashStartsMainActionAfterThreeSeconds() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        View content = splash.findViewById(android.R.id.content);
        assertNotNull(content);
        // android.R.id.content is the frame that holds the layout that was set, so one child means
        // a layout is in place.
        assertEquals(1, ((android.view.ViewGroup) content).getChildCount());

        // 2900 ms stays under three seconds, so no launch is allowed yet; the next 200 ms takes
        // the clock to 3100 ms, past 3000 ms.
        ShadowLooper.idleMainLooper(2900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.galrotor.yxmys.yxmys_ztzy.Main", started.getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRecreatedOnRotationStartsTheGameOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Recreation, as on a rotation, destroys the first instance and creates a new one 1000 ms
        // into the delay.
        controller.recreate();

        // 3100 ms more is past the three seconds counted from either instance.
        ShadowLooper.idleMainLooper(3100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.galrotor.yxmys.yxmys_ztzy.Main", started.getAction());
        // No second intent follows the first, so the game is launched once across both instances.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }
}
