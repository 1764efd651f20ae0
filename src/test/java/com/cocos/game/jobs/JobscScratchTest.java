package com.cocos.game.jobs;

import static org.robolectric.Shadows.shadowOf;
import com.cocos.game.GameDriver;
import backend.SdkBackend;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobscScratchTest {
    static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { WebView w = find(((ViewGroup) v).getChildAt(i)); if (w != null) return w; }
        return null;
    }
    @Test
    public void scratch() throws Exception {
        GameDriver game = GameDriver.start();
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        System.out.println("INIT: " + game.answer(1));
        game.call("{\"funcType\":\"OpenWebView\",\"callId\":2,\"url\":\"https://h5.sdk-host.example/page.html\"}");
        game.idle();
        Activity top = game.top();
        System.out.println("TOP " + top + " intents " + game.intents);
        WebView wv = find(top.getWindow().getDecorView());
        System.out.println("WV " + wv + " " + (wv == null ? null : shadowOf(wv).getLastLoadedUrl()));
        Object bridge = shadowOf(wv).getJavascriptInterface("_dsbridge");
        System.out.println("BRIDGE " + bridge);
        java.lang.reflect.Method m = bridge.getClass().getMethod("call", String.class, String.class); m.setAccessible(true);
        Object r = m.invoke(bridge, "sdkShare",
          "{\"scene\":0,\"type\":3,\"config\":{\"url\":{\"shareUrl\":\"https://x.example/s\",\"thumbUrl\":\"\",\"title\":\"T\",\"desc\":\"D\"}}}");
        game.idle();
        System.out.println("R " + r + " dialog " + game.dialog());
        game.tap("plugin_share_selector_wx_session");
        Thread.sleep(500); game.idle(); Thread.sleep(500); game.idle();
        System.out.println("WX toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " intents " + game.intents);
        String url = "\"config\":{\"url\":{\"shareUrl\":\"https://x.example/s\",\"thumbUrl\":\"\",\"title\":\"T\",\"desc\":\"D\"}}";
        m.invoke(bridge, "sdkShare", "{\"scene\":3,\"type\":3,\"qqAppId\":\"1010\"," + url + "}");
        Thread.sleep(500); game.idle();
        System.out.println("QQ toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        m.invoke(bridge, "sdkShare", "{\"scene\":4,\"type\":3,\"qqAppId\":\"1010\"," + url + "}");
        Thread.sleep(500); game.idle();
        System.out.println("QZ toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        m.invoke(bridge, "sdkShare", "{\"scene\":5,\"model\":1,\"type\":1,\"config\":{\"text\":{\"content\":\"hello\",\"desc\":\"d\"}}}");
        Thread.sleep(500); game.idle();
        System.out.println("SYS toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()+ " intents " + game.intents);
        Thread.sleep(1000);
        game.idle();
        for (SdkBackend.Request q : game.backend.requests()) if (q.route().contains("share")) System.out.println("REQ " + q);
        System.out.println("INTENTS " + game.intents);
        game.stop();
    }
}
