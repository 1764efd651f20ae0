/*
 * Runs a local JDK HttpServer and points the SDK's network layer at it through the sdk.server
 * system property, then posts to URLs whose query picks the server's answer. JSON with code 1 must
 * reach onSuccess; code 0 must reach onError with the message field; non-JSON text must reach
 * onError with code -1. A stopped server, or a body shorter than its declared length, must reach
 * onNetError. The seen builder records each request's path, query and platform header, which shows
 * the host was replaced while the path and query were kept.
 */
package com.game.usdk.xutils.http.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** The SDK's request path: sdk.server redirects it, and each kind of answer reaches its callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkNetworkApiTest {

    private HttpServer server;
    private final StringBuilder seen = new StringBuilder();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port; that port is read back below when sdk.server is
        // set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            seen.append(exchange.getRequestURI().getPath()).append('?').append(query)
                    .append(' ').append(exchange.getRequestHeaders().getFirst("platform")).append(';');
            // One handler serves every case by matching the c value; the refused body uses a
            // message key rather than msg, and the test expects onError to read it.
            String body = query.contains("c=ok") ? "{\"code\":1,\"msg\":\"ok\",\"data\":{\"k\":\"v\"}}"
                    : query.contains("c=refused") ? "{\"code\":0,\"message\":\"refused\",\"data\":\"x\"}"
                    : "not json";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // c=cut: the connection drops before the whole answer came
            exchange.sendResponseHeaders(200, bytes.length + (query.contains("c=cut") ? 100 : 0));
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("sdk.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Clearing the property keeps later tests in the same JVM from sending requests to this
        // stopped server.
        System.clearProperty("sdk.server");
        server.stop(0);
    }

    /**
     * Posts one request with a single form field, then waits up to 500 rounds of 10 ms, about 5
     * seconds, idling the main looper each round so that callbacks posted to it can run; it
     * returns null if no callback came in time.
     */
    private String post(String url) throws InterruptedException {
        // A one-element array lets the anonymous callback store the answer that the enclosing
        // method returns.
        final String[] answer = new String[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("a", "1");
        new SDKNetworkApi(RuntimeEnvironment.getApplication()).postRequest(url, params, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                answer[0] = "success " + code + " " + msg + " " + data;
            }

            @Override
            public void onError(int code, String msg, String data) {
                answer[0] = "error " + code + " " + msg + " " + data;
            }

            @Override
            public void onNetError(String msg) {
                answer[0] = "net " + msg;
            }
        });
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return answer[0];
    }

    @Test
    public void answersReachTheirCallbacks() throws Exception {
        assertEquals("success 1 ok {\"k\":\"v\"}", post("https://hdapi.example/x?c=ok"));
        assertEquals("error 0 refused x", post("https://hdapi.example/x?c=refused"));
        // Non-JSON text is reported through onError with code -1 and the SDK's own message and
        // data strings, not as a network error.
        assertEquals("error -1 请求异常。 返回数据格式异常。", post("https://hdapi.example/x?c=text"));
        // Every request reached the local server with its original path and query and a platform
        // header of android, even though the URLs name another host.
        assertEquals("/x?c=ok android;/x?c=refused android;/x?c=text android;", seen.toString());

        // Once the server stops, the connection fails, and the same request must end in
        // onNetError.
        server.stop(0);
        assertTrue(post("https://hdapi.example/x?c=ok").startsWith("net net error, reason:"));
    }

    @Test
    public void anAnswerCutOffReachesOnNetError() throws Exception {
        String answer = post("https://hdapi.example/x?c=cut");
        // The answer is passed as the assertion message so that a null or unexpected result shows
        // up in the failure.
        assertTrue(answer, answer != null && answer.startsWith("net net error, reason:"));
    }
}
