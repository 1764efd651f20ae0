/*
 * Checks that asking the SDK's ad plugin to load an ad with no ad config answers only through the
 * listener's error callback, with code -301, and never reports a show, complete or cached event.
 */
package com.game.usdk.plugin.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameULoadAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** C7: a load without an ad config is refused with the plugin's own code. */
@RunWith(RobolectricTestRunner.class)
public class AdPluginConfigTest {

    @Test
    public void loadWithoutConfigAnswersMissingConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();

        // The null second argument is the absent config; each listener method only records its own
        // name, so the number and order of calls can be compared as one string.
        GameUSDK.getInstance().getAdPlugin().loadAd(activity, null, new GameULoadAdListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdComplete(String extra) {
                events.add("complete");
            }

            @Override
            public void onAdCached() {
                events.add("cached");
            }

            @Override
            public void onAdError(int code, String msg) {
                events.add("error " + code);
            }
        });

        // List.toString gives "[error -301]" only when exactly one event, the error, arrived
        // before this assertion, with no looper idling in between.
        assertEquals("[error -301]", events.toString());
    }
}
