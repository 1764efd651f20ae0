/*
 * Drives a started game through JSON script calls and checks the ad plugin's state, the backend
 * requests and the answers, which `call` looks up by callId. `startAndInit` must run first in each
 * test: it sends Init, taps the agreement button and requires code 0 before any ad call. The first
 * test registers `DebugModeTool` before the game starts, so the SDK reads that provider's rows as
 * its debug-mode flags once the user agrees. `stop` ends the game and clears the static ToBid
 * debug flag by reflection, because the flag outlives a single test.
 */
package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.cocos.game.GameDriver;
import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKAdPlugin;
import com.game.usdk.dm.DmManager;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.models.AdInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * C7 ads from the started game: InitAd / AdSet / LoadAd / ShowAd through GameUSDKAdPlugin on the
 * manifest's ToBid plugin (ad config from the backend, the cached ad with the higher eCPM plays),
 * TT when the manifest names no plugin, and the debug-mode ad flags read after the agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class C7AdsTest {

    private GameDriver game;

    @After
    public void stop() throws Exception {
        game.stop();
        // the flags read from the debug-mode tool live for the process
        Field config = Class.forName("com.game.usdk.dm.DmInternal").getDeclaredField("featureConfig");
        config.setAccessible(true);
        // The flag is looked up on the field's declared type, not on a class named in the test.
        Field enabled = config.getType().getDeclaredField("isToBidAdDmEnabled");
        enabled.setAccessible(true);
        // Only the enabled flag is reset; the reward, interstitial and platform flags read from
        // the provider are left as they are.
        enabled.set(config.get(null), false);
    }

    private void startAndInit() {
        game = GameDriver.start();
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        // `optInt` with -1 makes a missing code fail the check rather than count as success.
        assertEquals(0, game.answer(1).optInt("code", -1));
    }

    /**
     * `fields` must be JSON members with no leading or trailing comma, because the callId member
     * is glued in front of them. A null answer fails the test and names the fields that were sent.
     */
    private JSONObject call(long callId, String fields) {
        game.call("{\"callId\":" + callId + "," + fields + "}");
        JSONObject answer = game.answer(callId);
        assertTrue("no answer to " + fields, answer != null);
        return answer;
    }

    @Test
    public void toBidPlaysTheCachedAdWithTheHigherEcpm() throws Exception {
        // The provider has to be created under its authority before the game starts, or the SDK's
        // query after the agreement would find nothing.
        Robolectric.buildContentProvider(DebugModeTool.class).create("com.galrotor.game.dm.dm_provider");
        startAndInit();
        // the debug-mode tool's flags are read once the user agreed
        assertTrue(game.await(DmManager::isToBidAdDmEnabled));
        // These values follow `DebugModeTool.query`: the ad-type row is reward 1 and interstitial
        // 0, and of the platform rows only "9" has 0, so only "9" is disabled.
        assertFalse(DmManager.isToBidAdInterstitialAdEnabled());
        assertTrue(DmManager.isToBidAdRewardAdEnabled());
        assertEquals(Collections.singletonList("9"), DmManager.getDisabledToBidAdPlatformIds());

        assertEquals(0, call(2, "\"funcType\":\"InitAd\",\"adAppId\":\"tobid-app\"").getInt("code"));
        // AdSet gets no awaited answer; its effect is checked on the shared WindMillAd state
        // instead.
        game.call("{\"funcType\":\"AdSet\",\"callId\":3,\"isPersonalizedAd\":false}");
        assertFalse(WindMillAd.sharedAds().isPersonalizedAdvertisingOn());

        // The same fields are sent to LoadAd and ShowAd, and ShowAd echoes mediaExtra back as
        // `ext`.
        String ad = "\"sdkAdCde\":\"reward-c7\",\"mediaExtra\":\"gold=5\"";
        assertEquals(0, call(4, "\"funcType\":\"LoadAd\"," + ad).getInt("code"));
        JSONObject show = call(5, "\"funcType\":\"ShowAd\"," + ad);
        assertEquals(0, show.getInt("code"));
        assertEquals("gold=5", show.getString("ext"));

        // the config named an interstitial beside the reward; both were cached, the dearer one played
        assertEquals("reward-c7", game.backend.requests("a=ad").get(0).get("exciteId"));
        // The interstitial's code is the reward code with "-screen" appended, and `AdInfo` reports
        // each code's eCPM as a numeric string.
        int rewardEcpm = Integer.parseInt(new AdInfo("reward-c7").geteCPM());
        int interstitialEcpm = Integer.parseInt(new AdInfo("reward-c7-screen").geteCPM());
        // The two values must differ, or there would be no single dearer ad to expect.
        assertNotEquals(rewardEcpm, interstitialEcpm);
        boolean rewardDearer = rewardEcpm > interstitialEcpm;
        // The expected event id follows the comparison: with a reward eCPM of 30 and an
        // interstitial eCPM of 20, "19548" is expected.
        final String played = rewardDearer ? "19548" : "19549";
        // Any `event_report` request with the expected event_id passes; the await keeps polling
        // until one arrives.
        assertTrue(game.await(() -> !game.backend.requests("event_report").stream()
                .filter(r -> played.equals(r.get("event_id"))).findAny().isEmpty()));
    }

    @Test
    public void personalizedAdsSwitchedOffStayOffWhenTheAdsStartAgain() throws Exception {
        startAndInit();
        assertEquals(0, call(2, "\"funcType\":\"InitAd\",\"adAppId\":\"tobid-app\"").getInt("code"));
        game.call("{\"funcType\":\"AdSet\",\"callId\":3,\"isPersonalizedAd\":false}");
        // The second InitAd restarts the ads after the switch, and the flag must still read off.
        assertEquals(0, call(4, "\"funcType\":\"InitAd\",\"adAppId\":\"tobid-app\"").getInt("code"));
        assertFalse(WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
    }

    @Test
    public void withoutAdPluginInTheManifestTheTtAdPlays() throws Exception {
        // SQ_AD_PLUGIN is removed from the app's meta-data before the game starts, so the plugin
        // is chosen with no name in the manifest.
        shadowOf(GameDriver.app().getPackageManager()).getInternalMutablePackageInfo(GameDriver.app().getPackageName())
                .applicationInfo.metaData.remove("SQ_AD_PLUGIN");
        startAndInit();
        assertEquals(GameUSDKAdPlugin.AD_PLATFORM_TT, GameUSDK.getInstance().getAdPlugin().getAdPlatform(GameDriver.app()));

        assertEquals(0, call(2, "\"funcType\":\"InitAd\",\"adAppId\":\"tt-app\"").getInt("code"));
        String ad = "\"sdkAdCde\":\"tt-reward\",\"mediaExtra\":\"gem=1\"";
        assertEquals(0, call(3, "\"funcType\":\"LoadAd\"," + ad).getInt("code"));
        JSONObject show = call(4, "\"funcType\":\"ShowAd\"," + ad);
        assertEquals(0, show.getInt("code"));
        assertEquals("gem=1", show.getString("ext"));
    }

    /** Stands in for the debug-mode tool app's provider: ToBid debugging on, interstitials and platform 9 cut off. */
    public static class DebugModeTool extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String path = uri.getPath();
            if (path.endsWith("/feature")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"feature_id", "is_dm_enabled"});
                cursor.addRow(new Object[]{"1", 1});
                return cursor;
            }
            if (path.endsWith("/platform")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"platform_id", "is_platform_dm_enabled"});
                // Platform "9" is switched off and "12" on, so the disabled list holds "9" alone.
                cursor.addRow(new Object[]{"9", 0});
                cursor.addRow(new Object[]{"12", 1});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"is_reward_ad_dm_enabled", "is_interstitial_ad_dm_enabled"});
            cursor.addRow(new Object[]{1, 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
