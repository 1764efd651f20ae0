package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.SdkBackend;
import com.cocos.lib.JsbBridge;
import com.game.usdk.SplashActivity;
import com.sq.plugin.core.component.ProxyBaseActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Plays the host around the started game: the backend stand-in, the activity manager that starts
 * what the app asks for, the Cocos engine that passes the script's calls to the bridge, and the
 * user who taps and types on the screens. Used by the job tests and by the start command.
 */
public class GameDriver {

    public final SdkBackend backend;
    /** Every answer the app sent to the script, in order. */
    public final List<JSONObject> answers = new ArrayList<>();
    /** Every intent the app asked to start an activity with, in order. */
    public final List<Intent> intents = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** Each activity started for a result, with the activity that asked for it. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private boolean print;

    private GameDriver(boolean print) {
        this.print = print;
        backend = SdkBackend.start();
        JsbBridge.setScriptCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String module, String args) {
                if (GameDriver.this.print) {
                    System.out.println("< " + args);
                }
                try {
                    answers.add(new JSONObject(args));
                } catch (Exception e) {
                    throw new AssertionError(args, e);
                }
            }
        });
    }

    /**
     * Starts the game as a user does: the manifest's application is already up; the launcher
     * splash runs 3 s and starts the game activity through its action.
     */
    public static GameDriver start() {
        return start(false);
    }

    public static GameDriver start(boolean print) {
        newProcess();
        sandboxClassLoader();
        GameDriver driver = new GameDriver(print);
        driver.launch(Robolectric.buildActivity(SplashActivity.class).setup());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        driver.idle();
        return driver;
    }

    /**
     * The tests of one run share a JVM, where a real game gets a new process each start: the
     * game's singletons and flags that live for a process start afresh.
     */
    static void newProcess() {
        try {
            java.lang.reflect.Field instance = com.game.usdk.GameUSDK.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.game.usdk.platform.Platform.isWantLogin = false;
        SDK37.isSwitchAccounted = false;
    }

    /**
     * A Resources made from an AssetManager (the plugin's) loads the framework's drawable classes
     * (a ProgressBar's spinner) through the system class loader, which holds them on a device; in
     * Robolectric they live in the sandbox's loader, so the plugin's Resources get that one.
     */
    public static void sandboxClassLoader() {
        com.sq.plugin.core.plugin.Plugin plugin = com.sq.plugin.core.plugin.PluginManager.getInstance().getPlugin();
        android.content.res.Resources resources = plugin == null ? null : plugin.getResources();
        try {
            java.lang.reflect.Field loader = android.content.res.Resources.class.getDeclaredField("mClassLoader");
            loader.setAccessible(true);
            for (; resources != null; resources = resources instanceof app.plugin.resources.ResourcesWrapper
                    ? ((app.plugin.resources.ResourcesWrapper) resources).wrapped : null) {
                loader.set(resources, android.content.res.Resources.class.getClassLoader());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        JsbBridge.setScriptCallback(null);
        backend.stop();
    }

    /** The script's call, as the engine passes it on; the main looper then runs. */
    public void call(String json) {
        if (print) {
            System.out.println("> " + json);
        }
        if (!JsbBridge.sendToNative(ModuleType.Sdk37, json)) {
            throw new AssertionError("the bridge has no receiver");
        }
        idle();
    }

    /** Runs the main looper, and starts each activity the app asked for. */
    public void idle() {
        for (int round = 0; round < 20; round++) {
            ShadowLooper.idleMainLooper();
            endFinished();
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent == null) {
                return;
            }
            intents.add(intent);
            // The same start, as logged with its request code (-1 for a plain start).
            ShadowActivity.IntentForResult request = shadowOf(started.get(0).get()).getNextStartedActivityForResult();
            Class<? extends Activity> type = activityClass(intent);
            if (type != null) {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                if (request.requestCode >= 0) {
                    callers.put(controller.get(), top());
                    requestCodes.put(controller.get(), request.requestCode);
                }
                launch(controller.setup());
            }
        }
    }

    /**
     * Ends each activity that finished, as the system does: pause, its result to the activity
     * that started it for one, stop, destroy.
     */
    private void endFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause();
                Activity caller = callers.remove(activity);
                if (caller != null) {
                    shadowOf(caller).callOnActivityResult(requestCodes.remove(activity),
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                controller.stop().destroy();
            }
        }
    }

    /** Lets time and the backend's answers pass until the test holds, at most 10 s. */
    public boolean await(Condition condition) {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.holds()) {
                return true;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The first answer to the script with this callId, waiting for it at most 10 s; null if none. */
    public JSONObject answer(final long callId) {
        final JSONObject[] found = new JSONObject[1];
        await(new Condition() {
            @Override
            public boolean holds() {
                for (JSONObject answer : answers) {
                    if (answer.optLong("callId", Long.MIN_VALUE) == callId) {
                        found[0] = answer;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The activity on top: the last one started that is not finishing. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** The started activity of this class that is still open; null if none. */
    public <T extends Activity> T activity(Class<T> type) {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (type.isInstance(activity) && !activity.isFinishing()) {
                return type.cast(activity);
            }
        }
        return null;
    }

    /** The account SDK's screen of this class, running in an open proxy activity; null if none. */
    public <T> T screen(Class<T> type) {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (activity instanceof ProxyBaseActivity && !activity.isFinishing()
                    && type.isInstance(((ProxyBaseActivity) activity).pluginActivity)) {
                return type.cast(((ProxyBaseActivity) activity).pluginActivity);
            }
        }
        return null;
    }

    /** The dialog shown last, if it is still showing. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A view by its resource name: in the showing dialog first, then on the top activity. */
    public View view(String idName) {
        int id = id(idName);
        Dialog dialog = dialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        if (view == null && top() != null) {
            view = top().findViewById(id);
        }
        return view;
    }

    /** Taps the view with this resource name, as the user does. */
    public void tap(String idName) {
        View view = view(idName);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on screen");
        }
        view.performClick();
        idle();
    }

    /** Types into the text field with this resource name. */
    public void type(String idName, String text) {
        View view = view(idName);
        if (!(view instanceof TextView)) {
            throw new AssertionError("no text field " + idName + " on screen");
        }
        ((TextView) view).setText(text);
    }

    /** All text shown by the view and its children. */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(text(group.getChildAt(i))).append('\n');
            }
        }
        return text.toString();
    }

    public static int id(String idName) {
        Context context = app();
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void launch(ActivityController<? extends Activity> controller) {
        started.add(controller);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<?> type = Class.forName(component.getClassName());
            return Activity.class.isAssignableFrom(type) ? (Class<? extends Activity>) type : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public interface Condition {
        boolean holds();
    }
}
