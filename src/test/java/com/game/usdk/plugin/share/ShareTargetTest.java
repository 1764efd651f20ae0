/*
 * Drives the share core's one-key share under Robolectric along three routes. A scene-0 link share
 * opens the selector dialog, where tapping the QQ session entry rewrites the options' scene and
 * model, then shares and reports. A page-config JSON without its url object reports nothing and
 * shows a toast. An empty QQ app id makes the core ask for share params instead of sharing. The
 * callbacks installed in share fill results, requested and reported, which each test then reads.
 */
package com.game.usdk.plugin.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.plugin.share.params.QQShareParams;
import com.game.usdk.plugin.share.params.ShareParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** C11 share: the target the user picks decides the scene, and missing platform ids are fetched first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareTargetTest {

    /**
     * Each share callback appends a token ending in ';', so a test can compare the whole sequence
     * of outcomes as one string.
     */
    private final StringBuilder results = new StringBuilder();
    private ShareOptions requested;
    private ShareOptions reported;

    /**
     * Builds link-share options (type 3) for the given scene; the QQ app id goes in through
     * QQShareParams, so a test can leave it empty to reach the params request.
     */
    private ShareOptions urlOptions(int scene, String qqAppId) {
        UrlShareConfig config = new UrlShareConfig();
        config.setTitle("t");
        config.setDesc("d");
        config.setShareUrl("https://share.studio.example/page");
        config.setThumbUrl("");
        ShareParams params = new ShareParams();
        params.setQQShareParams(new QQShareParams(qqAppId));
        return new ShareOptions.Builder().params(params).scene(scene).type(3, config).build();
    }

    private void share(Activity activity, ShareOptions options) {
        // The inner-params callback is set before every share so that requested and reported
        // capture the very ShareOptions instance the core passes back, which the tests compare by
        // identity.
        ShareCore.instance().setShareInnerParamsCallback(new IShareInnerParamsCallback() {
            @Override
            public void reportShareData(ShareOptions shareOptions) {
                reported = shareOptions;
            }

            @Override
            public void requestShareParams(ShareOptions shareOptions) {
                requested = shareOptions;
            }
        });
        ShareCore.instance().with(activity).oneKeyShare(options, new IShareCallback() {
            @Override
            public void shareSuccess() {
                results.append("success;");
            }

            @Override
            public void shareFail(int code, String msg) {
                results.append("fail ").append(code).append(';');
            }
        });
    }

    @Test
    public void pickingQqInTheSelectorSharesToQqAndReports() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareOptions options = urlOptions(0, "1010");
        share(activity, options);

        // With scene 0 the core shows a ShareSelector dialog rather than sharing at once; the QQ
        // entry's view id is looked up by resource name at run time.
        Dialog selector = ShadowDialog.getLatestDialog();
        assertTrue(selector instanceof ShareSelector);
        int qqId = activity.getResources().getIdentifier("plugin_share_selector_qq_session", "id", activity.getPackageName());
        selector.findViewById(qqId).performClick();
        // Idling the main looper runs whatever the click posted before the outcome is checked.
        ShadowLooper.idleMainLooper();

        assertEquals("success;", results.toString());
        // Picking the QQ session target changes the same options object, setting scene to 3 and
        // model to 2, and that object is what reportShareData receives.
        assertEquals(3, options.getScene());
        assertEquals(2, options.getModel());
        assertSame(options, reported);
    }

    @Test
    public void pageConfigThatCannotBeReadSharesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        share(activity, urlOptions(3, "1010"));
        // A valid scene-3 share runs first and succeeds; reported is then cleared so only the JS
        // share below could set it again.
        ShadowLooper.idleMainLooper();
        assertEquals("success;", results.toString());
        reported = null;

        // a link share whose "url" object is missing
        ShareCore.instance().shareFromJS(activity, "{\"scene\":3,\"qqAppId\":\"1010\",\"type\":3,\"config\":{}}");
        ShadowLooper.idleMainLooper();

        // The JSON parses but yields no usable options, so nothing is reported and the core shows
        // its toast for absent options.
        assertNull(reported);
        assertEquals("（错误码-1）shareOptions 参数不能为空，请先设置。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingPlatformIdIsRequestedBeforeSharing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareOptions options = urlOptions(1, "");
        share(activity, options);
        ShadowLooper.idleMainLooper();

        // With scene 1 and an empty QQ app id the core hands the options to requestShareParams and
        // stops: no report, and neither success nor failure is called back.
        assertSame(options, requested);
        assertNull(reported);
        assertEquals("", results.toString());
    }
}
