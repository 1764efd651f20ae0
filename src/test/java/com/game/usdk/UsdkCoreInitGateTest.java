/*
 * Checks the start of GameUSDK around the user agreement. EventManager holds posted events until
 * enableEvent and then delivers them in posting order. A stored agreement flag makes
 * showAgreementDialog confirm at once without a dialog. Without the flag, init and an early login
 * wait behind the dialog until its OK button is pressed. setUp resets static fields by reflection
 * and then registers one handler that records each event's flag and its check_state extra.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.manager.EventManager;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.ResUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** C2, init: events wait for the agreement; the agreement gate (stored flag, confirm) starts the init. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsdkCoreInitGateTest {

    /**
     * Each entry is an event flag, followed by ":" and the check_state extra when there is one,
     * for example "6020:PENDING".
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** EventManager and GameUSDK keep static state; each test starts from a new bus and a new SDK. */
    @Before
    public void setUp() throws Exception {
        // Events are disabled and the queue and handler map emptied before the test handler is
        // registered; clearing after registering would remove that handler again.
        setStatic(EventManager.class, "sEventEnabled", false);
        ((List<?>) getStatic(EventManager.class, "sCacheEvents")).clear();
        ((Map<?, ?>) getStatic(EventManager.class, "eventHandlers")).clear();
        setStatic(GameUSDK.class, "instance", null);
        EventManager.registerEventHandler("usdkcore_test", new EventManager.EventHandler() {
            @Override
            public void onEvent(EventManager.Event event) {
                // An event with null extras gives just its flag, such as "2001".
                String state = event.getExtra() == null ? null : event.getExtra().get("check_state");
                events.add(event.getFlag() + (state == null ? "" : ":" + state));
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads a static field by name even when it is private; the name must match the declared field
     * exactly, or getDeclaredField throws.
     */
    private static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void eventsAreQueuedUntilEnabledThenSentInOrder() {
        // Both events are posted before enableEvent, so both must be held back and the list stays
        // empty.
        EventManager.postEvent(2001, null);
        EventManager.postEvent(2003, null);
        assertTrue(events.isEmpty());

        EventManager.enableEvent();
        // enableEvent delivers the held events, in posting order, before it returns, because the
        // check runs straight after it.
        assertEquals(Arrays.asList("2001", "2003"), events);

        EventManager.postEvent(2004, null);
        // Once events are enabled, a new one goes to the handler at once.
        assertEquals(Arrays.asList("2001", "2003", "2004"), events);
    }

    @Test
    public void storedAgreementSkipsTheDialog() {
        // The flag goes into the same store and key that confirming the dialog sets, so the
        // agreement counts as already accepted.
        DBUtil.setBoolean(activity, "db_usdk_game", "key_sp_agreement_ok", true);
        final boolean[] confirmed = {false};
        AntiAddictionManager.getInstance().showAgreementDialog(activity, () -> confirmed[0] = true);

        assertTrue(confirmed[0]);
        // Confirm ran synchronously, and no dialog was ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void confirmRunsInitAndAnswersAnEarlyLogin() throws Exception {
        final List<String> answers = new ArrayList<>();
        // what the application hands the SDK at start: itself, and the plugin config (no asset:
        // the default platform)
        Field application = GameUSDKApplicationProxy.class.getDeclaredField("application");
        application.setAccessible(true);
        // The proxy's application field is set directly, because no application start ran through
        // the proxy in this test.
        application.set(GameUSDKApplicationProxy.getInstance(), activity.getApplication());
        PluginFactory.getInstance().loadPluginInfo(activity);
        GameUSDK sdk = GameUSDK.getInstance();
        // init must not answer yet; the answers are asserted empty until the dialog is confirmed.
        sdk.init(activity, new GameUInitListener() {
            @Override
            public void initSuccess() {
                answers.add("initSuccess");
            }

            @Override
            public void initFail(int code, String msg) {
                answers.add("initFail " + msg);
            }
        });
        // a login before the agreement is confirmed waits for the package check
        sdk.login(activity, new GameULoginListener() {
            @Override
            public void loginSuccess(GameUser user) {
            }

            @Override
            public void loginFail(int code, String msg) {
            }
        });
        // Running the queued main-thread work lets the dialog appear; with events and answers
        // still empty, nothing went out before the agreement.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(events.isEmpty());
        assertTrue(answers.isEmpty());

        // The OK button is found by its resource name through ResUtil, and the looper then runs
        // the init work queued behind the click.
        dialog.findViewById(ResUtil.view(activity, "btn_ok")).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        // Confirming stored the same flag that storedAgreementSkipsTheDialog sets by hand.
        assertTrue(DBUtil.getBoolean(activity, "db_usdk_game", "key_sp_agreement_ok", false));
        // init ran up to the platform (which needs a switch-account listener first), the events went
        // out in order, and the default pid replayed the waiting login
        assertEquals(Arrays.asList("initFail 请在init接口前设置切换帐号回调，详见文档。"), answers);
        // Only the first event is fixed; the later ones are not compared in full, which is why
        // logins() filters for 6020.
        assertEquals("6010", events.get(0));
        // The waiting login gives two 6020 events, PENDING then UNLIMITED, in that order.
        assertEquals(Arrays.asList("6020:PENDING", "6020:UNLIMITED"), logins());
    }

    private List<String> logins() {
        // Keeps, in order, the events whose flag begins with 6020.
        List<String> logins = new ArrayList<>();
        for (String e : events) {
            if (e.startsWith("6020")) {
                logins.add(e);
            }
        }
        return logins;
    }
}
