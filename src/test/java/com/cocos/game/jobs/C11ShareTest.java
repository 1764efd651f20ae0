package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import backend.SdkBackend;
import com.cocos.game.GameDriver;
import com.game.usdk.plugin.share.ShareSelector;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.StandInWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * C11 share from the started game: the SDK's web page (OpenWebView) asks for a share through its
 * JS API; the share plugin shows the target selector, fetches the missing platform ids from the
 * server, shares to WeChat, QQ, QQ zone or the system's share sheet, and reports each share.
 */
@RunWith(RobolectricTestRunner.class)
public class C11ShareTest {

    private static final String URL_CONFIG = "\"type\":3,\"config\":{\"url\":{\"shareUrl\":\"https://game.example/invite\","
            + "\"thumbUrl\":\"\",\"title\":\"Join me\",\"desc\":\"A new server\"}}";

    private GameDriver game;

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void pageSharesToEachTargetAndReportsIt() throws Exception {
        game = GameDriver.start();
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        assertEquals(0, game.answer(1).optInt("code", -1));
        game.call("{\"funcType\":\"OpenWebView\",\"callId\":2,\"url\":\"https://h5.sdk-host.example/event.html\"}");

        // no target named: the selector; WeChat picked, its app id comes from the server, WeChat answers the app
        page("sdkShare", "{\"scene\":0," + URL_CONFIG + "}");
        assertTrue(game.dialog() instanceof ShareSelector);
        game.tap("plugin_share_selector_wx_session");
        assertTrue(game.await(() -> reports().size() == 1));
        assertEquals(1, game.backend.requests("c=c_wxshare").size());
        assertEquals("1", reports().get(0).get("share_way"));
        assertEquals("app", reports().get(0).get("type"));
        Intent reply = game.intents.get(game.intents.size() - 1);
        assertEquals(GameDriver.app().getPackageName() + ".wxapi.WXEntryActivity", reply.getComponent().getClassName());
        SendMessageToWX.Req weChat = StandInWXAPI.shared().get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, weChat.scene);
        assertEquals("Join me", weChat.message.title);
        assertEquals("A new server", weChat.message.description);
        assertEquals("https://game.example/invite", ((WXWebpageObject) weChat.message.mediaObject).webpageUrl);

        // QQ, then QQ zone, with the page's own QQ app id
        page("sdkShare", "{\"scene\":3,\"qqAppId\":\"1010\"," + URL_CONFIG + "}");
        assertTrue(game.await(() -> reports().size() == 2));
        assertEquals(0, ShadowToast.shownToastCount());
        page("sdkShare", "{\"scene\":4,\"qqAppId\":\"1010\"," + URL_CONFIG + "}");
        assertTrue(game.await(() -> reports().size() == 3));
        assertEquals("（错误码0）分享已完成。", ShadowToast.getTextOfLatestToast());
        assertEquals("3", reports().get(1).get("share_way"));
        assertEquals("4", reports().get(2).get("share_way"));
        List<Bundle> qq = Tencent.shared();
        assertEquals("qq", qq.get(0).getString("scene"));
        assertEquals("qzone", qq.get(1).getString("scene"));
        for (Bundle share : qq) {
            assertEquals("Join me", share.getString("title"));
            assertEquals("A new server", share.getString("summary"));
            assertEquals("https://game.example/invite", share.getString("targetUrl"));
        }

        // the page's own text through the system share sheet, to an app that takes shared text
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.ShareActivity");
        shadowOf(GameDriver.app().getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(GameDriver.app().getPackageManager()).addIntentFilterForActivity(notes, filter);
        page("sdkShare", "{\"model\":1,\"type\":1,\"config\":{\"text\":{\"content\":\"code X7\",\"desc\":\"\"}}}");
        assertTrue(game.await(() -> reports().size() == 4));
        Intent chooser = game.intents.get(game.intents.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("code X7", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("local", reports().get(3).get("type"));
    }

    private List<SdkBackend.Request> reports() {
        return game.backend.requests("sdk_share_report");
    }

    /** The page calls the JS API through the web view's bridge. */
    private void page(String method, String args) throws Exception {
        SdkUser.js(game, SdkUser.webView(game), method, args);
    }
}
