package com.selvinex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.SdkBackend;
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
import java.util.List;

/**
 * Start command of the Unity game: runs Yq2Application and the Unity activity in Robolectric with
 * the backend stand-in, then hands each line of the script (-Dscript=file) to the SDK as Unity's
 * script would call it, and prints every answer sent back (ISDKCallback and UnitySendMessage).
 * A line is {"call":"login"}, {"call":"pay","json":{...}} or {"call":"DeviceMgr.GetDeviceID"};
 * "args":[...] gives several arguments and "wait" the seconds to wait for answers (default 20).
 *
 * mvn -B -q test -Dtest=UnityStart -Dscript=src/test/resources/unity-example.txt
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Yq2Application.class)
public class UnityStart {

    private static final Class<?>[] STATIC_TARGETS = {DeviceMgr.class, DevInfo.class, ApkInstallMgr.class,
            BuglyExt.class, AdVideoMgr.class};

    private final List<String> answers = new ArrayList<>();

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

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "src/test/resources/unity-example.txt");
        SdkBackend backend = SdkBackend.start();
        UnityPlayer.setMessageReceiver((object, method, message) ->
                answer("UnitySendMessage " + object + "." + method + " " + message));
        try {
            game = Robolectric.buildActivity(BaseActivity.class).setup().get();
            MyResultListener listener = YqPlatform.getInstance().listener();
            listener.setDefaultCallback(printer);
            listener.setLoginCallback(printer);
            listener.setPayResultCallback(printer);
            listener.setLogoutCallback(printer);
            listener.setSwitchAccountCallback(printer);
            listener.setRealNameResultCallback(printer);
            listener.setQueryProductsCallback(printer);
            for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    runLine(new JSONObject(line));
                }
            }
        } finally {
            UnityPlayer.setMessageReceiver(null);
            backend.stop();
        }
    }

    private void runLine(JSONObject line) throws Exception {
        System.out.println(">> " + line);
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
    }

    /**
     * Runs the main looper until answers came and then stayed quiet for a second, doing what the
     * player does on the SDK's screens meanwhile, or until the time is up.
     */
    private void awaitAnswers(int before, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        long quietSince = System.currentTimeMillis();
        int seen = before;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            UnityPlayer.takeMessages();
            actAsPlayer();
            int now = answerCount();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (now > before && System.currentTimeMillis() - quietSince > 1000) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Does what the player does on the SDK's screens: confirms the agreement dialog, opens the
     * screen the game activity started, and on the login screen registers a new account.
     */
    void actAsPlayer() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View ok = find(dialog.getWindow().getDecorView(), "btn_ok");
            if (ok != null) {
                ok.performClick();
            }
        }
        Intent started = Shadows.shadowOf(game).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            Class<?> screenClass = Class.forName(started.getComponent().getClassName());
            if (Activity.class.isAssignableFrom(screenClass)) {
                screen = Robolectric.buildActivity(screenClass.asSubclass(Activity.class), started).setup().get();
                System.out.println("-- screen " + started.getStringExtra("activity"));
            }
        }
        if (screen == null || screen.isFinishing()) {
            return;
        }
        View register = shown(screen, "register");
        View toRegistration = shown(screen, "rapid_registration");
        if (register != null) {
            String account = "unity" + (System.currentTimeMillis() % 100000);
            edit(shown(screen, "account_edit")).setText(account);
            edit(shown(screen, "password_edit")).setText("secret123");
            tap(shown(screen, "agree_agreement"));
            tap(register);
            System.out.println("-- registered " + account);
            screen = null;
        } else if (toRegistration != null) {
            tap(toRegistration);
        }
    }

    /** A tap after a pause, as the SDK's screens ignore taps that follow another too closely. */
    private static void tap(View view) throws Exception {
        Thread.sleep(650);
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
            if (method.getName().equals(name) && (target != null || Modifier.isStatic(method.getModifiers()))
                    && userArgs(method) == args.length()) {
                return method.invoke(target, arguments(method, args));
            }
        }
        throw new IllegalArgumentException("no call " + call + " with " + args.length() + " arguments");
    }

    /** The arguments the script gives: the activity and the callback are the runner's own. */
    private static int userArgs(Method method) {
        int count = 0;
        for (Class<?> p : method.getParameterTypes()) {
            if (p != Activity.class && p != ISDKCallback.class) {
                count++;
            }
        }
        return count;
    }

    private Object[] arguments(Method method, JSONArray args) throws Exception {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Activity.class) {
                values[i] = game;
            } else if (types[i] == ISDKCallback.class) {
                values[i] = printer;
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
            } else {
                values[i] = args.get(next++).toString();
            }
        }
        return values;
    }
}
