package com.lanrato.h5gamessdk;

import static org.junit.Assert.fail;

import android.app.Activity;

import com.lanrato.h5gamessdk.manager.report.ReportCacheManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * A backend on 127.0.0.1 for the account SDK's tests. A request is routed by its "c/a" query
 * values (or its path when it has none); each route answers from the request's form fields, and
 * every request is kept as (route, fields).
 */
final class H5CoreBackend {

    final List<Map.Entry<String, Map<String, String>>> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Function<Map<String, String>, String>> routes = new HashMap<>();
    private final HttpServer server;

    H5CoreBackend() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String route = query.containsKey("c") ? query.get("c") + "/" + query.get("a") : exchange.getRequestURI().getPath();
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(Map.entry(route, form));
            Function<Map<String, String>, String> answer = routes.get(route);
            byte[] body = (answer == null ? "{\"code\":1}" : answer.apply(form)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    void on(String route, Function<Map<String, String>, String> answer) {
        routes.put(route, answer);
    }

    /** The fields of the last request on the route, or null. */
    Map<String, String> last(String route) {
        Map<String, String> found = null;
        for (Map.Entry<String, Map<String, String>> request : requests) {
            if (request.getKey().equals(route)) {
                found = request.getValue();
            }
        }
        return found;
    }

    /**
     * Stops the server. State that outlives the test in statics is let go: the welcome banner of a
     * login, and the report cache's scan timer that the SDK's start launched on this test's looper.
     */
    void stop() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ReportCacheManager.getInstance().cancelTimerRequest();
        System.clearProperty("sdk.server");
        server.stop(0);
    }

    /**
     * Starts the SDK's application part as the plugin framework does, sends every request to this
     * backend (system property sdk.server) and gives the game's activity.
     */
    Activity startSdk() {
        System.setProperty("sdk.server", "http://127.0.0.1:" + server.getAddress().getPort());
        GameSDKApplication application = new GameSDKApplication();
        application.setApplication(RuntimeEnvironment.getApplication());
        application.onCreate();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (the answers arrive from OkHttp's threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int index = pair.indexOf('=');
            String key = index < 0 ? pair : pair.substring(0, index);
            String value = index < 0 ? "" : pair.substring(index + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
