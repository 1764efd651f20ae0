package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;

import com.cocos.game.GameDriver;
import com.game.usdk.GameUSDK;
import com.game.usdk.weidget.GameUSDKRealNameDialog;
import com.game.usdk.weidget.webview.GameUSDKWebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * C5: the script's Pay creates the order, opens the H5 pay page; paying with Alipay from the page
 * answers unpaid; a page closed by the user has its order polled until it answers unpaid. The
 * server's order answer may ask for the real name first (-1001) or send the player to the web pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class C5PayTest {

    private static final String PAY = "{\"funcType\":\"Pay\",\"callId\":%d,\"cpOrderId\":\"%s\",\"productId\":\"p6\","
            + "\"productName\":\"钻石礼包\",\"realPayMoney\":6,\"radio\":10,\"gameCoin\":60,\"serverId\":1,"
            + "\"serverName\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":3}";

    private GameDriver game;

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void payOpensThePayPageAndAnswersUnpaid() throws Exception {
        game = SdkUser.loggedIn();

        // Alipay chosen on the pay page
        WebView page = payPage(3, "cp1");
        JSONObject payData = new JSONObject(new String(Base64.decode(
                Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("payData"), Base64.NO_WRAP)));
        assertEquals("cp1", payData.getString("order_no"));
        assertEquals("r1", payData.getString("actor_id"));
        SdkUser.js(game, page, "sdkPaymentType", "{\"paymentType\":2,\"payData\":" + payData + "}");
        assertTrue(game.await(() -> payFailed(3)));
        assertEquals("cp1", game.backend.requests("c=h5sdk&a=create_order").get(0).get("order_no"));
        assertEquals(1, game.backend.requests("a=go_pay").size());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("4000"));

        // the page closed by the user: the order is polled until it answers unpaid
        payPage(4, "cp2");
        game.tap("img_webview_nav_close");
        assertTrue(game.await(() -> payFailed(4)));
        assertTrue(game.backend.requests("a=get_order_status").size() >= 2);
        assertEquals("cp2", game.backend.requests("a=get_order_status").get(0).get("order_no"));
    }

    @Test
    public void realNameBeforePayThenTheWebPayPage() throws Exception {
        game = SdkUser.loggedIn();
        game.backend.setRealNameBeforePay("2");
        game.backend.setWebPay(true);
        game.call(String.format(PAY, 3, "cp3"));

        // -1001 with myrn "2": 001's real-name dialog, which the player may close.
        assertTrue(game.await(() -> game.dialog() instanceof GameUSDKRealNameDialog));
        Dialog form = game.dialog();
        assertEquals(View.VISIBLE, form.findViewById(GameDriver.id("img_dialog_close")).getVisibility());
        ((EditText) form.findViewById(GameDriver.id("edit_realname"))).setText("Zhao Liu");
        ((EditText) form.findViewById(GameDriver.id("edit_idcard"))).setText("110101199003071234");
        form.findViewById(GameDriver.id("btn_realname")).performClick();

        // Real-named, the order is made again; pay37h5 1 opens the web pay page for the player.
        assertTrue(game.await(() -> game.activity(GameUSDKWebViewActivity.class) != null));
        assertEquals(2, game.backend.requests("a=create_order_v2").size());
        Uri url = Uri.parse(game.intents.get(game.intents.size() - 1).getStringExtra("url"));
        assertTrue(url.getPath().endsWith("/sdk_pay.html"));
        assertEquals(GameUSDK.getInstance().getGameUser().getToken(), url.getQueryParameter("user_token"));
        assertEquals("2", url.getQueryParameter("is_sq"));
    }

    private WebView payPage(int callId, String cpOrderId) throws InterruptedException {
        // a player's second pay comes later than the SDK's 600 ms guard against double taps
        Thread.sleep(700);
        game.call(String.format(PAY, callId, cpOrderId));
        game.await(() -> SdkUser.webView(game) != null);
        WebView page = SdkUser.webView(game);
        assertNotNull("no pay page", page);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/sdk_pay.html?payData="));
        return page;
    }

    private static boolean payFailed(int callId) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sdk37")) {
            if (item.msg.startsWith("payFail callId=" + callId)) {
                return true;
            }
        }
        return false;
    }
}
