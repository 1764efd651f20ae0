package com.game.usdk.plugin.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKAdPlugin;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.model.GameUADConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** C7: the ad plugin's answers, with the platform it picks from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AdPluginPlatformTest {

    private final List<String> events = new ArrayList<>();

    private final GameULoadAdListener listener = new GameULoadAdListener() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdComplete(String extra) {
            events.add("complete " + extra);
        }

        @Override
        public void onAdCached() {
            events.add("cached");
        }

        @Override
        public void onAdError(int code, String msg) {
            events.add("error " + code);
        }
    };

    private GameUADConfig config(String adCde, int model) {
        return new GameUADConfig.Builder().setAdCde(adCde).setAdPlayModel(model).setMediaExtra("m1").build();
    }

    @Test
    public void loadWithoutConfigAnswersMissingConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        GameUSDK.getInstance().getAdPlugin().loadAd(activity, null, listener);

        assertEquals("[error -301]", events.toString());
    }

    @Test
    public void withoutConfiguredPluginTheTtAdLoadsThenPlaysAndRewards() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.applicationInfo.metaData.remove("SQ_AD_PLUGIN");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameUSDKAdPlugin plugin = new GameUSDKAdPlugin();
        assertEquals(GameUSDKAdPlugin.AD_PLATFORM_TT, plugin.getAdPlatform(activity));

        plugin.initAd(activity, "tt-app", new GameUInitListener() {
            @Override
            public void initSuccess() {
                events.add("init");
            }

            @Override
            public void initFail(int code, String msg) {
                events.add("init fail " + code);
            }
        });
        ShadowLooper.idleMainLooper();
        plugin.loadAd(activity, config("tt-code", GameUADConfig.MODEL_PRELOAD), listener);
        ShadowLooper.idleMainLooper();
        plugin.loadAd(activity, config("tt-code", GameUADConfig.MODEL_LOAD), listener);
        ShadowLooper.idleMainLooper();

        assertEquals("[init, cached, show, complete m1, error -303]", events.toString());
    }
}
