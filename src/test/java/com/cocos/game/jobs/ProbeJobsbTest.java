package com.cocos.game.jobs;

import android.app.Activity;
import android.webkit.WebView;

import com.cocos.game.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeJobsbTest {
    @Test
    public void probe() throws Exception {
        GameDriver game = SdkUser.loggedIn();
        int n = game.backend.requests().size();
        game.call("{\"funcType\":\"Pay\",\"callId\":3,\"cpOrderId\":\"cp1\",\"productId\":\"p6\",\"productName\":\"gems\",\"realPayMoney\":6,\"radio\":10,\"gameCoin\":60,\"serverId\":1,\"serverName\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":3}");
        game.await(() -> game.top() != null && SdkUser.webView(game) != null);
        Activity top = game.top();
        System.out.println("TOP " + top + " dialog " + game.dialog());
        WebView web = SdkUser.webView(game);
        System.out.println("WEB " + web + " " + (web == null ? "" : shadowOf(web).getLastLoadedUrl()));
        for (android.content.Intent i : game.intents) System.out.println("INTENT " + i);
        for (Object r : game.backend.requests().subList(n, game.backend.requests().size())) System.out.println("REQ " + r.toString().substring(0, Math.min(300, r.toString().length())));
        game.stop();
    }
}
