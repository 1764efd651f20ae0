/*
 * Checks the launch path in Robolectric. The splash activity, once the main looper has run past
 * its delay, starts BaseActivity and finishes itself. The game activity registers with ActivityMgr
 * and lays an image cover over its content until DeviceMgr.hideSplash removes it. The SDK's init
 * then picks the user plugin from the application's configuration.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.selvinex.dq.SDK37User;
import com.selvinex.dq.Yq2Application;
import com.selvinex.sdk.YqPlatform;
import com.selvinex.unity.SplashActivity;
import com.selvinex.unity.base.BaseActivity;
import com.selvinex.unity.plugin.ActivityMgr;
import com.selvinex.unity.plugin.DeviceMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** U1: the splash starts the Unity activity, which covers itself with the splash until the game hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Yq2Application.class)
public class UnityLaunchTest {

    /**
     * Takes the topmost child of the content frame and returns it only when it is an ImageView, so
     * null means the cover is gone; with an empty frame the index is -1 and getChildAt gives no
     * view, which also yields null.
     */
    private static ImageView splashCover(Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof ImageView ? (ImageView) last : null;
    }

    @Test
    public void splashStartsTheUnityActivityWhichLoadsTheConfiguredUserPlugin() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the looper clock three seconds ahead so that tasks the splash posted with a delay
        // run before the started intent is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent started = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds the game activity from the captured intent, so it gets the same extras the splash
        // sent.
        Activity game = Robolectric.buildActivity(BaseActivity.class, started).setup().get();
        assertSame(game, ActivityMgr.getActivity());
        assertNotNull(splashCover(game));
        DeviceMgr.hideSplash();
        // The assertion waits for this idle so that any work hideSplash posted to the main thread
        // has run.
        ShadowLooper.idleMainLooper();
        assertNull(splashCover(game));

        // the application read the plugin configuration: the user plugin bridges to GameUSDK
        YqPlatform.getInstance().sdk().doInit(game);
        // These checks hold only after doInit has run with the game activity.
        assertTrue(YqPlatform.getInstance().userPlugin() instanceof SDK37User);
        assertTrue(YqPlatform.getInstance().checkIsSupportSDK());
    }
}
