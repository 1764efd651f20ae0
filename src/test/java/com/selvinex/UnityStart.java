package com.selvinex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import backend.SdkBackend;
import com.cocos.game.GameDriver;
import com.dratavan.game.DevInfo;
import com.selvinex.dq.Yq2Application;
import com.selvinex.mylibrary.AdVideoMgr;
import com.selvinex.sdk.YqPlatform;
import com.selvinex.sdk.base.ISDKCallback;
import com.selvinex.sdk.impl.MyResultListener;
import com.selvinex.unity.base.BaseActivity;
import com.selvinex.unity.bugly.BuglyExt;
import com.selvinex.unity.plugin.ApkInstallMgr;
import com.selvinex.unity.plugin.DeviceMgr;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Start command of the Unity game: runs Yq2Application and the Unity activity in Robolectric with
 * the backend stand-in, then hands each line of the script (-Dscript=file) to the SDK as Unity's
 * script would call it, and prints every answer sent back (ISDKCallback and UnitySendMessage).
 * A line is {"call":"login"}, {"call":"pay","json":{...}} or {"call":"DeviceMgr.GetDeviceID"};
 * "args":[...] gives several arguments and "wait" the seconds to wait for answers (default 20).
 * On the SDK's screens it does what the player does: confirms the agreement, registers an account
 * on the login screen and picks Alipay on the pay page.
 *
 * mvn -B -q test -Dtest=UnityStart -Dscript=src/test/resources/unity-example.txt 2>/dev/null
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Yq2Application.class)
public class UnityStart {

    private static final Class<?>[] STATIC_TARGETS = {DeviceMgr.class, DevInfo.class, ApkInstallMgr.class,
            BuglyExt.class, AdVideoMgr.class};

    private final List<String> answers = new ArrayList<>();

    private final List<String> failures = new ArrayList<>();

    private Activity game;

    private Activity screen;

    private final ISDKCallback printer = (code, msg) -> answer("ISDKCallback " + code + " " + msg);

    private synchronized void answer(String text) {
        answers.add(text);
        System.out.println("<< " + text);
    }

    private synchronized int answerCount() {
        return answers.size();
    }

    private SdkBackend backend;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "src/test/resources/unity-example.txt");
        start();
        try {
            for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    call(line);
                }
            }
        } finally {
            stop();
        }
    }

    /** Starts the backend stand-in and the Unity activity, and takes every answer of the SDK. */
    public void start() {
        backend = SdkBackend.start();
        GameDriver.sandboxClassLoader();
        UnityPlayer.setMessageReceiver((object, method, message) ->
                answer("UnitySendMessage " + object + "." + method + " " + message));
        game = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MyResultListener listener = YqPlatform.getInstance().listener();
        listener.setDefaultCallback(printer);
        listener.setLoginCallback(printer);
        listener.setPayResultCallback(printer);
        listener.setLogoutCallback(printer);
        listener.setSwitchAccountCallback(printer);
        listener.setRealNameResultCallback(printer);
        listener.setQueryProductsCallback(printer);
    }

    public void stop() {
        UnityPlayer.setMessageReceiver(null);
        backend.stop();
    }

    public SdkBackend backend() {
        return backend;
    }

    /** What failed on the main thread while the script ran (a screen that failed to show). */
    public List<String> failures() {
        return failures;
    }

    /** Runs one script line and returns the answers it got ("ISDKCallback code msg", "UnitySendMessage ..."). */
    public List<String> call(String script) throws Exception {
        JSONObject line = new JSONObject(script);
        System.out.println(">> " + script.trim());
        String call = line.getString("call");
        JSONArray args = line.optJSONArray("args");
        if (args == null) {
            args = new JSONArray();
            if (line.has("json")) {
                args.put(line.get("json").toString());
            }
        }
        int before = answerCount();
        Object result = invoke(call, args);
        if (result != null) {
            System.out.println("<< return " + result);
        }
        awaitAnswers(before, line.optInt("wait", 20) * 1000L);
        synchronized (this) {
            return new ArrayList<>(answers.subList(before, answers.size()));
        }
    }

    /**
     * Runs the main looper until answers came and then stayed quiet for a second, doing what the
     * player does on the SDK's screens meanwhile, or until the time is up.
     */
    private void awaitAnswers(int before, long millis) throws Exception {
        int seen = before;
        int quiet = 0;
        for (long waited = 0; waited < millis; waited += 50) {
            try {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                actAsPlayer();
            } catch (RuntimeException e) {
                // a screen that fails to show is reported and the game goes on
                System.out.println("-- failed on the main thread: " + e);
                failures.add(e.toString());
            }
            UnityPlayer.takeMessages();
            int now = answerCount();
            quiet = now == seen ? quiet + 50 : 0;
            seen = now;
            if (now > before && quiet > 1000) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Does what the player does on the SDK's screens: confirms the agreement dialog, opens the
     * screen the game activity started, and on the login screen registers a new account.
     */
    private void actAsPlayer() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View ok = find(dialog.getWindow().getDecorView(), "btn_ok");
            if (ok != null) {
                ok.performClick();
            }
        }
        Intent started = Shadows.shadowOf(game).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            Class<?> screenClass = classOf(started);
            if (screenClass != null && Activity.class.isAssignableFrom(screenClass)) {
                screen = Robolectric.buildActivity(screenClass.asSubclass(Activity.class), started).setup().get();
                System.out.println("-- screen " + started.getStringExtra("activity"));
            }
        }
        if (screen == null || screen.isFinishing()) {
            return;
        }
        String page = screen.getIntent().getStringExtra("url");
        String payData = page == null ? null : Uri.parse(page).getQueryParameter("payData");
        if (payData != null) {
            choosePayment(screen, payData);
            screen = null;
            return;
        }
        View register = shown(screen, "register");
        View toRegistration = shown(screen, "rapid_registration");
        if (register != null) {
            String account = "unity" + (System.currentTimeMillis() % 100000);
            edit(shown(screen, "account_edit")).setText(account);
            edit(shown(screen, "password_edit")).setText("secret123");
            tap(shown(screen, "agree_agreement"));
            System.out.println("-- register " + account);
            tap(register);
            screen = null;
        } else if (toRegistration != null) {
            tap(toRegistration);
        }
    }

    /**
     * The pay page's script: the player picks Alipay (payment type 2), and the page hands its
     * order to the SDK through the page's JS bridge.
     */
    private static void choosePayment(Activity page, String payData) {
        WebView webView = webView(page.getWindow().getDecorView());
        try {
            JSONObject order = new JSONObject(new String(Base64.getDecoder().decode(payData), StandardCharsets.UTF_8));
            String args = new JSONObject().put("paymentType", 2).put("payData", order).toString();
            System.out.println("-- pay page: Alipay for order " + order.optString("order_no"));
            Object bridge = Shadows.shadowOf(webView).getJavascriptInterface("_dsbridge");
            Method call = bridge.getClass().getMethod("call", String.class, String.class);
            call.setAccessible(true);
            call.invoke(bridge, "sdkPaymentType", args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** A tap after a pause, as the SDK's screens ignore taps that follow another too closely. */
    private static void tap(View view) {
        SystemClock.sleep(650);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View shown(Activity activity, String idName) {
        View view = find(activity.getWindow().getDecorView(), idName);
        return view != null && view.isShown() ? view : null;
    }

    private static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = edit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private Object invoke(String call, JSONArray args) throws Exception {
        Object target = YqPlatform.getInstance();
        Class<?> type = YqPlatform.class;
        String name = call;
        int dot = call.indexOf('.');
        if (dot > 0) {
            for (Class<?> c : STATIC_TARGETS) {
                if (c.getSimpleName().equals(call.substring(0, dot))) {
                    type = c;
                    target = null;
                }
            }
            name = call.substring(dot + 1);
        }
        for (Method method : type.getMethods()) {
            Object[] values = method.getName().equals(name) && (target != null || Modifier.isStatic(method.getModifiers()))
                    ? arguments(method, args) : null;
            if (values != null) {
                return method.invoke(target, values);
            }
        }
        throw new IllegalArgumentException("no call " + call + " with " + args.length() + " arguments");
    }

    /**
     * The method's arguments, or null where its parameter types don't take the script's values (as
     * Unity calls by signature): the activity, also as the Context, and the callback are the runner's own.
     */
    private Object[] arguments(Method method, JSONArray args) throws Exception {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Activity.class || types[i] == Context.class) {
                values[i] = game;
            } else if (types[i] == ISDKCallback.class) {
                values[i] = printer;
            } else if (next == args.length()) {
                return null;
            } else if (types[i] == int.class) {
                values[i] = args.getInt(next++);
            } else if (types[i] == boolean.class) {
                values[i] = args.getBoolean(next++);
            } else if (types[i] == String[].class) {
                JSONArray items = args.getJSONArray(next++);
                String[] strings = new String[items.length()];
                for (int k = 0; k < strings.length; k++) {
                    strings[k] = items.getString(k);
                }
                values[i] = strings;
            } else if (types[i] == String.class) {
                values[i] = args.get(next++).toString();
            } else {
                return null;
            }
        }
        return next == args.length() ? values : null;
    }
}
