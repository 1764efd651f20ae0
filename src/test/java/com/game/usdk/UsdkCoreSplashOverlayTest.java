/*
 * Checks that GameUSDK.onCreate on a game activity shows a GameUSDKSplashView dialog with the
 * exact text of the activity's splash.cfg asset. The dialog must be closed once the main looper
 * has advanced 3000 ms. GameActivity returns its assets from a static field, so the test can set
 * them before the activity is built.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.widget.TextView;

import com.game.usdk.weidget.GameUSDKSplashView;
import com.game.usdk.xutils.tools.utils.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** C21, splash overlay: GameUSDK.onCreate shows the text of asset splash.cfg over the game for 3 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsdkCoreSplashOverlayTest {

    /** The game activity of a package that ships a splash.cfg. */
    public static class GameActivity extends Activity {
        /**
         * Static because Robolectric creates the activity itself; it has to be set before
         * buildActivity, which may already ask for assets during setup.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Test
    public void onCreateShowsTheSplashTextForThreeSeconds() throws Exception {
        // The assets come from UsdkCoreConfigTest.assetsWith, so the activity sees splash.cfg and
        // no other asset.
        GameActivity.assets = UsdkCoreConfigTest.assetsWith("splash.cfg", "本游戏适合16岁以上玩家");
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        GameUSDK.getInstance().onCreate(activity, null);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof GameUSDKSplashView);
        assertTrue(splash.isShowing());
        TextView msgs = splash.findViewById(ResUtil.view(activity, "text_splash_msgs"));
        // The shown text must equal the file's content exactly.
        assertEquals("本游戏适合16岁以上玩家", msgs.getText().toString());

        // Exactly 3000 ms of main-looper time must be enough to close the dialog; no further
        // idling is done.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertFalse(splash.isShowing());
    }
}
