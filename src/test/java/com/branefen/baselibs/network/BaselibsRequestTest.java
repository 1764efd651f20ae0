/*
 * Runs the real request path against an embedded JDK HttpServer on a loopback port. Each test
 * points sdk.server at that server, calls DoRequestUtils.doRequest with an account.example URL,
 * and checks the server's record and the callback. The handler stores each request's path plus
 * body, and its platform header, in separate lists. It answers a JSON object only on /json and
 * HTML on every other path. Answer polls while idling Robolectric's main looper, because the tests
 * expect the callback on the main thread.
 */
package com.branefen.baselibs.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.branefen.baselibs.network.model.RequestModel;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The request layer (DoRequestUtils -> SDKNetworkApi -> NetworkUtils): a form POST drops null
 * values and reaches the server set by sdk.server; the answer comes on the main thread, and a body
 * that is not JSON comes as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class BaselibsRequestTest {

    private HttpServer server;
    /**
     * CopyOnWriteArrayList because the server handler adds from its own thread while the test
     * thread reads.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private final List<String> platforms = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for sdk.server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            platforms.add(String.valueOf(exchange.getRequestHeaders().getFirst("platform")));
            // Only /json gets a JSON body; every other path gets HTML, which the not-JSON test
            // relies on.
            byte[] body = (exchange.getRequestURI().getPath().equals("/json") ? "{\"code\":1}" : "<html>busy</html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("sdk.server", "http://127.0.0.1:" + server.getAddress().getPort());
        NetworkUtils.initCookieJar(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Clearing the property stops one test's server address from leaking into the next test.
        System.clearProperty("sdk.server");
        server.stop(0);
    }

    private static class Answer implements DataCallback<JSONObject> {
        JSONObject result;
        String error;
        Throwable throwable;
        boolean onMainThread;
        boolean done;

        @Override
        public void callbackSuccess(JSONObject result) {
            this.result = result;
            finish();
        }

        @Override
        public void callbackError(String error, Throwable throwable) {
            this.error = error;
            this.throwable = throwable;
            finish();
        }

        private void finish() {
            // Recorded at callback time, so the main-thread assertions check the thread that
            // actually delivered the answer.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        /**
         * Up to 500 rounds of 10 ms, about 5 s. Each round idles the main looper so a posted
         * callback can run; after that the wait fails with "no answer".
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("no answer", done);
        }
    }

    @Test
    public void formPostDropsNullValuesAndAnswersOnTheMainThread() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("login_account", "alice");
        params.put("phone", null);
        Answer answer = new Answer();

        DoRequestUtils.doRequest(answer, new RequestModel("https://account.example/json", params));
        answer.await();

        assertEquals(1, answer.result.getInt("code"));
        assertTrue(answer.onMainThread);
        assertEquals(1, bodies.size());
        // The body must start with the one non-null pair, and phone must be absent entirely rather
        // than sent empty.
        assertTrue(bodies.get(0), bodies.get(0).startsWith("/json login_account=alice"));
        assertFalse(bodies.get(0), bodies.get(0).contains("phone"));
    }

    @Test
    public void requestCarriesThePlatformHeader() throws Exception {
        Answer answer = new Answer();

        DoRequestUtils.doRequest(answer, new RequestModel("https://account.example/json", new HashMap<String, Object>()));
        answer.await();

        // One request gives one recorded header value; a missing header would show here as the
        // text "null" from String.valueOf.
        assertEquals(List.of("android"), platforms);
    }

    @Test
    public void bodyThatIsNotJsonIsReportedAsNetworkError() throws Exception {
        Answer answer = new Answer();

        DoRequestUtils.doRequest(answer, new RequestModel("https://account.example/text", new HashMap<String, Object>()));
        answer.await();

        // An HTTP 200 whose body is HTML still arrives as SDK_NETWORK_ERROR, with a non-null
        // throwable, on the main thread.
        assertEquals(NetResConstant.SDK_NETWORK_ERROR, answer.error);
        assertNotNull(answer.throwable);
        assertTrue(answer.onMainThread);
    }
}
