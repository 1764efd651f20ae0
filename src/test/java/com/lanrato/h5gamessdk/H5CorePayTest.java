/*
 * Starts the account SDK against H5CoreBackend, then pays with Base64 order data chosen to contain
 * a plus sign. It checks that the pay page URL carries that data unchanged. Choosing payment type
 * 2 must then lead to a create_order request with the order's fields and a go_pay request with the
 * returned order id. The game's callback must finally get one failure, code -10006. Both routes
 * answer from the form they receive, and the order id links the two requests.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.lanrato.h5gamessdk.manager.PayManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** C5: the pay data reaches the pay page and the order request as sent ("+" included); Alipay answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class H5CorePayTest {

    @Test
    public void payDataIsParsedAsSentAndAlipayAnswersUnpaid() throws Exception {
        H5CoreBackend backend = new H5CoreBackend();
        // create_order answers with order id O- plus the order_no, so SQ-1 becomes O-SQ-1, the
        // value go_pay must then receive.
        backend.on("h5sdk/create_order", form -> "{\"code\":1,\"data\":{\"order_id\":\"O-" + form.get("order_no") + "\"}}");
        backend.on("h5sdk/go_pay", form -> "{\"code\":1,\"data\":\"alipay-order-" + form.get("order_id") + "\"}");
        Activity game = backend.startSdk();
        final List<Integer> failures = new ArrayList<>();
        BaseGameSDKCallback callback = new BaseGameSDKCallback() {
            @Override
            public void onFailure(int code, String msg) {
                failures.add(code);
            }

            @Override
            public void onSuccess(int code, Bundle bundle) {
            }
        };
        SQGamesSDK.getInstance().sqSDKInit(game, new BaseGameSDKCallback() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(int code, Bundle bundle) {
            }
        });
        H5CoreBackend.await(() -> backend.last("app-pakageinfo/null") != null);

        // The subject's leading tildes make the standard Base64 text contain a plus sign, which
        // form or URL decoding would turn into a space unless it is kept as sent.
        String order = "{\"order_no\":\"SQ-1\",\"uid\":\"u1\",\"game_id\":\"1001\",\"sid\":\"s1\",\"actor_id\":\"r1\","
                + "\"money\":\"6\",\"subject\":\"~~~gems\",\"time\":\"1700000000\",\"sign\":\"s\",\"product_id\":\"p1\"}";
        String payData = Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8));
        assertTrue(payData.contains("+"));
        String distribute = "{\"appid\":\"1001\",\"uid\":\"u1\",\"order_no\":\"CP-1\",\"money\":\"6\",\"subject\":\"gems\"}";
        Thread.sleep(650);
        SQGamesSDK.getInstance().sqSDKGamePay(game,
                new JSONObject().put("paydata", payData).put("distribute", distribute).toString(), callback);

        // Uri decodes the page URL's payData query value, and the result must equal the Base64
        // text exactly.
        String pageUrl = shadowOf(game).getNextStartedActivity().getStringExtra("url");
        assertEquals(payData, Uri.parse(pageUrl).getQueryParameter("payData"));
        // The pay page chooses Alipay (its JS call sdkPaymentType).
        PayManager.getInstance().payWithSDK(new JSONObject("{\"paymentType\":2,\"payData\":{\"order_no\":\"SQ-1\",\"money\":\"6\"}}"));
        H5CoreBackend.await(() -> failures.size() == 1);

        Map<String, String> created = backend.last("h5sdk/create_order");
        assertEquals("SQ-1", created.get("order_no"));
        assertEquals("~~~gems", created.get("subject"));
        assertEquals("u1", created.get("uid"));
        assertEquals("O-SQ-1", backend.last("h5sdk/go_pay").get("order_id"));
        // The single failure, code -10006, is the unpaid answer the test expects after go_pay.
        assertEquals(Integer.valueOf(-10006), failures.get(0));
        backend.stop();
    }
}
